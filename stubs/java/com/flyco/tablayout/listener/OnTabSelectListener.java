// Stand-in for FlycoTabLayout's com.flyco.tablayout.listener.OnTabSelectListener: told when a
// tab is clicked, onTabSelect for a new tab and onTabReselect for the current one.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
