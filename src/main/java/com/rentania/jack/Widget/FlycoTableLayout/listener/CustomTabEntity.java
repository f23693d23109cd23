/*
 * Describes one tab: its title and its icons for the selected and unselected states.
 */
package com.rentania.jack.Widget.FlycoTableLayout.listener;

/**
 * 一个标签的标题和图标
 */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
