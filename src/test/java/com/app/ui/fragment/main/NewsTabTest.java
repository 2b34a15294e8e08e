/*
 * Robolectric tests for the main news tab and the convenience tab, driven against StubServer. Each
 * fragment is handed to TabScreen through the static TabScreen.sTab just before the screen is
 * built. Every controller launched through start() is kept so that tearDown can destroy it. After
 * each launch, page switch or drag, settle() idles the main looper and then settles StubServer.
 * Screens are read through texts(), which joins the text of every visible TextView with "|" in
 * layout order, and clickable rows are found by their text with find().
 */
package com.app.ui.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.stub.StubServer;
import com.app.ui.activity.BaseActivity;
import com.app.ui.activity.channel.MelneFenChannelActivity;
import com.app.ui.activity.web.MelneFenNlWebActivity;
import com.app.ui.activity.web.MelneFenProgressWebActivity;
import com.app.ui.fragment.tabfragment.MainConvFragment;
import com.app.ui.fragment.tabfragment.MainNewsFragment;
import com.app.utils.AppConstant;
import com.app.utils.sharepreferences.SharedPreferencesUtil;
import com.google.gson.JsonObject;
import com.app.TabScreen;
import com.melnefen.basett.R;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {

    @Before
    public void setUp() {
        StubServer.start();
        // Every test starts from a StubServer that was reset after being started.
        StubServer.reset();
    }

    /**
     * Controllers from start(), kept in launch order. convenienceAndWebPages recreates the last
     * one and then reads the new activity back from it.
     */
    private final List<ActivityController<?>> mScreens = new ArrayList<>();

    /** Tabs and screens stop listening to events when their test ends. */
    @After
    public void tearDown() {
        // Goes through pause, stop and destroy in the order Android requires. The controller built
        // directly in columnsComeFromTheNavigation is not in this list and is destroyed there.
        for (ActivityController<?> c : mScreens) c.pause().stop().destroy();
    }

    private <A extends BaseActivity<?>> A start(Class<A> screen, Intent intent) {
        // Built with setup() so the hosted fragment has its view. settle() runs before get() so
        // the screen's first loads are done before the caller reads it.
        ActivityController<A> c = Robolectric.buildActivity(screen, intent).setup();
        mScreens.add(c);
        settle();
        return c.get();
    }

    private BaseActivity<?> host(Fragment tab, Intent intent) {
        // Each host call overwrites this static field just before the screen is built, so the
        // fragment set last is the one handed over.
        TabScreen.sTab = tab;
        return start(TabScreen.class, intent);
    }

    private static void settle() {
        // Runs main-looper tasks that fall due within the next 600 ms of scheduled time, then
        // settles StubServer.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        StubServer.settle();
    }

    private static String texts(View v) {
        // A hidden view gives "", so its text is left out however deep it lies. A TextView ends
        // the walk and gives its text plus "|"; for example a visible "头条" label gives "头条|".
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        // Other leaf views add nothing. A group gives its children's texts concatenated in child
        // order.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    private static View page(MainNewsFragment f, int i) {
        ViewPager pager = (ViewPager) f.getView().findViewById(R.id.main_viewpager_id);
        // The page is selected and settled before its view is read. columnsComeFromTheNavigation
        // reads a page without this step and finds it not yet loaded.
        pager.setCurrentItem(i);
        settle();
        return ((NewsFragmentStatePagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    private static View row(View page, String text) {
        // Pages list their items in R.id.view_holder, or in R.id.recyclerview_list_id where that
        // id is absent.
        View list = page.findViewById(R.id.view_holder) != null ? page.findViewById(R.id.view_holder)
                : page.findViewById(R.id.recyclerview_list_id);
        return find(list, text);
    }

    /**
     * Depth-first, and each child is tested before its descendants. So the outermost clickable
     * view whose visible text contains text wins: a row with a click listener is returned rather
     * than the title inside it. Returns null if nothing matches.
     */
    private static View find(View v, String text) {
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = ((ViewGroup) v).getChildAt(i);
                if (texts(c).contains(text) && c.hasOnClickListeners()) return c;
                View in = find(c, text);
                if (in != null) return in;
            }
        }
        return null;
    }

    private static void drag(View list, float dy) {
        long t = SystemClock.uptimeMillis();
        // A finger goes down at (10, 300), moves by dy 50 ms later, and lifts at the moved point
        // 100 ms after going down. A positive dy drags downward, which the tests use as a pull on
        // the list.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 300 + dy, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 300 + dy, 0));
        settle();
    }

    private static Intent next(BaseActivity<?> a, Class<?> screen) {
        // Reads the oldest unread started intent and checks its full class name.
        Intent in = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), in.getComponent().getClassName());
        return in;
    }

    /** The columns come from the navigation, "postion" picks one and it loads. */
    @Test
    public void columnsComeFromTheNavigation() {
        MainNewsFragment f = new MainNewsFragment();
        // "postion" 4 leads to pager item 3 below, so the extra is matched against the columns
        // rather than used as an index.
        host(f, new Intent().putExtra("postion", 4));
        assertEquals("头条|热点|问政|论坛|活动|直播|锐评|在线|地方|视频|服务|",
                texts(f.getView().findViewById(R.id.main_tabtool_id)));
        ViewPager pager = (ViewPager) f.getView().findViewById(R.id.main_viewpager_id);
        assertEquals(3, pager.getCurrentItem());
        assertTrue(texts(page(f, 3)).contains("八一广场周末有什么活动？"));
        // This page is read without page(), so it is not selected yet and lacks the headline it
        // shows once selected on the next line.
        View top = ((NewsFragmentStatePagerAdapter) pager.getAdapter()).getItem(0).getView();
        assertFalse(texts(top).contains("南昌地铁4号线全线贯通"));
        assertTrue(texts(page(f, 0)).contains("南昌地铁4号线全线贯通"));
        // A type with no column opens the first; a screen left before its first load is not loaded.
        MainNewsFragment other = new MainNewsFragment();
        // 99 matches no column, so the pager stays at item 0.
        host(other, new Intent().putExtra("postion", 99));
        assertEquals(0, ((ViewPager) other.getView().findViewById(R.id.main_viewpager_id)).getCurrentItem());
        TabScreen.sTab = new MainNewsFragment();
        // Built outside start(), so tearDown does not destroy it. It is destroyed here right after
        // opening, and the looper is then idled so any work it posted runs after destroy without
        // failing the test.
        ActivityController<TabScreen> left = Robolectric.buildActivity(TabScreen.class, new Intent()).setup();
        StubServer.settle();
        left.pause().stop().destroy();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    /** Each column's list, its paging and its items. */
    @Test
    public void columnsListAndOpenTheirItems() {
        MainNewsFragment f = new MainNewsFragment();
        BaseActivity<?> a = host(f, new Intent());
        View news = page(f, 0);
        // The search box text comes first on the headline page.
        assertTrue(texts(news).startsWith("搜索新闻|"));
        // The banner's first child holds its pages. Clicking the first page opens
        // MelneFenNlWebActivity with the ad URL as "id".
        ViewGroup banner = (ViewGroup) news.findViewById(R.id.convenientBanner_id);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        assertEquals("http://news.example/ad1.html", next(a, MelneFenNlWebActivity.class).getStringExtra("id"));
        // A row opens the web screen with its URL as "id" and its headline as "title".
        View web = row(news, "江西省政府工作报告全文");
        web.performClick();
        Intent in = next(a, MelneFenNlWebActivity.class);
        assertEquals("http://news.example/report.html", in.getStringExtra("id"));
        assertEquals("江西省政府工作报告全文", in.getStringExtra("title"));
        // The row is found again after the click, and its title now has the read-item colour.
        TextView title = (TextView) row(news, "江西省政府工作报告全文").findViewById(R.id.column_item_title_id);
        assertEquals(a.getResources().getColor(R.color.skin_list_item_read_txt_color), title.getCurrentTextColor());
        // Twenty new items for column "1" are stored, then a 300-pixel downward drag reloads the
        // list. The newest item shows and the older 庐山 story is no longer listed.
        for (int i = 0; i < 20; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("Column", "1");
            item.addProperty("title", "快讯" + i);
            StubServer.store().add("news", item);
        }
        drag(news.findViewById(R.id.view_holder), 300);
        assertTrue(texts(news).contains("快讯19|") && !texts(news).contains("庐山景区"));
        // Scrolling to the end and settling brings the older story back on a further page.
        news.findViewById(R.id.view_holder).scrollTo(0, 100000);
        settle();
        assertTrue(texts(news).contains("庐山景区迎来今冬首场雪"));

        // Hot items show with their tag after them, as in "…企业|热点|".
        assertTrue(texts(page(f, 1)).contains("赣江新区新增三家高新企业|热点|"));
        assertTrue(texts(page(f, 6)).contains("锐评|"));
        // The local page shows city tabs such as "南昌|赣州|" above its stories.
        assertTrue(texts(page(f, 8)).contains("南昌|赣州|") && texts(page(f, 8)).contains("南昌新建五座口袋公园"));
        View live = page(f, 5);
        // Tapping the live image shows its video view. Switching to page 9 hides the same view
        // again (GONE).
        live.findViewById(R.id.live_item_img_id).performClick();
        View video = live.findViewById(R.id.live_item_video_id);
        assertEquals(View.VISIBLE, video.getVisibility());
        page(f, 9);
        assertEquals(View.GONE, video.getVisibility());
        row(page(f, 9), "视频：景德镇瓷器").performClick();
        // A video row opens the detail screen with the item's numeric id, 10706 here.
        assertEquals(10706, next(a, com.app.ui.activity.main.NewsDetailActivty.class).getIntExtra("id", 0));
        WebView page = (WebView) page(f, 10).findViewById(R.id.progredd_webview_id);
        assertEquals("http://news.example/bm.html", shadowOf(page).getLastLoadedUrl());
        row(page(f, 2), "小区门口路灯不亮").performClick();
        // For the politics and activity pages, the test only checks that some screen was started.
        assertNotEquals(null, shadowOf(a).getNextStartedActivity());
        row(page(f, 4), "婺源油菜花摄影之旅").performClick();
        assertNotEquals(null, shadowOf(a).getNextStartedActivity());
    }

    /** The first located city is saved, a later other one is asked for. */
    @Test
    public void aNewCityIsAskedFor() {
        // The located province, city and code are given as system properties before the tab is
        // hosted. The first fix, with code 163, is saved without a question.
        System.setProperty("stub.location.province", "江西省");
        System.setProperty("stub.location.city", "南昌市");
        System.setProperty("stub.location.cityCode", "163");
        try {
            host(new MainNewsFragment(), new Intent());
            assertEquals("163", SharedPreferencesUtil.getInstance().getCityId());
            System.setProperty("stub.location.city", "九江市");
            System.setProperty("stub.location.cityCode", "180");
            // A second fix reports another city, and a dialog asks about it. button2, the dialog's
            // negative button, accepts, and 180 is saved.
            com.app.ThisAppApplication.getInstance().initLocation();
            settle();
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(texts(d.getWindow().getDecorView()).contains("当前城市九江,是否需要切换城市！"));
            d.findViewById(android.R.id.button2).performClick();
            assertEquals("180", SharedPreferencesUtil.getInstance().getCityId());
            // A fix without a city code changes nothing.
            System.clearProperty("stub.location.cityCode");
            com.app.ThisAppApplication.getInstance().initLocation();
            settle();
            assertEquals("180", SharedPreferencesUtil.getInstance().getCityId());
        } finally {
            System.clearProperty("stub.location.city");
        }
    }

    /** The channel screen lists the cities; a forum city tap switches the forum column. */
    @Test
    public void aForumCityIsChosen() {
        MainNewsFragment f = new MainNewsFragment();
        // "postion" 4 again selects the forum column, which is pager item 3.
        BaseActivity<?> a = host(f, new Intent().putExtra("postion", 4));
        View bbs = page(f, 3);
        bbs.findViewById(R.id.bbs_city_name_id).performClick();
        // The intent that the forum's city label started is opened as the channel screen. It goes
        // through start() so tearDown destroys it.
        MelneFenChannelActivity c = start(MelneFenChannelActivity.class, next(a, MelneFenChannelActivity.class));
        assertEquals("南昌|赣州|萍乡|新余|抚州|宜春|吉安|九江|鹰潭|景德镇|上饶|",
                texts(c.findViewById(R.id.wz_channel_reccycler_id)));
        // Tapping 九江 in the forum list closes the channel screen. After settling, the saved forum
        // city id is 2, and the forum header and list both show 九江.
        find(c.findViewById(R.id.lt_channel_reccycler_id), "九江").performClick();
        assertTrue(c.isFinishing());
        settle();
        assertEquals(2, SharedPreferencesUtil.getInstance().getBbsCityId());
        assertTrue(texts(bbs).contains("论坛：九江  切换|九江长江大桥夜跑约起"));
    }

    /** The convenience page, its links and the web screens. */
    @Test
    public void convenienceAndWebPages() {
        MainConvFragment f = new MainConvFragment();
        BaseActivity<?> a = host(f, new Intent());
        WebView web = (WebView) f.getView().findViewById(R.id.progredd_webview_id);
        assertEquals("http://news.example/bm.html", shadowOf(web).getLastLoadedUrl());
        // Calling initRequest again keeps the web view shown.
        f.initRequest();
        assertEquals(View.VISIBLE, web.getVisibility());
        // True means the WebView does not load the link itself. Instead the link opens
        // MelneFenProgressWebActivity with that URL.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://news.example/bm/bus.html"));
        MelneFenProgressWebActivity p = start(MelneFenProgressWebActivity.class,
                next(a, MelneFenProgressWebActivity.class));
        assertEquals("http://news.example/bm/bus.html",
                shadowOf((WebView) p.findViewById(R.id.progredd_webview_id)).getLastLoadedUrl());
        // Recreated (a rotation), it shows one page, loaded again.
        mScreens.get(mScreens.size() - 1).recreate();
        settle();
        // Recreation replaces the activity, so it is read again from the last controller. Its
        // container then holds one child, which loads the same URL again.
        p = (MelneFenProgressWebActivity) mScreens.get(mScreens.size() - 1).get();
        assertEquals(1, ((ViewGroup) p.findViewById(R.id.progress_webview_fg_id)).getChildCount());
        assertEquals("http://news.example/bm/bus.html",
                shadowOf((WebView) p.findViewById(R.id.progredd_webview_id)).getLastLoadedUrl());
        // With the night skin set, an EVENT_CONVE_CHANGE post makes the convenience page load its
        // URL with "#night" appended.
        com.app.theme.SkinManager.getInstance().changeSkin("night");
        EventBus.getDefault().post(new AppConstant().setType(AppConstant.EVENT_CONVE_CHANGE));
        assertEquals("http://news.example/bm.html#night", shadowOf(web).getLastLoadedUrl());
        // MelneFenNlWebActivity takes its URL from "id" and its title from "title".
        MelneFenNlWebActivity nl = start(MelneFenNlWebActivity.class, new Intent()
                .putExtra("id", "http://news.example/ad1.html").putExtra("title", "头条广告"));
        assertEquals("http://news.example/ad1.html",
                shadowOf((WebView) nl.findViewById(R.id.nl_webview_id)).getLastLoadedUrl());
        assertEquals("头条广告", ((TextView) nl.findViewById(R.id.app_title_txt_id)).getText().toString());
    }

    /** A failed navigation falls back to the cached columns, and a column to its cached first page. */
    @Test
    public void failedRequestsUseTheCache() {
        // This first host, run while StubServer is up, fills the cache that the second host reads
        // once StubServer is stopped.
        host(new MainNewsFragment(), new Intent());
        StubServer.stop();
        try {
            MainNewsFragment f = new MainNewsFragment();
            host(f, new Intent());
            assertTrue(texts(f.getView().findViewById(R.id.main_tabtool_id)).startsWith("头条|热点|问政|"));
            assertTrue(texts(page(f, 0)).contains("南昌地铁4号线全线贯通"));
        } finally {
            // Restarted in finally so StubServer runs again even if an assertion above fails.
            StubServer.start();
        }
    }

    /** The user's own politics items (setTypeView(1004), as UserWzMainActivity shows them) need a login. */
    @Test
    public void ownPoliticsNeedALogin() {
        JxNewsMainWzPageItemFragment mine = new JxNewsMainWzPageItemFragment();
        // With IS_USER_WZ and no token, none of the items show.
        mine.setTypeView(AppConstant.IS_USER_WZ);
        host(mine, new Intent());
        assertFalse(texts(mine.getView()).contains("小区门口路灯不亮"));
        // A user record with token t1 is stored and t1 is saved as the token. A new fragment then
        // lists 小区门口路灯不亮 but not 公交站台缺少遮雨棚, so the list is limited to that user's items.
        JsonObject user = new JsonObject();
        user.addProperty("ID", 1);
        user.addProperty("Token", "t1");
        StubServer.store().add("users", user);
        SharedPreferencesUtil.getInstance().setToken("t1");
        mine = new JxNewsMainWzPageItemFragment();
        mine.setTypeView(AppConstant.IS_USER_WZ);
        host(mine, new Intent());
        String t = texts(mine.getView());
        assertTrue(t.contains("小区门口路灯不亮") && !t.contains("公交站台缺少遮雨棚"));
    }
}
