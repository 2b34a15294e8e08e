/*
 * The three values are fixed by the constructor and only read back through the CustomTabEntity
 * getters that the tab layout calls.
 */
package com.app.bean.tab;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * One tab of a CommonTabLayout: its title and its selected/unselected icons (0 for none).
 */
public class AppTabEntity implements CustomTabEntity {

    /**
     * These fields are not final, but nothing after the constructor writes them.
     */
    private String title;
    private int selectedIcon;
    private int unSelectedIcon;

    public AppTabEntity(String title, int selectedIcon, int unSelectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unSelectedIcon;
    }
}
