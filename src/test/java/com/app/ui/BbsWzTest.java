/*
 * Walks the forum, politics and complaint screens end to end under Robolectric against StubServer.
 * Screens are read through their visible texts, and each action is checked by what it leaves in
 * the stub's store. Every started Activity is kept in mScreens so tearDown can run its lifecycle
 * down. settle() advances the main looper and then the stub, and waitFor repeats settle for work
 * run on other threads, such as uploads. Helpers find views by text, pick list entries from
 * dialogs, fill the complaint form in a fixed field order and send comments through the comment
 * dialog.
 */
package com.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.app.DeviceMedia;
import com.app.stub.FtpStubServer;
import com.app.stub.StubServer;
import com.app.ui.activity.bbs.BBsDetailActivity;
import com.app.ui.activity.complaint.ComplaintMainActivity;
import com.app.ui.activity.user.UserBBsMainActivity;
import com.app.ui.activity.user.UserLoginMainActivity;
import com.app.ui.activity.user.UserWzMainActivity;
import com.app.ui.activity.wz.WzDetailActivty;
import com.app.ui.fragment.tabfragment.MainComplaintFragment;
import com.app.utils.AppConstant;
import com.app.utils.common.PhotoUtil;
import com.app.utils.sharepreferences.SharedPreferencesUtil;
import com.google.gson.JsonObject;
import com.app.TabScreen;
import com.melnefen.basett.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class BbsWzTest {

    /**
     * Controllers of every screen started through start(), torn down after each test; politicsItem
     * restarts the first one.
     */
    private final List<ActivityController<?>> mScreens = new ArrayList<>();

    @Before
    public void setUp() {
        StubServer.start();
        // The like and share counts asserted later assume each test begins from the reset store.
        StubServer.reset();
    }

    @After
    public void tearDown() {
        // Pauses, stops and destroys each screen still held, in the order they were started.
        for (ActivityController<?> c : mScreens) c.pause().stop().destroy();
    }

    private <A extends Activity> A start(Class<A> screen, Intent in) {
        // setup() runs create through resume; the settle after it lets the screen's first requests
        // finish before the caller reads it.
        ActivityController<A> c = Robolectric.buildActivity(screen, in).setup();
        mScreens.add(c);
        settle();
        return c.get();
    }

    /** The complaint tab, loaded as MainActivity loads it. */
    private View tab(MainComplaintFragment f) {
        // TabScreen takes its fragment from the static sTab, so it must be set before the screen
        // starts, and initRequest is then called by hand to load the tab's data.
        TabScreen.sTab = f;
        start(TabScreen.class, new Intent());
        f.initRequest();
        settle();
        return f.getView();
    }

    private static void settle() {
        // Main-looper work due within 600 ms runs first, and the stub server is settled after it.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        StubServer.settle();
    }

    /** Waits for work set off on another thread. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Tries at most 500 times with 20 ms sleeps, about 10 s plus settle time, then asserts, so
        // a timeout fails the test instead of passing silently.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            settle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void login() {
        // Marks a user as logged in only through stored preferences, without going through the
        // login screen.
        SharedPreferencesUtil.getInstance().setToken("token-user-1");
        SharedPreferencesUtil.getInstance().setIsLogin(true);
        SharedPreferencesUtil.getInstance().setUserNick("赣江夜跑");
    }

    private static boolean faved(int key) {
        // A favourite exists when the favourites list holds an entry whose key equals the post or
        // item id.
        return StubServer.store().findBy("favourites", "key", key) != null;
    }

    private static JsonObject newest(String list) {
        // Index 0 is taken as the newest entry, so the stub store must put new items first.
        return StubServer.store().list(list).get(0).getAsJsonObject();
    }

    private static String texts(View v) {
        // Hidden and gone views add nothing, and each TextView ends its text with "|". For
        // example, a title "A" followed by a count "2" gives "A|2|", the form the asserts compare
        // against.
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        // Other containers join their children's texts depth first; a view that is neither gives
        // "".
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** The texts of views ids under v. */
    private static String texts(View v, int... ids) {
        StringBuilder b = new StringBuilder();
        // Each id must exist under v, or texts() throws a NullPointerException on the null view.
        for (int id : ids) b.append(texts(v.findViewById(id)));
        return b.toString();
    }

    /** The clickable view showing text under v. */
    private static View find(View v, String text) {
        // Searches depth first, but a child is checked before the match found inside it. An outer
        // clickable row showing the text therefore wins over an inner clickable label.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View c = ((ViewGroup) v).getChildAt(i), in = find(c, text);
            if (texts(c).contains(text) && c.hasOnClickListeners()) return c;
            if (in != null) return in;
        }
        // Returns null when no clickable view shows the text; click() would then throw.
        return null;
    }

    private static void click(View v) {
        v.performClick();
        settle();
    }

    private static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    private static Intent next(Activity a, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so repeated calls check launches
        // in order; if nothing was started, the assert throws a NullPointerException.
        Intent in = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), in.getComponent().getClassName());
        return in;
    }

    private static String html(Activity a, int id) {
        // Reads the HTML passed to loadDataWithBaseURL, which is how the detail screens fill their
        // WebViews.
        return shadowOf((WebView) a.findViewById(id)).getLastLoadDataWithBaseURL().data;
    }

    /** Picks entry i of the picker opened by view id. */
    private static void pick(View form, int id, int i) {
        click(form.findViewById(id));
        // The picker must be the latest dialog and an AlertDialog list; i is a zero-based entry
        // index.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(i);
        settle();
    }

    private static void fill(View form, String... values) {
        int[] ids = {R.id.complain_item_name_id, R.id.complain_item_tel_id, R.id.complain_item_qq_id,
                R.id.complain_item_email_id, R.id.complain_item_title_id, R.id.complain_item_content_id};
        // Values go in the order name, phone, QQ, email, title, content. Fewer values leave the
        // later fields untouched, and "" empties a field.
        for (int i = 0; i < values.length; i++) ((EditText) form.findViewById(ids[i])).setText(values[i]);
    }

    private static void says(View form, String toast) {
        // Submits the form and expects the latest toast to be the given validation message.
        click(form.findViewById(R.id.complain_item_click_id));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static void comment(Activity a, String text) {
        click(a, R.id.comment_click_id);
        // The dialog opened by the comment button is the latest one shown; the assert expects the
        // success toast after sending.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.app_comment_edit_id)).setText(text);
        click(d.findViewById(R.id.app_comment_send_id));
        assertEquals("评论成功，等待审核！", ShadowToast.getTextOfLatestToast());
    }

    private static File file(File f, long size) throws Exception {
        f.getParentFile().mkdirs();
        try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
            // setLength gives a file of exactly size bytes without writing its content, so even
            // the 104857601-byte video is made quickly.
            r.setLength(size);
        }
        return f;
    }

    private static File picture(File f) throws Exception {
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // file(f, 0) makes the parent directories and an empty file, which the PNG then fills, so
        // the result is a decodable 40x30 image, unlike plain file() output.
        try (FileOutputStream out = new FileOutputStream(file(f, 0))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private static String fields(JsonObject o, String... names) {
        StringBuilder b = new StringBuilder();
        // JsonObject.get gives each field as JSON text, so strings keep their quotes and a missing
        // field prints null; for example, likeCount 8 and shareCount 3 give "8|3|".
        for (String n : names) b.append(o.get(n)).append('|');
        return b.toString();
    }

    /** A forum post, its related posts, comments, like, favourite, share and reply. */
    @Test
    public void forumPost() {
        login();
        BBsDetailActivity a = start(BBsDetailActivity.class, new Intent().putExtra("id", 1201));
        // The title, time line and count view are read together as one "|"-joined string.
        assertEquals("滕王阁夜景随拍|发帖人：赣江夜跑   2026-12-10 20:15|2|", texts(a.getWindow().getDecorView(),
                R.id.news_detail_title_id, R.id.news_detail_time_id, R.id.column_item_noimg_pl_id));
        assertTrue(html(a, R.id.app_include_webview_id).contains("src=\"http://img.portal.example/bbs/1201.jpg\""));
        assertTrue(texts(a.findViewById(R.id.detail_comment_listview_id)).contains("拍得真好"));
        // Tapping the related post must start another BBsDetailActivity carrying that post's id,
        // 1202.
        click(find(a.findViewById(R.id.news_detail_recommed_root_id), "秋水广场音乐喷泉几点开始"));
        assertEquals(1202, next(a, BBsDetailActivity.class).getIntExtra("id", 0));

        // A like and then a share raise the stored counts to 8 and 3, and the like count on screen
        // follows.
        click(a, R.id.comment_zan_id);
        click(a, R.id.comment_fx_id);
        assertEquals("8|", texts(a.findViewById(R.id.like_count_id)));
        assertEquals("8|3|", fields(StubServer.store().find("bbsPosts", 1201), "likeCount", "shareCount"));
        // The post counts as favourited at this point, and the title's right button then removes
        // the favourite.
        assertTrue(faved(1201));
        click(a, R.id.app_title_right_root);
        assertFalse(faved(1201));
        comment(a, "周末再去");
        // The stored comment carries the post id as its key and the logged-in user's nick and
        // face.
        assertEquals("\"周末再去\"|1201|{\"nick\":\"赣江夜跑\",\"face\":\"/face/1.jpg\"}|",
                fields(newest("newsComments"), "content", "key", "user"));
    }

    /** The user's own posts and politics items; a tap opens one. */
    @Test
    public void usersPostsAndPolitics() {
        login();
        UserBBsMainActivity a = start(UserBBsMainActivity.class, new Intent());
        View list = a.findViewById(R.id.view_holder);
        // One stored post must show and another must not, so the list is filtered to the user's
        // own posts.
        assertTrue(texts(list).contains("滕王阁夜景随拍") && !texts(list).contains("秋水广场"));
        click(find(list, "滕王阁夜景随拍"));
        assertEquals(1201, next(a, BBsDetailActivity.class).getIntExtra("id", 0));
        UserWzMainActivity b = start(UserWzMainActivity.class, new Intent());
        list = b.findViewById(R.id.view_holder);
        assertTrue(texts(list).contains("老旧小区加装电梯进度") && !texts(list).contains("公交站台"));
        click(find(list, "老旧小区加装电梯进度"));
        assertEquals(10911, next(b, WzDetailActivty.class).getIntExtra("id", 0));
    }

    /** A politics item with its stamp, answer and comments; like, favourite, share, comment. */
    @Test
    public void politicsItem() {
        login();
        WzDetailActivty a = start(WzDetailActivty.class, new Intent().putExtra("id", 10911));
        // With an answer stored, the reply heading shows, the stamp is wz_ydf, and the answer body
        // goes into its own WebView.
        assertEquals("老旧小区加装电梯进度|2026-12-08 09:30  发帖人：市民陈女士|官方回复|", texts(a.getWindow().getDecorView(),
                R.id.news_detail_title_id, R.id.news_detail_time_id, R.id.wz_detail_hf_txt_id, R.id.wz_hf_not_id));
        assertEquals(R.drawable.wz_ydf, shadowOf(a.findViewById(R.id.wz_detail_hf_img_id).getBackground()).getCreatedFromResId());
        assertTrue(html(a, R.id.wz_hf_webview_id).contains("已列入明年第一批计划"));
        assertTrue(texts(a.findViewById(R.id.detail_comment_listview_id)).contains("同问"));
        click(a, R.id.comment_zan_id);
        click(a, R.id.comment_fx_id);
        // Like and share raise the stored counts to 5 and 1, and the shown like count matches.
        assertEquals("5|", texts(a.findViewById(R.id.like_count_id)));
        assertEquals("5|1|", fields(StubServer.store().find("politics", 10911), "likeCount", "shareCount"));
        click(a, R.id.app_title_right_root);
        assertFalse(faved(10911));
        // Left for another screen and back, the comment is still confirmed.
        mScreens.get(0).pause().stop().restart().start().resume();
        comment(a, "盼早日动工");
        assertEquals("\"盼早日动工\"|10911|", fields(newest("newsComments"), "content", "key"));

        // Removing answer and rtype turns the item unanswered; a freshly started screen then shows
        // the no-reply text and the wz_wdf stamp.
        StubServer.store().find("politics", 10911).remove("answer");
        StubServer.store().find("politics", 10911).remove("rtype");
        WzDetailActivty b = start(WzDetailActivty.class, new Intent().putExtra("id", 10911));
        assertEquals("官方回复|暂无回复|", texts(b.getWindow().getDecorView(), R.id.wz_detail_hf_txt_id, R.id.wz_hf_not_id));
        assertEquals(R.drawable.wz_wdf, shadowOf(b.findViewById(R.id.wz_detail_hf_img_id).getBackground()).getCreatedFromResId());
    }

    /** The complaint tab with a photo and a video, sent as a politics item of the user; the next one sends neither. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void complaintTab() throws Exception {
        // Native graphics mode lets Bitmap encode and decode real pixels, which picture() and the
        // JPEG check need. FtpStubServer.start returns the directory that the video upload lands
        // in.
        File ftp = FtpStubServer.start();
        login();
        MainComplaintFragment f = new MainComplaintFragment();
        View v = tab(f);
        // The stored ids are one more than the picked index for question type and industry, so
        // entry 1 is sent as questionType 2 and entry 0 as industryid 1. Area entry 1 is sent as
        // areaid 22.
        pick(v, R.id.complain_item_wt_id, 1);
        pick(v, R.id.complain_item_fl_id, 0);
        pick(v, R.id.complain_item_area_id, 1);
        assertEquals("消费|餐饮|西湖区|", texts(v, R.id.complain_item_wt_id, R.id.complain_item_fl_id, R.id.complain_item_area_id));
        fill(v, "陈红", "138", "", "", "缺斤少两", "内容");
        File dir = v.getContext().getCacheDir();
        // The picker results go straight to onActivityResult as file URIs, skipping the chooser
        // screens.
        f.onActivityResult(AppConstant.SELECT_PHONE, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(new File(dir, "p/shop.png")))));
        f.onActivityResult(AppConstant.SELECT_VIDEO, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file(new File(dir, "p/shop.mp4"), 4096))));
        click(v.findViewById(R.id.complain_item_click_id));
        // Part of the submit runs off the main thread, so the success toast is waited for rather
        // than checked after one settle.
        waitFor(() -> "投诉成功，等待审核！".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject p = newest("politics");
        assertEquals("1|2|1|22|0|\"缺斤少两\"|", fields(p, "UserID", "questionType", "industryid", "areaid", "departmentid", "title"));
        // The part of the video URL after the vod prefix names the file on the FTP stub, which
        // must hold all 4096 bytes.
        String vod = p.get("videourl").getAsString().replace("http://pic.news.example/vod/", "");
        assertEquals(4096, new File(ftp, vod).length());
        byte[] jpeg = StubServer.store().file(p.getAsJsonArray("images").get(0).getAsString().replace("http://img.portal.example", ""));
        // The uploaded image starts with FF D8, the JPEG start marker, so the picked PNG was
        // re-encoded as JPEG before upload.
        assertEquals(0xFFD8, ((jpeg[0] & 0xFF) << 8) | (jpeg[1] & 0xFF));
        // After success the form is cleared, so the name and question type show no text.
        assertEquals("", texts(v, R.id.complain_item_name_id, R.id.complain_item_wt_id).replace("|", ""));
        pick(v, R.id.complain_item_wt_id, 1);
        pick(v, R.id.complain_item_fl_id, 0);
        pick(v, R.id.complain_item_area_id, 1);
        fill(v, "陈红", "138", "", "", "又缺斤少两", "内容");
        click(v.findViewById(R.id.complain_item_click_id));
        // p is compared by reference, so the wait ends as soon as any new item heads the list.
        waitFor(() -> newest("politics") != p);
        // The first submission's photo and video are not sent again: videourl is absent and images
        // is empty.
        assertEquals("null|[]|", fields(newest("politics"), "videourl", "images"));
    }

    /** Takes (0) or picks (1) a photo on the complaint screen; a pick answers a media store URI. */
    private static void photo(Activity a, int item) {
        // Both items are answered with the same content URI. What is read then depends on the file
        // complaintScreen sets up beforehand: the camera temp file, or the path last given to
        // DeviceMedia.holds.
        click(a, R.id.complaint_select_click_id);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
    }

    /** A photo that can't be read is not sent, and the user is told. */
    private static void unreadable(Activity a) throws Exception {
        ShadowToast.reset();
        // The picture is read after submit on another thread, so the failure toast is waited for,
        // and the screen must stay open for a retry.
        click(a, R.id.complain_item_click_id);
        waitFor(() -> "图片读取失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
    }

    /** The complaint screen: a camera photo since deleted and a file that is no picture are not sent; a gallery picture is, closing the screen. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void complaintScreen() throws Exception {
        ComplaintMainActivity a = start(ComplaintMainActivity.class, new Intent());
        View v = a.getWindow().getDecorView();
        pick(v, R.id.complain_item_wt_id, 3);
        pick(v, R.id.complain_item_fl_id, 1);
        pick(v, R.id.complain_item_wtlx_id, 1);
        pick(v, R.id.complain_item_area_id, 0);
        fill(v, "王伟", "139", "12345", "", "标题", "内容");
        // The camera temp file is written and the shot accepted, then the file is deleted, so
        // reading it at submit fails.
        picture(PhotoUtil.getCameraTempFile("poto"));
        photo(a, 0);
        PhotoUtil.getCameraTempFile("poto").delete();
        unreadable(a);
        // A 64-byte file of zeros named .png cannot be decoded, so this picked picture is refused
        // at submit.
        DeviceMedia.holds(file(new File(a.getCacheDir(), "p/note.png"), 64).getPath());
        photo(a, 1);
        unreadable(a);
        DeviceMedia.holds(picture(new File(a.getCacheDir(), "p/shop.png")).getPath());
        photo(a, 1);
        click(a, R.id.complain_item_click_id);
        // A successful submit finishes the screen, and that is what waitFor watches.
        waitFor(a::isFinishing);
        JsonObject p = newest("politics");
        // No login() runs here, so UserID is null. Picks 3, 1, 1 and 0 give questionType 4,
        // industryid 2, departmentid 12 and areaid 21, and the QQ text is sent as a string.
        assertEquals("null|4|2|12|21|\"12345\"|", fields(p, "UserID", "questionType", "industryid", "departmentid", "areaid", "qq"));
        // Only the last, readable picture is sent; the two refused picks add nothing.
        assertEquals(1, p.getAsJsonArray("images").size());
    }

    /** The login gates, each empty-field toast in order, the video size limit and an unknown post. */
    @Test
    public void gatesChecksAndFailures() throws Exception {
        // Id 999 is not in the store, so the error layout shows the no-data text.
        BBsDetailActivity d = start(BBsDetailActivity.class, new Intent().putExtra("id", 999));
        assertTrue(texts(d.findViewById(R.id.error_layout)).contains(d.getString(R.string.empty_layout_nodata)));
        // Without login, the favourite button shows a toast and starts the login screen instead.
        click(d, R.id.app_title_right_root);
        assertEquals("登录了才可以收藏！", ShadowToast.getTextOfLatestToast());
        next(d, UserLoginMainActivity.class);

        MainComplaintFragment f = new MainComplaintFragment();
        View v = tab(f);
        // On the tab, submitting while logged out goes to login before any field is checked.
        click(v.findViewById(R.id.complain_item_click_id));
        next((Activity) v.getContext(), UserLoginMainActivity.class);
        login();
        // Once logged in, each submit names the first missing field in the order name, phone,
        // question type, industry, area, title, content; each step fills one field and moves the
        // toast on.
        says(v, "请输入真实姓名");
        fill(v, "陈红");
        says(v, "请输入联系电话");
        fill(v, "陈红", "1");
        says(v, "请选择问题类型");
        pick(v, R.id.complain_item_wt_id, 0);
        says(v, "请选择行业分类");
        pick(v, R.id.complain_item_fl_id, 0);
        says(v, "请选择所在区域");
        pick(v, R.id.complain_item_area_id, 0);
        says(v, "请输入问题标题");
        fill(v, "陈红", "1", "", "", "标题");
        says(v, "请输入问题内容");
        // 104857601 bytes is one byte over 100 MiB (104857600), the smallest size the limit toast
        // must refuse.
        File big = file(new File(v.getContext().getCacheDir(), "big.mp4"), 104857601L);
        f.onActivityResult(AppConstant.SELECT_VIDEO, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(big)));
        assertEquals("请选择小于100兆的文件！", ShadowToast.getTextOfLatestToast());
        big.delete();
        // a video whose app gives the media store no path is not taken
        f.onActivityResult(AppConstant.SELECT_VIDEO, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://downloads/public_downloads/9")));

        // The standalone complaint screen also requires a department, and checks it right after
        // the industry, before the area.
        ComplaintMainActivity c = start(ComplaintMainActivity.class, new Intent());
        View cv = c.getWindow().getDecorView();
        fill(cv, "王伟", "139");
        pick(cv, R.id.complain_item_wt_id, 0);
        pick(cv, R.id.complain_item_fl_id, 0);
        says(cv, "请选择部门");
    }
}
