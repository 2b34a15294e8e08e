/*
 * Robolectric tests for the activity and vote screens, run against StubServer. They cover an
 * activity's detail, booking and sign-up record, a vote campaign with its rankings and search,
 * voting limits, a candidate's detail with comments, and posting an entry with device pictures.
 * Each test starts from a reset StubServer and logged out; login() sets or clears the token, login
 * flag and nickname in preferences. Helpers take an Activity or a View, settle StubServer after
 * clicks, and read results both from the screens and from StubServer.store() records.
 */
package com.app.vote;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.support.v4.app.FragmentActivity;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.app.DeviceMedia;
import com.app.stub.StubServer;
import com.app.ui.activity.activity.tourism.*;
import com.app.ui.activity.activity.vote.*;
import com.app.ui.activity.user.UserLoginMainActivity;
import com.app.ui.view.expandablelayout.ExpandableLayout;
import com.app.utils.sharepreferences.SharedPreferencesUtil;
import com.csh.pullrecycleview.recycleview.SuperRecyclerView;
import com.dravovo.camerasdk.*;
import com.dravovo.camerasdk.model.CameraSdkParameterInfo;
import com.google.gson.JsonObject;
import com.melnefen.basett.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import de.greenrobot.event.EventBus;

import java.io.*;

@RunWith(RobolectricTestRunner.class)
public class VoteScreensTest {
    /**
     * Root of the fragment in which the vote screens show their list; row() searches under it.
     */
    private static final int FG = R.id.vote_player_fg_root_id;

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
        // Every test begins logged out, and tests that need a user call login(true).
        login(false);
    }

    private static void login(boolean in) {
        SharedPreferencesUtil u = SharedPreferencesUtil.getInstance();
        // Logging out writes empty strings rather than removing the values.
        u.setToken(in ? "token-user-1" : "");
        u.setIsLogin(in);
        u.setUserNick(in ? "赣江夜跑" : "");
    }

    private static <A extends Activity> A open(Class<A> c, Intent in) {
        A a = Robolectric.buildActivity(c, in).setup().get();
        StubServer.settle();
        return a;
    }

    private static Intent id(int id) {
        return new Intent().putExtra("id", id);
    }

    /**
     * a must be an Activity or a View, such as a list row or a dialog's decor view; anything else
     * fails the cast.
     */
    private static View v(Object a, int id) {
        return a instanceof Activity ? ((Activity) a).findViewById(id) : ((View) a).findViewById(id);
    }

    private static String text(Object a, int id) {
        return ((TextView) v(a, id)).getText().toString();
    }

    /**
     * StubServer is settled after the click so any request the click sends is handled before the
     * next check.
     */
    private static void click(Object a, int id) {
        v(a, id).performClick();
        StubServer.settle();
    }

    private static void type(Object a, int id, String s) {
        ((EditText) v(a, id)).setText(s);
    }

    private static void toast(String s) {
        assertEquals(s, ShadowToast.getTextOfLatestToast());
    }

    private static Intent next(Activity a, Class<?> c) {
        Intent in = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), in.getComponent().getClassName());
        return in;
    }

    /**
     * Looks up a record by list name and numeric id.
     */
    private static JsonObject stored(String list, int id) {
        return StubServer.store().find(list, id);
    }

    private static View row(Activity a, int pos) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so pos
        // must be a row currently shown.
        return ((SuperRecyclerView) a.findViewById(FG).findViewById(R.id.view_holder)).findViewHolderForAdapterPosition(pos).itemView;
    }

    @Test
    public void activityDetailMapBookingFavouriteAndShare() {
        ActivityTourismDetailActivity a = open(ActivityTourismDetailActivity.class, id(301));
        // The detail shows the join count and the limit, 12 of 30.
        assertEquals("报名人数：12/30", text(a, R.id.activity_detail_bm_num_id));
        assertEquals("2099-12-26 08:00", text(a, R.id.activity_detail_bm_ks_id));
        WebView intro = (WebView) a.findViewById(R.id.activity_detail_viewpager).findViewById(R.id.app_include_webview_id);
        // The intro is loaded as HTML data with a base URL, not from a URL.
        assertTrue(shadowOf(intro).getLastLoadDataWithBaseURL().data.contains("全程约12公里"));
        // a tap on the banner shows its pictures in the preview, which only shows them
        ((ViewGroup) ((ViewGroup) a.findViewById(R.id.activity_convenientBanner_id)).getChildAt(0)).getChildAt(0).performClick();
        // The banner's first page opens PreviewActivity with the picture list wrapped in a
        // CameraSdkParameterInfo. Once opened, the preview hides its right-hand action.
        Intent in = next(a, PreviewActivity.class);
        CameraSdkParameterInfo info = (CameraSdkParameterInfo) in.getSerializableExtra("extra_camerasdk_parameter");
        assertEquals("http://images.portal.example/activity/301-1.jpg", info.getImage_list().get(0));
        assertEquals(View.GONE, open(PreviewActivity.class, in).findViewById(R.id.camerasdk_title_txv_right_text).getVisibility());

        // Picking the first entry of the address dialog is expected to toast that the map app is
        // not installed.
        click(a, R.id.activity_detail_area_click_id);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        toast("未安装百度地图");

        // Logged out, booking leads to the login screen. Logged in, it opens the appointment
        // screen for activity 301.
        click(a, R.id.activity_yy_click_id);
        next(a, UserLoginMainActivity.class);
        login(true);
        click(a, R.id.activity_yy_click_id);
        assertEquals(301, next(a, TourismAppointmentActivity.class).getIntExtra("id", 0));

        // The first tap stores an Activity favourite and the second tap removes it.
        click(a, R.id.app_title_right1_id);
        assertNotNull(StubServer.store().findBy("favourites", "kind", "Activity"));
        click(a, R.id.app_title_right1_id);
        assertNull(StubServer.store().findBy("favourites", "kind", "Activity"));
        click(a, R.id.app_title_right_root);
        // The share button adds a fragment tagged "shared".
        assertNotNull(((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("shared"));
    }

    @Test
    public void signUpItsConfirmationAndItsRecord() {
        login(true);
        TourismAppointmentActivity f = open(TourismAppointmentActivity.class, id(301));
        String[][] fields = {{"请输入您的姓名", "陈女士"}, {"请输入您的联系电话", "13900000000"}, {"请输入您的预约人数", "3"}};
        int[] ids = {R.id.activtiy_sign_name_id, R.id.activtiy_sign_tel_id, R.id.activtiy_sign_number_id};
        // Each submit stops at the first empty field, in the order name, phone, count, and toasts
        // that field's hint. The field is then filled, so the next submit reaches the following
        // one.
        for (int i = 0; i < 3; i++) {
            click(f, R.id.activity_yy_click_id);
            toast(fields[i][0]);
            type(f, ids[i], fields[i][1]);
        }
        // 30000000000 is above Integer.MAX_VALUE (2147483647), and the form rejects it as a count.
        type(f, R.id.activtiy_sign_number_id, "30000000000");
        click(f, R.id.activity_yy_click_id);
        toast("请输入正确的预约人数");
        type(f, R.id.activtiy_sign_number_id, "3");
        click(f, R.id.activity_yy_click_id);
        // A valid form opens the detail screen and closes itself. The activity's joinCount goes
        // from 12 (shown as 12/30 in the first test) to 15 with the 3 booked.
        Intent in = next(f, TourismAppointmentDetailActivity.class);
        assertTrue(f.isFinishing());
        assertEquals(15, stored("activities", 301).get("joinCount").getAsInt());
        TourismAppointmentDetailActivity d = open(TourismAppointmentDetailActivity.class, in);
        // The detail reports the total as "150.0", and paying closes the screen.
        assertEquals("150.0", text(d, R.id.activity_detail_total_id));
        click(d, R.id.activity_pay_click_id);
        assertTrue(d.isFinishing());

        // The sign record is found by contact name. Opened with "type" 1 and that id, the detail
        // shows the activity, and tapping it opens activity 301.
        int sign = StubServer.store().findBy("activitySigns", "contact", "陈女士").get("ID").getAsInt();
        d = open(TourismAppointmentDetailActivity.class, id(sign).putExtra("type", 1));
        assertEquals("梅岭徒步一日游", text(d, R.id.activity_item_title_id));
        click(d, R.id.activity_item_root_id);
        assertEquals(301, next(d, ActivityTourismDetailActivity.class).getIntExtra("id", 0));
    }

    @Test
    public void voteCampaignSectionsRankingsSearchAndEntry() {
        ActivityVoteActivity v = open(ActivityVoteActivity.class, id(701));
        // Each of the three stat labels holds a caption and a number split by a newline.
        assertEquals("候选数\n3", text(v, R.id.vote_detail_click1));
        assertEquals("累计投票\n85", text(v, R.id.vote_detail_click2));
        assertEquals("活动人气\n251", text(v, R.id.vote_detail_click3));
        assertEquals("滕王阁晚霞", text(row(v, 0), R.id.vote_item_name_id));
        // The expand button opens the first expandable section.
        click(v, R.id.expand_button);
        assertTrue(((ExpandableLayout) v.findViewById(R.id.expandable_layout_0)).isExpanded());

        // click_22 opens the player list as a ranking headed 投票排行, with 鄱阳湖候鸟 first. click_11
        // opens the full list with search.
        click(v, R.id.vote_detail_click_22);
        ActivityVotePlayerActivity rank = open(ActivityVotePlayerActivity.class, next(v, ActivityVotePlayerActivity.class));
        assertEquals("投票排行", text(rank, R.id.app_title_txt_id));
        assertEquals("鄱阳湖候鸟", text(row(rank, 0), R.id.vote_translate_item_txt3));
        click(v, R.id.vote_detail_click_11);
        ActivityVotePlayerActivity all = open(ActivityVotePlayerActivity.class, next(v, ActivityVotePlayerActivity.class));
        type(all, R.id.vote_search_select_edit_id, "婺源");
        click(all, R.id.vote_search_click_id);
        assertEquals("婺源油菜花", text(row(all, 0), R.id.vote_item_name_id));
        // A query containing "&" finds nothing, and the error layout's second child shows the
        // no-data text.
        type(all, R.id.vote_search_select_edit_id, "滕王阁&晚霞");
        click(all, R.id.vote_search_click_id);
        assertEquals(all.getString(R.string.empty_layout_nodata), ((TextView) ((ViewGroup) v(all, R.id.error_layout)).getChildAt(1)).getText().toString());

        // Tapping row 1 opens candidate 802, and click_44 opens the entry form for campaign 701.
        row(v, 1).performClick();
        assertEquals(802, next(v, ActivityProjectDetailActivity.class).getIntExtra("id", 0));
        click(v, R.id.vote_detail_click_44);
        assertEquals(701, next(v, ActivityVotePostActivity.class).getIntExtra("id", 0));
    }

    @Test
    public void aUserVotesOnceAndOnlyWhileTheCampaignRuns() {
        login(true);
        ActivityVoteActivity v = open(ActivityVoteActivity.class, id(701));
        // The first vote succeeds and the second is refused with 403. After both, the row still
        // shows 31 and the total 86, so a repeat vote changes nothing.
        for (String answer : new String[]{"投票成功！", "请求失败（403）"}) {
            click(row(v, 0), R.id.vote_item_tp_id);
            toast(answer);
            assertEquals("31", text(row(v, 0), R.id.vote_item_tps_id));
            assertEquals("累积投票\n86", text(v, R.id.vote_detail_click2));
        }
        assertEquals(31, stored("voteItems", 801).get("votes").getAsInt());
        // The campaign's end time is set in the past in the store. A vote then gets 403, and item
        // 802 keeps its 45 votes.
        stored("votes", 701).addProperty("endTime", "2020-01-01T00:00:00");
        click(row(v, 1), R.id.vote_item_tp_id);
        toast("请求失败（403）");
        assertEquals(45, stored("voteItems", 802).get("votes").getAsInt());

        // Campaigns 702 and 703 label the vote button as ended and not started respectively.
        assertEquals("已结束", text(row(open(ActivityVoteActivity.class, id(702)), 0), R.id.vote_item_tp_id));
        assertEquals("未开始", text(row(open(ActivityVoteActivity.class, id(703)), 0), R.id.vote_item_tp_id));
    }

    @Test
    public void candidateDetailVotesAndTakesAComment() {
        login(true);
        // Candidate 801, opened with "pos" 0, shows rank 2 and the no-comment view.
        ActivityProjectDetailActivity d = open(ActivityProjectDetailActivity.class, id(801).putExtra("pos", 0));
        assertEquals("当前排名：2", text(d, R.id.vote_project_detail_pm_id));
        assertEquals(View.VISIBLE, d.findViewById(R.id.detail_comment_not_id).getVisibility());
        // A vote takes the count from 30 to 31 and the popularity to 52.
        click(d, R.id.vote_project_detail_tp_id);
        toast("投票成功!");
        assertEquals("31", text(d, R.id.vote_item_tps_id));
        assertEquals("人气：52", text(d, R.id.vote_project_detail_rq_id));

        click(d, R.id.comment_click_id);
        // The comment box is a dialog, so its fields are found through the dialog's decor view.
        // Sending stores the comment as a VoteItem comment, and the count then reads 2.
        View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(box, R.id.app_comment_edit_id, "光影真美");
        click(box, R.id.app_comment_send_id);
        assertEquals("2", text(d, R.id.detail_comment_number_id));
        assertEquals("光影真美", StubServer.store().findBy("newsComments", "kind", "VoteItem").get("content").getAsString());

        click(d, R.id.detail_comment_not_id);
        // The comments screen is opened with "type" 4.
        assertEquals(4, next(d, com.app.ui.activity.comment.AllCommentActivity.class).getIntExtra("type", 0));
        click(d, R.id.app_title_right_root);
        assertNotNull(d.getSupportFragmentManager().findFragmentByTag("shared"));

        // turned, the screen is made again and only the new one takes events
        ActivityController<ActivityProjectDetailActivity> c = Robolectric.buildActivity(ActivityProjectDetailActivity.class, id(801)).setup();
        // A separate controller is used so the activity can be recreated. Afterwards the old
        // instance is no longer registered with EventBus and the new one is.
        d = c.get();
        c.recreate();
        StubServer.settle();
        assertFalse(EventBus.getDefault().isRegistered(d));
        assertTrue(EventBus.getDefault().isRegistered(c.get()));
    }

    @Test
    public void postAnEntryWithAPictureOfTheDevice() throws Exception {
        String[] pics = {"big.jpg", "small.png"};
        for (int i = 0; i < 2; i++) {
            // Two files go to the system temp dir: 600 KiB of zero bytes as big.jpg and 2 KiB as
            // small.png.
            pics[i] = new File(System.getProperty("java.io.tmpdir"), pics[i]).getPath();
            try (FileOutputStream out = new FileOutputStream(pics[i])) {
                out.write(new byte[i == 0 ? 600 * 1024 : 2048]);
            }
        }
        ActivityVotePostActivity p = open(ActivityVotePostActivity.class, id(701));
        // Logged out, posting opens the login screen. Logged in, the title and then the content
        // are required, in that order.
        click(p, R.id.app_title_right_root);
        next(p, UserLoginMainActivity.class);
        login(true);
        click(p, R.id.app_title_right_root);
        toast("请填写活动标题");
        type(p, R.id.bbs_post_title_id, "秋水长天");
        click(p, R.id.app_title_right_root);
        toast("请填写活动说明");
        type(p, R.id.bbs_post_content_id, "拍于八一大桥");

        GridView grid = (GridView) p.findViewById(R.id.theme_add_noScrollgridview);
        // Grid item 0 starts the picker for a result. DeviceMedia.holds() runs before the picker
        // opens so that it lists the two files.
        grid.performItemClick(null, 0, 0);
        IntentForResult pick = shadowOf(p).getNextStartedActivityForResult();
        DeviceMedia.holds(pics);
        PhotoPickActivity pk = open(PhotoPickActivity.class, pick.intent);
        GridView all = (GridView) pk.findViewById(R.id.gv_list);
        all.performItemClick(null, 0, 0);
        all.performItemClick(null, 1, 1);
        click(pk, R.id.button_complate);
        // The picker's result intent is handed back as the post screen's result. After picking 2
        // pictures, the grid has 3 cells.
        shadowOf(p).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(pk).getResultIntent());
        assertEquals(3, grid.getAdapter().getCount());

        // Grid item 1 opens the preview with request code 300, showing 2/2. Its right action and
        // the returned result leave 2 cells, and the picture later posted is big.jpg.
        grid.performItemClick(null, 1, 1);
        IntentForResult preview = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(300, preview.requestCode);
        PreviewActivity pv = open(PreviewActivity.class, preview.intent);
        assertEquals("2/2", text(pv, R.id.camerasdk_actionbar_title));
        click(pv, R.id.camerasdk_title_txv_right_text);
        shadowOf(p).receiveResult(preview.intent, Activity.RESULT_OK, shadowOf(pv).getResultIntent());
        assertEquals(2, grid.getAdapter().getCount());

        click(p, R.id.app_title_right_root);
        // Polls up to 500 times with 10 ms sleeps, about 5 s in all, settling StubServer each
        // time, until the success toast appears.
        for (int i = 0; i < 500 && !"发布成功！".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(10);
            StubServer.settle();
        }
        toast("发布成功！");
        JsonObject entry = StubServer.store().findBy("voteItems", "title", "秋水长天");
        // The entry's participant is the nickname that login(true) set.
        assertEquals("赣江夜跑", entry.get("participant").getAsString());
        assertEquals(4, entry.get("number").getAsInt());
        assertTrue(entry.getAsJsonArray("banner").get(0).getAsString().endsWith("big.jpg"));
        // After posting, the grid is back to 1 cell, so the next entry carries no pictures, as the
        // last lines check.
        assertEquals(1, grid.getAdapter().getCount());

        // the next entry, without pictures, has none
        type(p, R.id.bbs_post_title_id, "赣江夜色");
        type(p, R.id.bbs_post_content_id, "旧作");
        click(p, R.id.app_title_right_root);
        assertEquals(0, StubServer.store().findBy("voteItems", "title", "赣江夜色").getAsJsonArray("banner").size());
    }
}
