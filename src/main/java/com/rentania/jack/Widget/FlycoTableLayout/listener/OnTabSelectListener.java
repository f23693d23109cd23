/*
 * Receives tab clicks: a newly chosen tab goes to onTabSelect, and the current tab clicked again
 * goes to onTabReselect.
 */
package com.rentania.jack.Widget.FlycoTableLayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
