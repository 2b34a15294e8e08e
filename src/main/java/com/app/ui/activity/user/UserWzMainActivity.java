/*
 * Hosts the list fragment for the user's own items in the user_wz_main_id container. initFragment
 * creates the fragment and sets the IS_USER_WZ view type before attaching it. It then replaces
 * whatever the container holds, all in one committed transaction started from onActivityCreate.
 */
package com.app.ui.activity.user;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.app.ui.activity.BaseActivity;
import com.app.ui.fragment.main.JxNewsMainWzPageItemFragment;
import com.app.utils.AppConstant;
import com.melnefen.basett.R;

/**
 * 我的问政
 */

public class UserWzMainActivity extends BaseActivity<String> {
    private JxNewsMainWzPageItemFragment mWzFragment;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        initFragment();
    }

    private void initFragment() {
        FragmentManager fg = getSupportFragmentManager();
        FragmentTransaction transaction1 = fg.beginTransaction();
        mWzFragment = new JxNewsMainWzPageItemFragment();
        mWzFragment.setTypeView(AppConstant.IS_USER_WZ);
        transaction1.replace(R.id.user_wz_main_id, mWzFragment);
        transaction1.commit();
    }


    @Override
    protected int getActivitylayout() {
        return R.layout.user_wz_main_layout;
    }

    @Override
    protected String getTitleText() {
        return "我的问政";
    }
}
