package com.fentetro.laio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.data.index.MyStudentClassData;

import java.util.ArrayList;
import java.util.List;

/**
 * 学员分类列表：类型名称和人数
 */
public class MyStudentClassAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<MyStudentClassData.Info> mList = new ArrayList<>();

    public MyStudentClassAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /** 追加数据；重新加载前先调用 clearList */
    public void setList(List<MyStudentClassData.Info> list) {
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
    public MyStudentClassData.Info getItem(int position) {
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
        MyStudentClassData.Info data = getItem(position);
        ((TextView) convertView.findViewById(R.id.txtName)).setText(data.StuTypeName);
        ((TextView) convertView.findViewById(R.id.txtCount)).setText(data.StuNo + "人");
        return convertView;
    }
}
