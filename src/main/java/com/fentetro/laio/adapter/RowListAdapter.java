/*
 * Base for single-layout list adapters that own their rows in mList. Subclasses load data through
 * replace or append, and both of these notify the view. Subclasses also implement bind. getView
 * inflates the layout only when no recycled row is passed, then calls bind for the item at that
 * position.
 */
package com.fentetro.laio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一布局的列表适配器：每行由 layout 生成，bind 填写该行
 */
public abstract class RowListAdapter<T> extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final int mLayout;
    protected final List<T> mList = new ArrayList<>();

    protected RowListAdapter(Context context, int layout) {
        mInflater = LayoutInflater.from(context);
        mLayout = layout;
    }

    /** 用 list 替换全部数据 */
    protected void replace(List<T> list) {
        // Clearing before append means that a null list empties the adapter rather than leaving
        // the old rows.
        mList.clear();
        append(list);
    }

    /** 追加数据 */
    protected void append(List<T> list) {
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries the layout and its old values, so bind must set every
        // view it uses.
        if (convertView == null) {
            convertView = mInflater.inflate(mLayout, parent, false);
        }
        bind(convertView, getItem(position));
        return convertView;
    }

    protected abstract void bind(View row, T item);

    protected static void setText(View row, int id, CharSequence text) {
        ((TextView) row.findViewById(id)).setText(text);
    }
}
