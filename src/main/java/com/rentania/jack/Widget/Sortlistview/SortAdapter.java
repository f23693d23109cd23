/*
 * Shows SortModel rows, each with its name and an upper-cased letter header. The header is visible
 * only on the first row that has that initial, so headers group the rows only when the list is
 * sorted by letter.
 */
package com.rentania.jack.Widget.Sortlistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentania.jack.R;

import java.util.List;

/**
 * 按首字母分组的列表：每组第一行显示字母头
 */
public class SortAdapter extends BaseAdapter {
    private final Context context;
    private final List<SortModel> list;

    public SortAdapter(Context context, List<SortModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Recycled rows keep their child views, and every field is set again below.
        if (view == null) view = View.inflate(context, R.layout.jack_item_sort, null);
        TextView letter = view.findViewById(R.id.jack_sort_letter);
        TextView name = view.findViewById(R.id.jack_sort_name);
        SortModel model = list.get(position);
        // getSortLetters must be non-null and non-empty, or charAt(0) fails. For example, initials
        // A, A, B show headers on rows 0 and 2 only.
        String first = model.getSortLetters().toUpperCase();
        letter.setVisibility(position == getPositionForSection(first.charAt(0)) ? View.VISIBLE : View.GONE);
        letter.setText(first);
        name.setText(model.getName());
        return view;
    }

    /**
     * 某个字母第一次出现的行，没有返回-1
     */
    public int getPositionForSection(int section) {
        // Scans the whole list on every call, so each getView costs O(n). section is compared as a
        // char code; 'B', for example, is 66.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) return i;
        }
        return -1;
    }
}
