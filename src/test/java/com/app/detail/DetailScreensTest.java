package com.app.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.app.stub.StubServer;
import com.app.ui.activity.comment.AllCommentActivity;
import com.app.ui.activity.search.SearchNewsActivity;
import com.app.utils.sharepreferences.SharedPreferencesUtil;
import com.csh.pullrecycleview.recycleview.SuperRecyclerView;
import com.google.gson.JsonElement;
import com.melnefen.basett.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {
    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
        SharedPreferencesUtil.getInstance().setIsLogin(false);
        SharedPreferencesUtil.getInstance().setToken("");
    }

    private static <A extends Activity> A open(Class<A> c, Intent in) {
        A a = Robolectric.buildActivity(c, in).setup().get();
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

    private static JsonElement stored(String list, int id) {
        return StubServer.store().find(list, id);
    }

    @Test
    public void allCommentsOfANewsAndAPoliticsItem() {
        Intent in = new Intent().putExtra("type", 1).putExtra("id", 501);
        AllCommentActivity all = open(AllCommentActivity.class, in);
        SuperRecyclerView list = (SuperRecyclerView) all.findViewById(R.id.view_holder);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("家门口的好消息", row(list.findViewHolderForAdapterPosition(1).itemView, R.id.comment_user_comment_id));

        all = open(AllCommentActivity.class, new Intent().putExtra("type", 2).putExtra("id", 10911));
        list = (SuperRecyclerView) all.findViewById(R.id.view_holder);
        assertEquals("同问", row(list.findViewHolderForAdapterPosition(0).itemView, R.id.comment_user_comment_id));
    }

    @Test
    public void searchByHotWordOrTypedKeyAndOpenAResult() {
        SearchNewsActivity s = open(SearchNewsActivity.class, new Intent());
        click(s, R.id.search_click_id);
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, s.findViewById(R.id.search_result_fg_id).getVisibility());

        SuperRecyclerView hot = (SuperRecyclerView) s.findViewById(R.id.search_hot_recycler_id);
        hot.findViewHolderForAdapterPosition(0).itemView.performClick();
        StubServer.settle();
        assertEquals("数字经济", ((EditText) s.findViewById(R.id.search_edit_id)).getText().toString());
        assertEquals(View.GONE, s.findViewById(R.id.search_hot_root_id).getVisibility());
        assertEquals(10, StubServer.store().findBy("searchHot", "key", "数字经济").get("count").getAsInt());
        Intent in = openResult(s, "赣江新区数字经济产业园开园");
        assertEquals("com.app.ui.activity.main.NewsDetailActivty", in.getComponent().getClassName());
        assertEquals(501, in.getIntExtra("id", 0));

        // the popup switches to the forum
        click(s, R.id.search_type_click_id);
        RecyclerView types = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        types.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("论坛", text(s, R.id.search_type_click_id));
        ((EditText) s.findViewById(R.id.search_edit_id)).setText("滕王阁");
        click(s, R.id.search_click_id);
        in = openResult(s, "滕王阁夜景随拍");
        assertEquals("com.app.ui.activity.bbs.BBsDetailActivity", in.getComponent().getClassName());
        assertEquals(1201, in.getIntExtra("id", 0));
    }

    private static Intent openResult(Activity s, String title) {
        SuperRecyclerView result = (SuperRecyclerView) s.findViewById(R.id.search_result_fg_id).findViewById(R.id.view_holder);
        assertEquals(1, result.getAdapter().getItemCount());
        View first = result.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(title, row(first, R.id.column_item_top_id));
        first.performClick();
        return shadowOf(s).getNextStartedActivity();
    }
}
