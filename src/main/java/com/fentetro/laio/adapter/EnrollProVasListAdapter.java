/*
 * Shows value-added services as checkbox rows and keeps the checked ones in a separate list. A tap
 * anywhere on a row toggles that item in the checked list and redraws. Each bind sets the checkbox
 * from that list, so the list, not the widget, holds the state. setList drops checks for items
 * that are absent from the new list.
 */
package com.fentetro.laio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.data.index.ProductVASData;

import java.util.ArrayList;
import java.util.List;

/**
 * 增值服务列表，点击行勾选/取消，getCheckState 返回勾选的项
 */
public class EnrollProVasListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<ProductVASData> mList;
    /**
     * Membership is decided by ProductVASData's equals, and items stay in the order they were
     * checked.
     */
    private List<ProductVASData> mCheckList = new ArrayList<>();

    public EnrollProVasListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /** 只保留仍在新列表中的勾选项 */
    public void setList(List<ProductVASData> list) {
        mList = list;
        if (list == null) {
            mCheckList.clear();
        } else {
            // Example: with A and B checked and a new list of B and C, only B stays checked.
            mCheckList.retainAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live checked list, not a copy.
     */
    public List getCheckState() {
        return mCheckList;
    }

    protected String getItemText(ProductVASData data) {
        return data.getName();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ProductVASData getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_provas_list_item, parent, false);
        }
        final ProductVASData data = getItem(position);
        CheckBox cbItem = (CheckBox) convertView.findViewById(R.id.cbItem);
        cbItem.setText(getItemText(data));
        cbItem.setChecked(mCheckList.contains(data));
        // The listener is set on every bind; otherwise a recycled view would toggle the item it
        // showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove returns false when the item was not checked, so the item is added
                // instead.
                if (!mCheckList.remove(data)) {
                    mCheckList.add(data);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
