package com.fentetro.laio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.data.index.OnlineApplyClassifyData;

import java.util.ArrayList;
import java.util.List;

/**
 * 网上报名分组列表：分组名称和人数
 */
public class OnlineApplyClassifyAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<OnlineApplyClassifyData.Info> mList = new ArrayList<>();

    public OnlineApplyClassifyAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /** 追加数据；重新加载前先调用 clearList */
    public void setList(List<OnlineApplyClassifyData.Info> list) {
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clearList() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public OnlineApplyClassifyData.Info getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_my_student_class_item, parent, false);
        }
        OnlineApplyClassifyData.Info data = getItem(position);
        ((TextView) convertView.findViewById(R.id.txtName)).setText(data.GroupName);
        ((TextView) convertView.findViewById(R.id.txtCount)).setText(data.Total + "人");
        return convertView;
    }
}
