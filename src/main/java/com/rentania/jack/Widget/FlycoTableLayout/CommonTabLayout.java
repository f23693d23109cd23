/*
 * Lays out one equally weighted TextView per tab entry and keeps the selected index in currentTab,
 * colouring only that tab as selected. setTabData rebuilds the whole row and reapplies the
 * remembered index. A click on a tab either reselects it or moves the selection, and in both cases
 * notifies the listener.
 */
package com.rentania.jack.Widget.FlycoTableLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentania.jack.Widget.FlycoTableLayout.listener.CustomTabEntity;
import com.rentania.jack.Widget.FlycoTableLayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * 横排的标签栏：每个标题一个TextView，点击回调onTabSelect，点当前的回调onTabReselect
 */
public class CommonTabLayout extends LinearLayout {
    private static final int SELECT_COLOR = 0xFFFF7F00, UNSELECT_COLOR = 0xFF666666;
    /**
     * Kept across calls to setTabData. An index beyond the new tab count leaves every tab
     * unselected.
     */
    private int currentTab;
    private OnTabSelectListener listener;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        removeAllViews();
        for (int i = 0; i < tabEntities.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabEntities.get(i).getTabTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(15);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a click does nothing, not even a change of highlight.
                    if (listener == null) return;
                    if (position == currentTab) {
                        listener.onTabReselect(position);
                    } else {
                        // The highlight moves before onTabSelect runs, so the listener already
                        // sees the new selection.
                        setCurrentTab(position);
                        listener.onTabSelect(position);
                    }
                }
            });
            // A width of 0 with weight 1 splits the row evenly, so four tabs each get a quarter.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentTab(currentTab);
    }

    public void setCurrentTab(int position) {
        // Changes only the highlight and never fires the listener.
        currentTab = position;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? SELECT_COLOR : UNSELECT_COLOR);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }
}
