/*
 * Robolectric tests of the launch flow: the welcome screen's first-start guide, the advert splash
 * with its countdown, skip and tap-through, the fallback timers used when there is no advert or no
 * answer, and the main screen's columns and tabs. setUp starts and resets StubServer before each
 * test. Each test then builds activities and moves the main looper's clock with idle() so posted
 * timers fire at exact times. assertStarted removes the next started intent, so calls in a row
 * check launches in the order they happened. tearDown puts back HttpUrls.Ad, which one test points
 * at an unreachable port.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.bean.ad.AppAdvertBean;
import com.app.http.CallServer;
import com.app.http.HttpUrls;
import com.app.stub.StubServer;
import com.app.ui.activity.guide.WelcomeActivity;
import com.app.utils.sharepreferences.SharedPreferencesUtil;
import com.melnefen.basett.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainAndSplashTest {
    /**
     * Prefix joined to relative screen names so they compare with full class names; for example
     * "MainActivity" becomes "com.app.ui.activity.MainActivity".
     */
    private static final String UI = "com.app.ui.activity.";
    /**
     * Read when the test instance is built, before any test changes the static field, so tearDown
     * can restore it and the unreachable address does not carry into later tests in the same JVM.
     */
    private final String ad = HttpUrls.Ad;

    @Before
    public void setUp() {
        StubServer.start();
        // Reset on every test because tests edit the store's lists, for example by removing the
        // first "loadingAds" entry.
        StubServer.reset();
    }

    @After
    public void tearDown() {
        HttpUrls.Ad = ad;
    }

    @Test
    public void firstStartShowsTheGuideUntilItsJumpButton() {
        Context app = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the manifest, so the test proves WelcomeActivity is the
        // entry point instead of assuming it.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() runs create, start and resume; with the first-start flag not yet set, the guide
        // is shown and the splash root is hidden.
        Activity a = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        ViewGroup guide = a.findViewById(R.id.welcome_guide_id);
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.welcome_root_id).getVisibility());
        ((ViewPager) guide.getChildAt(0)).setCurrentItem(2);
        // idle(0) runs work already posted without moving the clock, so the switch to the third
        // page (index 2) settles before its button is searched for.
        idle(0);
        // find returns null when no view has this exact text, and performClick would then throw,
        // failing the test if the page lacks the button.
        find(guide, "立即体验").performClick();
        assertStarted(a, "MainActivity");
        assertTrue(a.isFinishing());
        // After the guide, the first-start flag reads true; the other tests set the same flag to
        // true before expecting the advert splash.
        assertTrue(SharedPreferencesUtil.getInstance().getFirstStartApp());
    }

    @Test
    public void advertCountsDownAndCanBeSkippedOrOpened() {
        // With the flag already true, WelcomeActivity skips the guide and asks for an advert.
        SharedPreferencesUtil.getInstance().setFirstStartApp(true);
        Activity a = splash();
        TextView time = a.findViewById(R.id.welcome_time_txt_id);
        assertEquals(View.VISIBLE, time.getVisibility());
        assertTrue(time.getText().toString().endsWith("s  跳过"));
        // The advert from the stub store is bound to the image as its tag; its type is 2 here.
        assertEquals(2, ((AppAdvertBean) a.findViewById(R.id.welcome_img_id).getTag()).getType());
        // Three seconds of clock take the countdown to "0s  跳过" and trigger the automatic move to
        // MainActivity.
        idle(3000);
        assertEquals("0s  跳过", time.getText().toString());
        assertStarted(a, "MainActivity");

        // Each branch builds a new splash with its own timers and its own started-activity queue,
        // so earlier launches don't show up here.
        a = splash();
        a.findViewById(R.id.welcome_time_txt_id).performClick();
        assertStarted(a, "MainActivity");

        a = splash();
        a.findViewById(R.id.welcome_img_id).performClick();
        // Tapping the image starts two screens in order: the news detail first, then MainActivity,
        // which is why two pops follow.
        Intent news = shadowOf(a).getNextStartedActivity();
        assertEquals(UI + "main.NewsDetailActivty", news.getComponent().getClassName());
        assertEquals(1, news.getIntExtra("id", 0));
        assertStarted(a, "MainActivity");
        assertTrue(a.isFinishing());
    }

    @Test
    public void withoutAnAdvertTheSplashWaitsThenOpensTheMainScreen() {
        SharedPreferencesUtil.getInstance().setFirstStartApp(true);
        StubServer.store().list("loadingAds").remove(0);
        Activity a = splash();
        // 2900 ms and then 100 more bracket the 3000 ms no-advert delay: nothing has started at
        // 2900 and MainActivity has started at 3000.
        idle(2900);
        assertNull(shadowOf(a).getNextStartedActivity());
        idle(100);
        assertEquals(View.GONE, a.findViewById(R.id.welcome_time_txt_id).getVisibility());
        assertStarted(a, "MainActivity");
        // Five more seconds with no launch show that the 5 s wait timer does not open a second
        // MainActivity after the first.
        idle(5000);
        assertNull(shadowOf(a).getNextStartedActivity());

        // Port 1 makes the advert request fail; a failed request takes the same 3 s path as an
        // empty advert list.
        HttpUrls.Ad = HttpUrls.PRIMARY_URL + ":1/Ad/";
        a = splash();
        idle(3000);
        assertStarted(a, "MainActivity");

        // The advert never answers: the 5 s wait timer leaves.
        a = Robolectric.buildActivity(WelcomeActivity.class).create().get();
        CallServer.getRequestInstance().cancelBySign(HttpUrls.Req_WELCOMEAD);
        // The request is cancelled before any settle, so only the wait timer is left; 4900 ms and
        // then 100 more bracket its 5000 ms.
        idle(4900);
        assertNull(shadowOf(a).getNextStartedActivity());
        idle(100);
        assertStarted(a, "MainActivity");
    }

    @Test
    public void mainScreenShowsTheNewsColumnsAndPassesOnToItsTabs() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        Activity a = c.get();
        // Settle, then 500 ms of clock, so the column data is applied before the strip is
        // searched.
        StubServer.settle();
        idle(500);
        ViewGroup columns = a.findViewById(R.id.main_tabtool_id);
        assertTrue(find(columns, "锐评").isShown());
        // No toast at all means loading the columns reported no error.
        assertNull(ShadowToast.getLatestToast());
        ViewGroup tabs = a.findViewById(R.id.main_tab_id);
        // The third tab (index 2) shows the complaint page and hides the column strip.
        tabs.getChildAt(2).performClick();
        StubServer.settle();
        assertTrue(a.findViewById(R.id.complain_item_name_id).isShown());
        assertFalse(columns.isShown());
        // Sending while logged out leads to the login screen.
        a.findViewById(R.id.main_send_click_id).performClick();
        assertStarted(a, "user.UserLoginMainActivity");

        a.findViewById(R.id.complaint_camera_select_click_id).performClick();
        // The picker intent is kept so its result can be fed back as if a file had been chosen.
        Intent pick = shadowOf(a).getNextStartedActivity();
        File big = File.createTempFile("video", ".mp4");
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            // 104857601 is 100 × 1024 × 1024 + 1, one byte over the 100 MiB limit the toast names;
            // setLength sizes the file without writing its content.
            f.setLength(104857601L);
        }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(big)));
        // Deleted before the assertion, so a failing check does not leave a 100 MiB file behind.
        big.delete();
        assertEquals("请选择小于100兆的文件！", ShadowToast.getTextOfLatestToast());

        // The fourth tab (index 3) hides the title bar.
        tabs.getChildAt(3).performClick();
        assertFalse(a.findViewById(R.id.main_title_id).isShown());
        // A new intent with extra 4 brings the columns back; the pager then sits on item 3, so in
        // this case the extra and the pager index differ by one.
        c.newIntent(new Intent(a, MainActivity.class).putExtra("postion", 4));
        idle(0);
        assertTrue(columns.isShown());
        assertEquals(3, ((ViewPager) a.findViewById(R.id.main_viewpager_id)).getCurrentItem());
    }

    private static Activity splash() {
        // Only created: the timers start from the clock as it is now.
        Activity a = Robolectric.buildActivity(WelcomeActivity.class).create().get();
        // Settle so the advert answer is applied before the caller starts moving the clock.
        StubServer.settle();
        return a;
    }

    private static void idle(long ms) {
        // idleFor advances the paused main looper's clock and runs every task that comes due,
        // which is how timers fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void assertStarted(Activity a, String screen) {
        // getNextStartedActivity removes the intent it returns; when nothing was started it
        // returns null and getComponent throws, failing the test.
        assertEquals(UI + screen, shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    private static View find(View v, String text) {
        // Depth-first, parent before children: the first TextView whose text equals the argument
        // exactly is returned.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        // The instanceof check in the condition makes the loop run zero times for leaf views.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }
}
