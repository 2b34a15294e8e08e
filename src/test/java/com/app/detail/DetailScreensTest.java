/*
 * Drives the article, comment, video-grid and search screens through Robolectric against the stub
 * server, checking both what the screens show and what the server's store holds afterwards. Every
 * step that can send a request is followed by StubServer.settle() before any assert, and the
 * helpers open, article and click do this themselves. Login is faked by writing the flag and token
 * into SharedPreferencesUtil. Fragments are hosted in TabScreen by setting its static sTab before
 * the screen is built.
 */
package com.app.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.app.stub.StubServer;
import com.app.ui.activity.comment.AllCommentActivity;
import com.app.ui.activity.main.NewsDetailActivty;
import com.app.ui.activity.search.SearchNewsActivity;
import com.app.ui.activity.user.UserLoginMainActivity;
import com.app.ui.fragment.main.JxNewsMainItemFragment;
import com.app.ui.fragment.orange.VideoGridFragment;
import com.csh.pullrecycleview.adapter.SuperBaseAdapter;
import com.app.utils.sharepreferences.SharedPreferencesUtil;
import com.csh.pullrecycleview.recycleview.SuperRecyclerView;
import com.app.TabScreen;
import com.melnefen.basett.R;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {
    @Before
    public void setUp() {
        // Before each test the store is reset and the user is logged out, so no test depends on
        // what an earlier one liked, favourited or commented.
        StubServer.start();
        StubServer.reset();
        SharedPreferencesUtil.getInstance().setIsLogin(false);
        SharedPreferencesUtil.getInstance().setToken("");
    }

    private static <A extends Activity> A open(Class<A> c, Intent in) {
        // setup() takes the activity through create, start and resume and makes it visible.
        A a = Robolectric.buildActivity(c, in).setup().get();
        StubServer.settle();
        return a;
    }

    /** Opens an article and lets its page finish loading, which fetches the comments. */
    private static NewsDetailActivty article(int id, int type) {
        NewsDetailActivty a = open(NewsDetailActivty.class, new Intent().putExtra("id", id).putExtra("type", type));
        WebView web = (WebView) a.findViewById(R.id.app_include_webview_id);
        // Robolectric's WebView loads nothing, so the page-finished callback of the client the
        // screen registered is called by hand.
        shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
        StubServer.settle();
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        StubServer.settle();
    }

    private static String row(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void articleShowsItsBodyRelatedCountsAndFirstComments() {
        NewsDetailActivty a = article(501, 0);
        WebView web = (WebView) a.findViewById(R.id.app_include_webview_id);
        // The body goes in through loadDataWithBaseURL, so its data is where the article text is
        // looked for.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("数字经济产业园今日开园"));
        assertEquals("12", text(a, R.id.like_count_id));
        assertEquals("3", text(a, R.id.shared_count_id));
        assertEquals("2", text(a, R.id.detail_comment_number_id));
        ViewGroup related = (ViewGroup) a.findViewById(R.id.news_detail_recommed_root_id);
        assertEquals("南昌新增三条公交线路", row(related.getChildAt(0), R.id.news_detail_recommend_txt_id));
        ViewGroup comments = (ViewGroup) a.findViewById(R.id.detail_comment_listview_id);
        assertEquals(2, comments.getChildCount());
        assertEquals("期待更多企业入驻", row(comments.getChildAt(0), R.id.comment_user_comment_id));
        assertEquals("赣鄱人", row(comments.getChildAt(0), R.id.comment_user_name_id));
        // With comments present this view is shown; the line item below, which has none, shows the
        // empty root instead and hides this view.
        assertEquals(View.VISIBLE, a.findViewById(R.id.detail_comment_not_id).getVisibility());

        // type 3 reads a line item; it has no comments yet
        NewsDetailActivty line = article(601, 3);
        assertEquals("5", text(line, R.id.like_count_id));
        assertEquals(View.VISIBLE, line.findViewById(R.id.detail_comment_not_root_id).getVisibility());
        assertEquals(View.GONE, line.findViewById(R.id.detail_comment_not_id).getVisibility());
        // Destroyed without finish() (a configuration change), it no longer gets events.
        ActivityController<NewsDetailActivty> c = Robolectric.buildActivity(NewsDetailActivty.class,
                new Intent().putExtra("id", 501)).setup().pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(c.get()));
    }

    @Test
    public void likeShareFavouriteAndCommentOnAnArticle() {
        NewsDetailActivty a = article(501, 0);
        click(a, R.id.comment_zan_id);
        assertEquals("13", text(a, R.id.like_count_id));
        // A second like is refused with a toast, and the server count stays at 13, one above the
        // starting 12.
        click(a, R.id.comment_zan_id);
        assertEquals("已赞", ShadowToast.getTextOfLatestToast());
        assertEquals(13, StubServer.store().find("news", 501).get("likeCount").getAsInt());

        // Sharing opens the fragment tagged "shared" and raises the stored share count from 3 to
        // 4.
        click(a, R.id.comment_fx_id);
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("shared"));
        assertEquals(4, StubServer.store().find("news", 501).get("shareCount").getAsInt());

        // favourite: logged out, the login screen opens
        click(a, R.id.app_title_right_root);
        assertEquals("登录了才可以收藏！", ShadowToast.getTextOfLatestToast());
        assertEquals(UserLoginMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // The flag and token are written directly, so the next click on the same screen stores the
        // favourite.
        SharedPreferencesUtil.getInstance().setIsLogin(true);
        SharedPreferencesUtil.getInstance().setToken("token-user-1");
        click(a, R.id.app_title_right_root);
        assertNotNull(StubServer.store().findBy("favourites", "key", 501));
        // a favourite shows as such when the article opens again
        assertEquals("skin:skin_like_yes_bg:background", article(501, 0).findViewById(R.id.app_title_right_id).getTag());
        click(a, R.id.app_title_right_root);
        assertNull(StubServer.store().findBy("favourites", "key", 501));
        assertEquals("skin:skin_like_bg:background", a.findViewById(R.id.app_title_right_id).getTag());

        // The comment dialog is the latest dialog shown. Sending puts the new text first in the
        // list and raises the count from 2 to 3.
        click(a, R.id.comment_click_id);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.app_comment_edit_id)).setText("写得真好");
        d.findViewById(R.id.app_comment_send_id).performClick();
        StubServer.settle();
        ViewGroup comments = (ViewGroup) a.findViewById(R.id.detail_comment_listview_id);
        assertEquals("写得真好", row(comments.getChildAt(0), R.id.comment_user_comment_id));
        assertEquals("3", text(a, R.id.detail_comment_number_id));
        assertEquals("写得真好", StubServer.store().findBy("newsComments", "content", "写得真好").get("content").getAsString());
    }

    @Test
    public void unknownItemsAndTheCommentGates() {
        // An unknown id shows the error layout and hides the content, and share then opens
        // nothing.
        NewsDetailActivty gone = article(999, 0);
        assertEquals(View.VISIBLE, gone.findViewById(R.id.error_layout).getVisibility());
        assertEquals(View.GONE, gone.findViewById(R.id.view_holder).getVisibility());
        click(gone, R.id.comment_fx_id);
        assertNull(gone.getSupportFragmentManager().findFragmentByTag("shared"));

        NewsDetailActivty a = article(502, 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.detail_comment_not_root_id).getVisibility());
        // Logged out, commenting shows a toast and starts the login screen. Logged in, sending an
        // empty comment only shows a toast and stores nothing for 502.
        click(a, R.id.comment_click_id);
        assertEquals("登录了才可以评论！", ShadowToast.getTextOfLatestToast());
        assertEquals(UserLoginMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        SharedPreferencesUtil.getInstance().setIsLogin(true);
        SharedPreferencesUtil.getInstance().setToken("token-user-1");
        click(a, R.id.comment_click_id);
        ShadowDialog.getLatestDialog().findViewById(R.id.app_comment_send_id).performClick();
        StubServer.settle();
        assertEquals("请输入评论内容！", ShadowToast.getTextOfLatestToast());
        assertNull(StubServer.store().findBy("newsComments", "key", 502));

        // no known type: no list to ask for
        AllCommentActivity all = open(AllCommentActivity.class, new Intent().putExtra("id", 501));
        assertEquals(View.VISIBLE, all.findViewById(R.id.error_layout).getVisibility());
    }

    @Test
    public void allCommentsOfANewsAndAPoliticsItem() {
        NewsDetailActivty a = article(501, 0);
        // The all-comments screen is built from the intent this click started, so it is tested
        // with whatever extras the article passes.
        click(a, R.id.detail_comment_not_id);
        Intent in = shadowOf(a).getNextStartedActivity();
        AllCommentActivity all = open(AllCommentActivity.class, in);
        SuperRecyclerView list = (SuperRecyclerView) all.findViewById(R.id.view_holder);
        // Both comments of 501 are in the list, the second at adapter position 1.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("家门口的好消息", row(list.findViewHolderForAdapterPosition(1).itemView, R.id.comment_user_comment_id));

        // Type 2 with id 10911 lists the comments of a politics item.
        all = open(AllCommentActivity.class, new Intent().putExtra("type", 2).putExtra("id", 10911));
        list = (SuperRecyclerView) all.findViewById(R.id.view_holder);
        assertEquals("同问", row(list.findViewHolderForAdapterPosition(0).itemView, R.id.comment_user_comment_id));
    }

    @Test
    public void aVideoGridItemOpensItsArticle() {
        VideoGridFragment grid = new VideoGridFragment();
        // The group id is set before the fragment is hosted. initRequest() is then called by hand,
        // and its answer is settled before the list is read.
        grid.setGroupId("7");
        TabScreen.sTab = grid;
        TabScreen host = open(TabScreen.class, new Intent());
        grid.initRequest();
        StubServer.settle();
        SuperRecyclerView list = (SuperRecyclerView) host.findViewById(R.id.view_holder);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("视频：景德镇瓷器", row(first, R.id.video_grid_item_txt_id));
        first.performClick();
        NewsDetailActivty a = open(NewsDetailActivty.class, shadowOf(host).getNextStartedActivity());
        // The tapped cell opens the article by id 10706, whose like count reads "0".
        assertEquals(10706, a.getIntent().getIntExtra("id", 0));
        assertEquals(View.VISIBLE, a.findViewById(R.id.view_holder).getVisibility());
        assertEquals("0", text(a, R.id.like_count_id));
        // A refresh whose items all go to the banner leaves the grid empty.
        StubServer.store().remove("news", 10706);
        StubServer.store().remove("news", 10707);
        // setRefreshing(true) starts a new load; once it settles, no row is at position 0.
        list.setRefreshing(true);
        StubServer.settle();
        assertNull(list.findViewHolderForAdapterPosition(0));
    }

    @Test
    public void searchByHotWordOrTypedKeyAndOpenAResult() {
        JxNewsMainItemFragment column = new JxNewsMainItemFragment();
        column.setNewsType("1");
        TabScreen.sTab = column;
        TabScreen host = open(TabScreen.class, new Intent());
        column.initRequest();
        StubServer.settle();
        SuperRecyclerView list = (SuperRecyclerView) host.findViewById(R.id.view_holder);
        ((SuperBaseAdapter<?>) list.getAdapter()).getHeaderViews().get(0).performClick();
        // Tapping the column's first header view starts the search screen, which is opened from
        // that intent.
        SearchNewsActivity s = open(SearchNewsActivity.class, shadowOf(host).getNextStartedActivity());
        // Searching with an empty box shows a toast and keeps the result fragment hidden.
        click(s, R.id.search_click_id);
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, s.findViewById(R.id.search_result_fg_id).getVisibility());

        SuperRecyclerView hot = (SuperRecyclerView) s.findViewById(R.id.search_hot_recycler_id);
        // Tapping the first hot word fills the box with it and hides the hot section, and the
        // store's count for that word then reads 10.
        hot.findViewHolderForAdapterPosition(0).itemView.performClick();
        StubServer.settle();
        assertEquals("数字经济", ((EditText) s.findViewById(R.id.search_edit_id)).getText().toString());
        assertEquals(View.GONE, s.findViewById(R.id.search_hot_root_id).getVisibility());
        assertEquals(10, StubServer.store().findBy("searchHot", "key", "数字经济").get("count").getAsInt());
        Intent in = openResult(s, "赣江新区数字经济产业园开园");
        assertEquals(NewsDetailActivty.class.getName(), in.getComponent().getClassName());
        assertEquals(501, in.getIntExtra("id", 0));

        // the popup switches to the forum
        click(s, R.id.search_type_click_id);
        // The type popup's content view is itself the RecyclerView of types. Position 1 switches
        // the search to the forum, as the button text then shows.
        RecyclerView types = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        types.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("论坛", text(s, R.id.search_type_click_id));
        ((EditText) s.findViewById(R.id.search_edit_id)).setText("滕王阁");
        click(s, R.id.search_click_id);
        in = openResult(s, "滕王阁夜景随拍");
        // A forum result opens the forum detail screen with the post's id, 1201.
        assertEquals("com.app.ui.activity.bbs.BBsDetailActivity", in.getComponent().getClassName());
        assertEquals(1201, in.getIntExtra("id", 0));
    }

    /**
     * Expects exactly one result row with the given title, taps it, and returns the intent that
     * tap started for the caller to check.
     */
    private static Intent openResult(Activity s, String title) {
        SuperRecyclerView result = (SuperRecyclerView) s.findViewById(R.id.search_result_fg_id).findViewById(R.id.view_holder);
        assertEquals(1, result.getAdapter().getItemCount());
        View first = result.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(title, row(first, R.id.column_item_top_id));
        first.performClick();
        return shadowOf(s).getNextStartedActivity();
    }
}
