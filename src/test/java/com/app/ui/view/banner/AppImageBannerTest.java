/*
 * Robolectric test of AppImageBanner. It inflates the banner layout into a bare activity, feeds in
 * two adverts, and advances the main looper to see the banner turn from the first title to the
 * second. The click listener maps the pager position back through getItemPosition, and the test
 * checks that it hands back the very advert that was shown.
 */
package com.app.ui.view.banner;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.bean.ad.AppAdvertBean;
import com.app.ui.view.banner.widget.Banner.base.BaseBanner;
import com.app.utils.AppConfig;
import com.melnefen.basett.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class AppImageBannerTest {

    @Test
    public void bannerTurnsItsPagesAndReportsTheClickedItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View header = View.inflate(activity, R.layout.include_banner_layout, null);
        activity.setContentView(header);
        final AppImageBanner banner = (AppImageBanner) header.findViewById(R.id.convenientBanner_id);
        AppConfig.setViewLayoutViewHeight(banner, 300, 750, AppConfig.getScreenWidth());
        final List<Object> clicked = new ArrayList<>();
        banner.setOnItemClickL(new BaseBanner.OnItemClickL() {
            @Override
            public void onItemClick(int position) {
                // getItemPosition turns the clicked position into its source item. The test
                // expects the AppAdvertBean object itself.
                clicked.add(banner.getItemPosition(position));
            }
        });
        List<AppAdvertBean> ads = new ArrayList<>();
        for (String title : new String[]{"first", "second"}) {
            AppAdvertBean ad = new AppAdvertBean();
            ad.setBanner("/upload/" + title + ".jpg");
            ad.setTitle(title);
            ads.add(ad);
        }
        // setSource returns the banner, so scrolling starts on the same call chain.
        banner.setSource(ads).startScroll();
        // Running the pending tasks lays out the first page, and exactly one shown "first" title
        // is expected.
        ShadowLooper.idleMainLooper();
        assertEquals(1, titles(banner, "first"));

        // Advancing the clock five seconds lets the automatic scroll move on to the second advert,
        // which is pager item 1.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1, titles(banner, "second"));
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        assertEquals(1, pager.getCurrentItem());
        // The pager's second child is clicked. Exactly one click is recorded, and it is the second
        // advert, compared by identity.
        pager.getChildAt(1).performClick();
        assertEquals(1, clicked.size());
        assertSame(ads.get(1), clicked.get(0));
    }

    private static int titles(ViewGroup group, String text) {
        int n = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // contentEquals compares the CharSequence directly. isShown() requires the view and
            // all its ancestors to be visible. Nested groups are counted recursively.
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText()) && child.isShown()) n++;
            if (child instanceof ViewGroup) n += titles((ViewGroup) child, text);
        }
        return n;
    }
}
