/*
 * Backs a list of ClassTypeData rows, each a name and a checkbox, and keeps the ticked items in a
 * separate selection list that callers read through getSelectList. setList swaps in the data and
 * refreshes the view. getView inflates a row or reuses one through its ViewHolder tag, restores
 * the tick from the selection list, then wires a listener that adds or removes the row's item as
 * the box changes. The selection list is never cleared here, so it outlives setList calls.
 */
package com.fentetro.laio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.data.db.ClassTypeData;

import java.util.ArrayList;
import java.util.List;

public class ClassTypeAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Membership is tested with contains and removal with remove, both of which go by
     * ClassTypeData's equals.
     */
    private List<ClassTypeData> mSelectList = new ArrayList<>(); // 选中列表

    public List<ClassTypeData> getSelectList() {
        return mSelectList;
    }

    private List<ClassTypeData> mList;

    public List<ClassTypeData> getList() {
        return mList;
    }

    /**
     * A null list is stored but triggers no refresh; getCount and getItem then treat the adapter
     * as empty.
     */
    public void setList(List<ClassTypeData> list) {
        mList = list;
        if (mList != null) {
            notifyDataSetChanged();
        }
    }

    public ClassTypeAdapter(Context mContext) {
        super();
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ClassTypeData getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so the same item can get a different id after setList or
        // a reorder.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A row is inflated only when no recycled view is passed in. Its holder is stored as the
        // tag so that later binds skip the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.activity_class_type_list_item, null);
            holder.textName = (TextView) convertView.findViewById(R.id.txt_Name);
            holder.chkBoxState = (CheckBox) convertView.findViewById(R.id.checkbox_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ClassTypeData item = mList.get(position);

        holder.textName.setText(item.getName());

        // The old listener is cleared before the checked state is restored from mSelectList, so a
        // recycled row shows this item's own tick without touching the selection.
        holder.chkBoxState.setOnCheckedChangeListener(null);
        holder.chkBoxState.setChecked(mSelectList.contains(item));
        holder.chkBoxState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The listener looks up mList by the captured position when the box is
                    // toggled, so it adds whatever item sits at that index at that moment.
                    mSelectList.add(mList.get(position));
                } else {
                    mSelectList.remove(mList.get(position));
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView textName;
        CheckBox chkBoxState;
    }
}
