/*
 * Robolectric tests for AppConfig and nearby helpers. They cover how an advert type and its
 * parameter choose the screen to open, the disk cache across close and reopen, and the JPEG
 * written for posts. They also cover what logging out keeps in preferences and how server times
 * and image paths are formatted. open() reduces each started intent to "screen id type", so one
 * string comparison covers the class and both extras.
 */
package com.app.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.app.bean.ad.AppAdvertEnum;
import com.app.bean.column.NewsMultiGroupBean;
import com.app.utils.diskcache.cachemanager.DiskCacheManager;
import com.app.utils.sharepreferences.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    /**
     * Stripped from class names, so com.app.ui.activity.bbs.BBsDetailActivity reads as
     * bbs.BBsDetailActivity.
     */
    private static final String UI = "com.app.ui.activity.";

    /** Opens type with param and returns what was started: the screen, "id" and "type". */
    private static String open(Activity activity, AppAdvertEnum type, String param) {
        // false takes the path without the welcome-screen behaviour that the next test checks.
        AppConfig.startTypeActivity(type.getIndex(), param, activity, false);
        Intent in = shadowOf(activity).getNextStartedActivity();
        // Returns null when the call started nothing.
        if (in == null) return null;
        // "id" is printed whatever its type, and a missing "type" prints 0, giving for example
        // "main.NewsDetailActivty 13 3".
        return in.getComponent().getClassName().replace(UI, "") + " " + in.getExtras().get("id")
                + " " + in.getIntExtra("type", 0);
    }

    @Test
    public void eachTypeOpensItsScreenWithItsExtras() {
        Activity a = Robolectric.buildActivity(Activity.class).create().get();
        // Web passes its parameter through as the URL in "id".
        assertEquals("web.MelneFenNlWebActivity http://news.example/a 0", open(a, AppAdvertEnum.Web, "http://news.example/a"));
        for (AppAdvertEnum t : new AppAdvertEnum[]{AppAdvertEnum.News, AppAdvertEnum.TopNews, AppAdvertEnum.HotNews,
                AppAdvertEnum.SharpNews, AppAdvertEnum.Video, AppAdvertEnum.Orange}) {
            // The enum name is the failure message, so a mismatch names the type that failed.
            assertEquals(t.name(), "main.NewsDetailActivty 12 0", open(a, t, "12"));
        }
        // LineNews differs from the other news types only by "type" 3.
        assertEquals("main.NewsDetailActivty 13 3", open(a, AppAdvertEnum.LineNews, "13"));
        // The tourism and vote screens live under com.app.ui.activity.activity, which is why
        // "activity." is left after stripping.
        assertEquals("activity.tourism.ActivityTourismDetailActivity 4 0", open(a, AppAdvertEnum.Activity, "4"));
        assertEquals("bbs.BBsDetailActivity 5 0", open(a, AppAdvertEnum.BBS, "5"));
        assertEquals("wz.WzDetailActivty 6 0", open(a, AppAdvertEnum.Politics, "6"));
        assertEquals("activity.vote.ActivityVoteActivity 7 0", open(a, AppAdvertEnum.Vote, "7"));
        // no target, or an id that is no number: nothing opens
        assertNull(open(a, AppAdvertEnum.None, "1"));
        // For BBS, a non-numeric or null id starts nothing.
        assertNull(open(a, AppAdvertEnum.BBS, "abc"));
        assertNull(open(a, AppAdvertEnum.BBS, null));
    }

    @Test
    public void fromTheWelcomeScreenTheMainScreenOpensUnderTheTarget() {
        Activity a = Robolectric.buildActivity(Activity.class).create().get();
        // true adds a second start: the target intent is read first, then MainActivity.
        AppConfig.startTypeActivity(AppAdvertEnum.BBS.getIndex(), "9", a, true);
        Intent target = shadowOf(a).getNextStartedActivity();
        assertEquals(UI + "bbs.BBsDetailActivity", target.getComponent().getClassName());
        // The parameter "9" reaches the target as the int extra 9.
        assertEquals(9, target.getIntExtra("id", 0));
        assertEquals(UI + "MainActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void diskCacheKeepsObjectsUntilReplaced() {
        DiskCacheManager dm = DiskCacheManager.getInstance();
        dm.open(RuntimeEnvironment.getApplication());
        ArrayList<NewsMultiGroupBean> groups = new ArrayList<>();
        groups.add(new NewsMultiGroupBean());
        // The key is the navigation URL. While the cache is closed, reading it gives null; after
        // reopening, the one-element list comes back, so entries outlive close().
        dm.put("http://tt.news.example/Navigation", groups);
        dm.close();
        assertTrue(dm.isClosed());
        assertNull(dm.getAsSerializable("http://tt.news.example/Navigation"));
        dm.open(RuntimeEnvironment.getApplication());
        assertEquals(1, ((ArrayList<?>) dm.getAsSerializable("http://tt.news.example/Navigation")).size());
        // A key that was never put gives null.
        assertNull(dm.getAsSerializable("_group"));
        dm.close();
    }

    /**
     * NATIVE graphics mode makes Bitmap really encode and BitmapFactory really decode, which the
     * byte and size checks need.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void postPicturesAreWrittenAsJpegNoLongerThan1280() throws Exception {
        Bitmap bit = Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888);
        bit.eraseColor(Color.RED);
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.jpg");
        // A 2000 by 1000 red bitmap is written to the cache dir at quality 90, with true as the
        // last argument.
        NativeUtil.BBscompressBitmap(bit, 90, out.getAbsolutePath(), true);
        byte[] jpeg = Files.readAllBytes(out.toPath());
        // A JPEG file starts with the bytes FF D8.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(jpeg, 2));
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Only the bounds are decoded. The longer side becomes 1280 and the ratio is kept: 2000 to
        // 1280 is a factor of 0.64, and 1000 × 0.64 = 640.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, o);
        assertEquals(1280, o.outWidth);
        assertEquals(640, o.outHeight);
    }

    @Test
    public void loginOutKeepsTheRememberedLogin() {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
        sp.setUserName("13800000000");
        sp.setSavePasswd(true);
        sp.setPasswd("pw");
        sp.setToken("t1");
        sp.setIsLogin(true);
        sp.setUserNick("nick");
        // With savePasswd set, loginOut clears the login flag and the nickname but keeps the user
        // name and password.
        sp.loginOut();
        assertFalse(sp.getIsLogin());
        assertEquals("", sp.getUserNick());
        assertEquals("13800000000", sp.getUserName());
        assertEquals("pw", sp.getPasswd());
    }

    @Test
    public void serverTimesAndImagePathsAreMadeShowable() {
        // The fraction and the seconds are dropped to fit the pattern.
        assertEquals("2017-03-05 08:09", AppConfig.getFormatTime("2017-03-05T08:09:10.123", "yyyy-MM-dd HH:mm"));
        // A root-relative src gets the image host put in front of it.
        assertEquals("<img src=\"http://img.portal.example/a.jpg\">", AppConfig.getStringToImg("<img src=\"/a.jpg\">"));
    }
}
