/*
 * Checks SkinManager on views tagged "skin:<color name>:textColor". injectSkin applies day colors,
 * changeSkin("night") moves each tagged view to the color whose name ends in _night, init reads
 * the chosen skin back, and removeAnySkin returns to day. The read view's tag already names the
 * _night color, yet in day it shows the plain color, so a _night name is mapped back to its day
 * twin.
 */
package com.app.theme;

import android.app.Application;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnefen.basett.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SkinManagerTest {

    @Test
    public void nightSkinSwitchesTaggedViewsToTheirTwinAndBack() {
        Application app = RuntimeEnvironment.getApplication();
        SkinManager skin = SkinManager.getInstance();
        LinearLayout root = new LinearLayout(app);
        TextView title = new TextView(app);
        title.setTag("skin:skin_day_column_list_txt_color:textColor");
        // BaseAdapter tags a view by the current skin, naming the night twin itself.
        TextView read = new TextView(app);
        read.setTag("skin:skin_list_item_read_txt_color_night:textColor");
        root.addView(title);
        root.addView(read);
        skin.injectSkin(root);
        assertFalse(skin.needChangeSkin());
        assertEquals(color(R.color.skin_day_column_list_txt_color), title.getCurrentTextColor());
        assertEquals(color(R.color.skin_list_item_read_txt_color), read.getCurrentTextColor());

        // The title gains the _night suffix, while the read view's tag, already _night, keeps its
        // night color.
        skin.changeSkin("night");
        assertTrue(skin.needChangeSkin());
        assertEquals(color(R.color.skin_day_column_list_txt_color_night), title.getCurrentTextColor());
        assertEquals(color(R.color.skin_list_item_read_txt_color_night), read.getCurrentTextColor());
        // init rereads the stored choice, so night survives a fresh init and needChangeSkin stays
        // true.
        skin.init(app);
        assertTrue("the skin persists", skin.needChangeSkin());

        skin.removeAnySkin();
        // With the skin removed, init finds no night choice and the injected title is back on its
        // day color.
        skin.init(app);
        assertFalse(skin.needChangeSkin());
        assertEquals(color(R.color.skin_day_column_list_txt_color), title.getCurrentTextColor());
    }

    private static int color(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }
}
