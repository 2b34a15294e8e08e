// Stand-in for FlycoTabLayout's com.flyco.tablayout.listener.CustomTabEntity: one tab's title and
// icons (0 for no icon) as CommonTabLayout shows them.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
