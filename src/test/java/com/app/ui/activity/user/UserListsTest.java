/*
 * Robolectric tests of the logged-in user's list screens, the settings screen's cache, push switch
 * and version check, and the feedback and about screens, all against StubServer. tap() opens a
 * list screen, checks how many rows it shows, taps the first row and returns the intent that row
 * started. Expected ids and counts are those of the stub's seeded data for user 1.
 */
package com.app.ui.activity.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.app.stub.StubServer;
import com.app.ui.activity.RecyclerViewBaseRefreshActivity;
import com.app.ui.view.switchbuttom.SwitchButton;
import com.app.utils.common.FileUtils;
import com.melnefen.basett.R;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UserListsTest extends UserTestBase {
    /**
     * Relative screen names passed to tap as the expected target of a row.
     */
    private static final String BBS = "bbs.BBsDetailActivity", WZ = "wz.WzDetailActivty";

    @Test
    public void listsShowTheUsersItemsAndOpenThem() {
        loginUser1();
        // The likes list shows 2 rows; its first row opens the forum detail for post 1201.
        Intent i = tap(UserLikeMainActivity.class, 2, BBS);
        assertEquals(1201, i.getIntExtra("id", 0));
        assertEquals(10911, tap(UserMessageActivity.class, 1, WZ).getIntExtra("id", 0));
        assertEquals(1201, tap(UserCommentActivity.class, 1, BBS).getIntExtra("id", 0));
        // The first activity row opens the tourism appointment detail with id 9031 and type 1.
        i = tap(UserActivityMainActivity.class, 1, "activity.tourism.TourismAppointmentDetailActivity");
        assertEquals(9031, i.getIntExtra("id", 0));
        assertEquals(1, i.getIntExtra("type", 0));
    }

    @Test
    public void settingsClearCacheSwitchPushAndCheckVersion() throws Exception {
        // A 2048-byte file in the external files directory makes the cache size non-zero and gives
        // a file whose deletion can be checked.
        File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "c.bin");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[2048]);
        }
        UserSettingActivity a = start(UserSettingActivity.class);
        TextView size = (TextView) a.findViewById(R.id.user_setting_size_id);
        String before = size.getText().toString();
        assertEquals("V1.1.6", text(a, R.id.user_setting_version_id));
        click(a, R.id.delete_app_cache_id);
        confirm();
        // The cache is cleared off the main thread, so the loop waits up to 200 × 10 ms = 2 s,
        // idling the looper each time, until the size label changes.
        for (int n = 0; n < 200 && size.getText().toString().equals(before); n++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The label must match a fresh size calculation, not just differ from the old text.
        assertTrue(!f.exists() && size.getText().toString().equals(FileUtils.getCacheSize(a)));
        SwitchButton push = (SwitchButton) a.findViewById(R.id.user_setting_switch_id);
        assertTrue(push.isChecked());
        // Turning the switch off stops JPush at once.
        push.setChecked(false);
        assertTrue(JPushInterface.isPushStopped(a));
        click(a, R.id.user_setting_version_click_id);
        // No newer version is seeded here, so the check reports the app as up to date.
        toast("已经是最新版本了！");
    }

    @Test
    public void feedbackIsStoredAndAboutUsShown() {
        UserFeedBackActivity a = start(UserFeedBackActivity.class);
        click(a, R.id.user_feedback_click_id);
        toast("请输入反馈内容");
        type(a, R.id.user_feedback_content_id, "希望增加夜间推送");
        click(a, R.id.user_feedback_click_id);
        toast("反馈成功，谢谢您的意见！");
        // The first "feedback" entry holds the typed content.
        assertEquals("希望增加夜间推送", StubServer.store().list("feedback").get(0).getAsJsonObject().get("content").getAsString());
        UserAbortUsActivity about = start(UserAbortUsActivity.class);
        // The about screen shows the content of "helps" entry 0.
        assertEquals(StubServer.store().find("helps", 0).get("content").getAsString(),
                text(about, R.id.user_about_content_id));
    }

    /** Opens the list, checks its rows and taps the first one. */
    private static Intent tap(Class<? extends RecyclerViewBaseRefreshActivity<?>> c, int rows, String target) {
        RecyclerViewBaseRefreshActivity<?> a = start(c);
        // The list is looked up by the id R.id.view_holder.
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) a.findViewById(R.id.view_holder);
        assertEquals(rows, list.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition gives null if row 0 was never laid out, and the click
        // then throws, failing the test.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        return next(a, target);
    }
}
