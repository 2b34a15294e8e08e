package com.app.theme;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Day/night skin. A view tagged "skin:<resourceName>:<attr>" (attr textColor, background or src)
 * shows the named resource in the day skin and its "<resourceName>_night" twin in the night skin.
 * Every tagged view met by injectSkin, and every registered activity, is switched again when the
 * skin changes. The chosen skin is kept in SharedPreferences.
 */
public class SkinManager {
    /**
     * Lookups use this package name, so skin resources must be found under it. A name not found
     * there yields id 0, and the view is left unchanged.
     */
    private static final String PKG = "com.melnefen.basett";
    private static final String TAG_PREFIX = "skin:";
    private static final String NIGHT = "_night";
    private static final String PREF_SUFFIX = "skin_suffix";
    private static SkinManager sInstance;

    private SharedPreferences mPrefs;
    /** "" for the day skin, else "_" + the skin name ("_night"). */
    private String mSuffix = "";
    /**
     * Weak keys: views and activities that are no longer referenced drop out on their own, so
     * neither map keeps them alive.
     */
    private final Map<View, Boolean> mViews = new WeakHashMap<>();
    private final Map<Activity, Boolean> mActivities = new WeakHashMap<>();

    public static synchronized SkinManager getInstance() {
        if (sInstance == null) {
            sInstance = new SkinManager();
        }
        return sInstance;
    }

    public void init(Context context) {
        // The application context lets the prefs outlive any activity passed in.
        mPrefs = context.getApplicationContext().getSharedPreferences("skin", Context.MODE_PRIVATE);
        // Until init runs, mSuffix stays "" (day skin), and setSuffix does not persist the choice.
        mSuffix = mPrefs.getString(PREF_SUFFIX, "");
    }

    /** true when the night skin is on. */
    public boolean needChangeSkin() {
        // Any non-empty suffix counts as night. changeSkin("x") makes it "_x".
        return mSuffix.length() > 0;
    }

    public void changeSkin(String skinName) {
        setSuffix("_" + skinName);
    }

    /** Back to the day skin. */
    public void removeAnySkin() {
        setSuffix("");
    }

    public void register(Activity activity) {
        mActivities.put(activity, Boolean.TRUE);
        // Only views present now are skinned. Views added later need their own injectSkin call,
        // though the next skin change walks the whole tree again.
        injectSkin(activity.getWindow().getDecorView());
    }

    public void unregister(Activity activity) {
        mActivities.remove(activity);
    }

    /** Applies the current skin to the tagged views of this tree and remembers them. */
    public void injectSkin(View view) {
        apply(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                injectSkin(group.getChildAt(i));
            }
        }
    }

    private void setSuffix(String suffix) {
        mSuffix = suffix;
        if (mPrefs != null) {
            mPrefs.edit().putString(PREF_SUFFIX, suffix).apply();
        }
        // Iterate over copies: injectSkin and apply put into mViews during the walk, and a
        // WeakHashMap can drop keys at any time.
        for (Activity activity : new ArrayList<>(mActivities.keySet())) {
            injectSkin(activity.getWindow().getDecorView());
        }
        // Remembered views that are no longer in a registered activity's tree, such as detached
        // list rows, are switched here.
        for (View view : new ArrayList<>(mViews.keySet())) {
            apply(view);
        }
    }

    private void apply(View view) {
        Object tag = view.getTag();
        if (!(tag instanceof String) || !((String) tag).startsWith(TAG_PREFIX)) {
            return;
        }
        // Must be exactly "skin:name:attr"; a name containing ':' or a missing attr is skipped.
        // For example, "skin:bg_main:background" gives name bg_main and attr background.
        String[] parts = ((String) tag).split(":");
        if (parts.length != 3) {
            return;
        }
        mViews.put(view, Boolean.TRUE);
        // A tag may already name the night twin (BaseAdapter tags by the current skin).
        String name = parts[1];
        // Strip "_night" so both "bg_night" and "bg" map to bg; adding mSuffix then picks the twin
        // for the current skin.
        if (name.endsWith(NIGHT)) {
            name = name.substring(0, name.length() - NIGHT.length());
        }
        String attr = parts[2];
        Resources res = view.getResources();
        int id = 0;
        // The night skin tries name + suffix first, such as bg_main_night, and falls back to the
        // day resource when that is missing.
        if (needChangeSkin()) {
            id = find(res, name + mSuffix, attr);
        }
        if (id == 0) {
            id = find(res, name, attr);
        }
        if (id == 0) {
            return;
        }
        // An attr on the wrong view type, such as textColor on a non-TextView, is ignored.
        if ("textColor".equals(attr) && view instanceof TextView) {
            ((TextView) view).setTextColor(res.getColorStateList(id));
        } else if ("background".equals(attr)) {
            view.setBackgroundResource(id);
        } else if ("src".equals(attr) && view instanceof ImageView) {
            ((ImageView) view).setImageResource(id);
        }
    }

    private static int find(Resources res, String name, String attr) {
        // textColor looks only among colors. Other attrs try drawable, then mipmap, then color,
        // and the first match wins.
        String[] types = "textColor".equals(attr) ? new String[]{"color"}
                : new String[]{"drawable", "mipmap", "color"};
        for (String type : types) {
            int id = res.getIdentifier(name, type, PKG);
            if (id != 0) {
                return id;
            }
        }
        return 0;
    }
}
