/*
 * A Robolectric test of the user tab, MainUserFragment hosted in TabScreen. While logged out,
 * every entry in GATED leads to login, while feedback, about and settings open directly. After
 * login and the login event, the header shows the nickname and each GATED entry opens the screen
 * at the same index in SCREENS; the logout event resets the header. The skin switch, share sheet
 * and update check are then run in turn.
 */
package com.app.ui.activity.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.app.stub.StubServer;
import com.app.theme.SkinManager;
import com.app.ui.fragment.tabfragment.MainUserFragment;
import com.app.utils.AppConstant;
import com.app.utils.sharepreferences.SharedPreferencesUtil;
import com.app.TabScreen;
import com.melnefen.basett.R;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UserTabTest extends UserTestBase {
    /**
     * GATED and SCREENS are read in parallel by index, so both arrays must keep the same length
     * and order.
     */
    private static final int[] GATED = {R.id.user_center_like_click_id, R.id.user_center_wz_click_id,
            R.id.user_center_pl_click_id, R.id.user_center_xx_click_id, R.id.user_center_lt_click_id,
            R.id.user_center_yy_click_id, R.id.user_center_face_root_id};
    private static final Class<?>[] SCREENS = {UserLikeMainActivity.class, UserWzMainActivity.class,
            UserCommentActivity.class, UserMessageActivity.class, UserBBsMainActivity.class,
            UserActivityMainActivity.class, UserInfoSettingActivity.class};

    @Test
    public void tabFollowsLoginGatesEntriesSwitchesSkinSharesAndChecksUpdate() {
        // The static field must be set before start, because TabScreen hosts whatever fragment it
        // holds.
        TabScreen.sTab = new MainUserFragment();
        TabScreen h = start(TabScreen.class);
        TextView nick = (TextView) h.findViewById(R.id.user_center_name_click_id);
        assertEquals("未登录", nick.getText().toString());
        for (int id : GATED) {
            tap(h, id);
            next(h, UserLoginMainActivity.class);
        }
        tap(h, R.id.user_center_fk_click_id);
        next(h, UserFeedBackActivity.class);
        tap(h, R.id.user_center_gy_click_id);
        next(h, UserAbortUsActivity.class);
        tap(h, R.id.app_title_right_root);
        next(h, UserSettingActivity.class);

        loginUser1();
        // The header is checked after the login event is posted; settle lets any request it starts
        // be answered first.
        EventBus.getDefault().post(new AppConstant().setType(AppConstant.EVENT_LOGIN_SUCCESS));
        StubServer.settle();
        assertEquals("赣江夜跑", nick.getText().toString());
        // "/face/1.jpg" is stub user 1's face, stored in the preferences when the tab refreshes.
        assertEquals("/face/1.jpg", SharedPreferencesUtil.getInstance().getUserFace());
        for (int i = 0; i < GATED.length; i++) {
            tap(h, GATED[i]);
            next(h, SCREENS[i]);
        }
        SharedPreferencesUtil.getInstance().loginOut();
        EventBus.getDefault().post(new AppConstant().setType(AppConstant.EVENT_LOGOUT));
        // The header goes back to "未登录" after the logout event, with no settle needed.
        assertEquals("未登录", nick.getText().toString());

        tap(h, R.id.user_center_switch_id);
        // The first tap turns the skin change on; 300 ms later event 9011 is recorded, and a
        // second tap turns it off again.
        assertTrue(SkinManager.getInstance().needChangeSkin());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(events.contains(9011));
        tap(h, R.id.user_center_switch_id);
        assertFalse(SkinManager.getInstance().needChangeSkin());

        tap(h, R.id.user_center_hy_click_id);
        // The share sheet is the fragment tagged "shared", the same tag the settings screen's
        // share test uses.
        assertNotNull(h.getSupportFragmentManager().findFragmentByTag("shared"));
        tap(h, R.id.user_center_gx_click_id);
        toast("已经是最新版本了！");
    }

    /** The screen's title bar has ids of the same name. */
    private static void tap(TabScreen h, int id) {
        // Settle after every tap so any request the tap starts is answered before the next check.
        h.findViewById(R.id.user_wz_main_id).findViewById(id).performClick();
        StubServer.settle();
    }

}
