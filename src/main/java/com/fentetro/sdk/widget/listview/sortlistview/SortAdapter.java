/*
 * Feeds a list of SortModel rows to a list view and passes the drawing of each row to the
 * ISortAdapter, along with whether the row starts a new key group. The list is kept by reference,
 * so the caller's changes show after notifyDataSetChanged.
 */
package com.fentetro.sdk.widget.listview.sortlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter of a sort list; rows are drawn by the owner's ISortAdapter, told whether a row opens
 * its letter group.
 */
public class SortAdapter<T> extends BaseAdapter {
    public interface ISortAdapter<T> {
        public View getView(int position, View view, ViewGroup parent, boolean isFirst, SortModel<T> data);
    }

    private List<SortModel<T>> list;
    private ISortAdapter<T> rows;

    public SortAdapter(List<SortModel<T>> list, ISortAdapter<T> rows) {
        this.list = list;
        this.rows = rows;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SortModel<T> getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SortModel<T> data = list.get(position);
        // A row opens a group when it is first or its key differs from the row above it, so keys
        // A, A, B give true, false, true. This needs the list sorted by key, and getKey must not
        // return null.
        boolean isFirst = position == 0 || !data.getKey().equals(list.get(position - 1).getKey());
        return rows.getView(position, convertView, parent, isFirst, data);
    }
}
