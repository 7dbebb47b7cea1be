package com.fentetro.laio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.data.db.TestSubData;

import java.util.List;

/**
 * 考试科目列表
 */
public class TestSubAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<TestSubData> mList;

    public TestSubAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setmList(List<TestSubData> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public TestSubData getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_test_sub_list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txtName)).setText(getItem(position).MC);
        return convertView;
    }
}
