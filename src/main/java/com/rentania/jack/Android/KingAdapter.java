/*
 * Backs a list with a plain row count rather than a data list. Subclasses create a holder for each
 * inflated row and fill it per position. The wiring of views into the holder is handed to
 * KingActivity.bindViews with the "it_" prefix.
 */
package com.rentania.jack.Android;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 列表适配器：按条数显示，holder 的控件字段按 "it_"+holder的TAG+"_"+字段名 绑定
 */
public abstract class KingAdapter extends BaseAdapter {

    private int count;
    private final int layoutId;

    public KingAdapter(int count, int layoutId) {
        this.count = count;
        this.layoutId = layoutId;
    }

    public abstract Object newHolder();

    public abstract void padData(int position, Object holder);

    /**
     * Replaces the row count before asking the list to redraw; the inherited no-argument call
     * keeps the old count.
     */
    public void notifyDataSetChanged(int count) {
        this.count = count;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Items carry no data of their own; the position itself is returned.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object holder;
        // A holder is created and bound only when a row is inflated. Recycled rows reuse the
        // holder kept in the tag, so padData must overwrite every field it shows.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            holder = newHolder();
            KingActivity.bindViews(holder, Object.class, convertView, "it_");
            convertView.setTag(holder);
        } else {
            holder = convertView.getTag();
        }
        padData(position, holder);
        return convertView;
    }
}
