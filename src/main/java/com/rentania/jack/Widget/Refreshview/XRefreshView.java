/*
 * Wraps the first AbsListView among its children and turns two gestures into callbacks. Dragging
 * down from the list top and releasing past a threshold fires onRefresh, and bringing the last row
 * into view fires onLoadMore. The refreshing and loading flags block repeat callbacks until
 * stopRefresh or stopLoadMore clears them.
 */
package com.rentania.jack.Widget.Refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * 包着列表的容器：在顶部下拉松手回调onRefresh，列表滑到底回调onLoadMore，直到stopLoadMore
 */
public class XRefreshView extends LinearLayout implements AbsListView.OnScrollListener {
    private boolean pullRefresh, pullLoad, refreshing, loading;
    private SimpleXRefreshListener listener;
    private AbsListView listView;
    private float downY;
    /**
     * touchSlop is the system's drag threshold. refreshDistance is 40 dp in pixels, for example 80
     * px at density 2.
     */
    private final int touchSlop, refreshDistance;

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshDistance = (int) (40 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation finishes, so the search runs here.
        listView = findList(this);
        if (listView != null) listView.setOnScrollListener(this);
    }

    /**
     * Searches depth-first and returns the first AbsListView in child order, direct or nested, or
     * null if there is none.
     */
    private static AbsListView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof AbsListView) return (AbsListView) child;
            if (child instanceof ViewGroup) {
                AbsListView list = findList((ViewGroup) child);
                if (list != null) return list;
            }
        }
        return null;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoad = enable;
    }

    public void setXRefreshViewListener(SimpleXRefreshListener listener) {
        this.listener = listener;
    }

    public void stopRefresh() {
        refreshing = false;
    }

    public void stopLoadMore() {
        loading = false;
    }

    private boolean atTop() {
        // Without a list, the view counts as being at the top.
        return listView == null || !listView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        // Takes the gesture from the list only for a downward drag beyond touchSlop while the list
        // cannot scroll further up.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && pullRefresh && !refreshing
                && ev.getY() - downY > touchSlop && atTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Halving the finger travel adds drag resistance. A 200 px pull gives dy 100, which passes
        // an 80 px refreshDistance; a 120 px pull gives 60 and only springs back.
        float dy = Math.max(0, ev.getY() - downY) / 2;
        View target = listView != null ? listView : this;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Returning false while refresh is off declines the rest of the gesture.
                return pullRefresh;
            case MotionEvent.ACTION_MOVE:
                target.setTranslationY(dy);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Translation resets on both release and cancel, but only a release can trigger a
                // refresh.
                target.setTranslationY(0);
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && dy > refreshDistance
                        && pullRefresh && !refreshing && listener != null) {
                    refreshing = true;
                    listener.onRefresh();
                }
                break;
        }
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (pullLoad && !loading && listener != null && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = true;
            listener.onLoadMore(false);
        }
    }

    /**
     * Empty defaults, so callers override only what they need. This view always passes false to
     * onLoadMore.
     */
    public static class SimpleXRefreshListener {
        public void onRefresh() {
        }

        public void onLoadMore(boolean isSilence) {
        }
    }
}
