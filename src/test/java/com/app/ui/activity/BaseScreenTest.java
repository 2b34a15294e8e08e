/*
 * Checks behaviour shared by the detail screens under Robolectric. A failed load shows a toast and
 * an empty view, and tapping that view loads again. A comment needs login and text, posts an
 * EventBus event and closes its dialog, and the title's favourite button flips between adding and
 * deleting. setUp resets StubServer and logs the user out through preferences, and open and click
 * settle the stub after each step so responses arrive before the asserts.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.app.bean.comment.CommentListBean;
import com.app.stub.StubServer;
import com.app.ui.activity.bbs.BBsDetailActivity;
import com.app.ui.activity.main.NewsDetailActivty;
import com.app.utils.AppConstant;
import com.app.utils.sharepreferences.SharedPreferencesUtil;
import com.google.gson.JsonObject;
import com.melnefen.basett.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseScreenTest {
    /**
     * Filled by onEvent only while this test is registered; only the first event is asserted.
     */
    private final List<AppConstant> mEvents = new ArrayList<>();

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
        // Logged out explicitly, because the comment test first expects the login gate.
        SharedPreferencesUtil.getInstance().setToken("");
        SharedPreferencesUtil.getInstance().setIsLogin(false);
    }

    private static <A extends Activity> A open(Class<A> c, int id) {
        A a = Robolectric.buildActivity(c, new Intent().putExtra("id", id)).setup().get();
        StubServer.settle();
        return a;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        StubServer.settle();
    }

    @Test
    public void titleBackAndEmptyViewOfAFailedThenRepeatedLoad() {
        NewsDetailActivty a = open(NewsDetailActivty.class, 999);
        // The toast carries the HTTP status, while the title and its right button stay visible
        // over the error view.
        assertEquals("请求失败（404）", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.error_layout).getVisibility());
        assertEquals(a.getString(R.string.app_name), ((TextView) a.findViewById(R.id.app_title_txt_id)).getText());
        assertEquals(View.VISIBLE, a.findViewById(R.id.app_title_right_root).getVisibility());

        // The article appears on the server; a tap on the empty view asks again.
        JsonObject item = StubServer.store().find("news", 501).deepCopy();
        // A copy of article 501 stored under id 999, so the retry finds a full article; deepCopy
        // leaves the stored 501 unchanged.
        item.addProperty("ID", 999);
        StubServer.store().add("news", item);
        click(a, R.id.error_layout);
        assertEquals(View.GONE, a.findViewById(R.id.error_layout).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.view_holder).getVisibility());
        WebView web = (WebView) a.findViewById(R.id.app_include_webview_id);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("数字经济产业园"));
        // The loaded page calls the screen's pageOnFinish, which fetches the comments.
        shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
        StubServer.settle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.detaill_comment_root_id).getVisibility());

        // The title's back button must finish the screen.
        click(a, R.id.app_title_back_id);
        assertTrue(a.isFinishing());
    }

    /**
     * EventBus 2 finds this public onEvent method by its name; it receives events only between
     * register and unregister below.
     */
    public void onEvent(AppConstant e) {
        mEvents.add(e);
    }

    @Test
    public void commentNeedsLoginAndTextThenPostsEvent9003AndFavouriteFlips() {
        BBsDetailActivity a = open(BBsDetailActivity.class, 1201);
        click(a, R.id.comment_click_id);
        assertEquals("登录了才可以评论！", ShadowToast.getTextOfLatestToast());
        assertEquals("com.app.ui.activity.user.UserLoginMainActivity",
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // The stub store gets a user with the same Token that the preferences are given next.
        JsonObject user = new JsonObject();
        user.addProperty("Token", "t-base");
        StubServer.store().add("users", user);
        SharedPreferencesUtil.getInstance().setToken("t-base");
        SharedPreferencesUtil.getInstance().setIsLogin(true);
        click(a, R.id.comment_click_id);
        Dialog box = ShadowDialog.getLatestDialog();
        // Sending with no text is refused with a toast.
        box.findViewById(R.id.app_comment_send_id).performClick();
        assertEquals("请输入评论内容！", ShadowToast.getTextOfLatestToast());
        ((EditText) box.findViewById(R.id.app_comment_edit_id)).setText("夜景真美");
        // Registered only around the successful send, so mEvents holds nothing from earlier steps.
        EventBus.getDefault().register(this);
        box.findViewById(R.id.app_comment_send_id).performClick();
        StubServer.settle();
        EventBus.getDefault().unregister(this);
        // Event 9003 carries the comment the server made; the box is closed.
        assertEquals(9003, mEvents.get(0).type);
        assertEquals("夜景真美", ((CommentListBean) mEvents.get(0).getObj()).getContent());
        assertFalse(box.isShowing());

        // Favourite: GET adds it (next tap deletes), DELETE takes it away.
        View icon = a.findViewById(R.id.app_title_right_id);
        click(a, R.id.app_title_right_root);
        // State is read from the icon's skin tag and the intent's delete extra. Each
        // getBooleanExtra default is the opposite of the expected value, so a missing extra fails
        // the check.
        assertEquals("skin:skin_like_yes_bg:background", icon.getTag());
        assertTrue(a.getIntent().getBooleanExtra("delete", false));
        click(a, R.id.app_title_right_root);
        assertEquals("skin:skin_like_bg:background", icon.getTag());
        assertFalse(a.getIntent().getBooleanExtra("delete", true));
    }
}
