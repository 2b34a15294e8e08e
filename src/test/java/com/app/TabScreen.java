package com.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.app.ui.activity.BaseActivity;
import com.melnefen.basett.R;

/** For tests: a plain screen showing one tab or column fragment (sTab), as the main screen shows its tabs. */
public class TabScreen extends BaseActivity<String> {
    /**
     * Must be set before the screen is opened; it stays set from one test to the next.
     */
    public static Fragment sTab;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // The tab is added once, on creation.
        getSupportFragmentManager().beginTransaction().add(R.id.user_wz_main_id, sTab).commit();
    }

    @Override
    protected int getActivitylayout() {
        return R.layout.user_wz_main_layout;
    }

    @Override
    protected String getTitleText() {
        return null;
    }
}
