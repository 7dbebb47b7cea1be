/*
 * Simple list adapter that shows class-time entries, one row per ClassTimeData with its name and a
 * begin-end time range; setList replaces the backing list and redraws, and a null list shows no
 * rows.
 */
package com.fentetro.laio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.data.parse.ClassTimeListData;

import java.util.List;

public class ClassTimeAdapter extends BaseAdapter {
    Context mContext;
    LayoutInflater mInflater;
    List<ClassTimeListData.ClassTimeData> List;

    public ClassTimeAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public List<ClassTimeListData.ClassTimeData> getmList() {
        return List;
    }

    public void setList(List<ClassTimeListData.ClassTimeData> mList) {
        List = mList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return List == null ? 0 : List.size();
    }

    @Override
    public ClassTimeListData.ClassTimeData getItem(int position) {
        return List == null ? null : List.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row inflates the layout and caches both text views in its tag; a recycled row
        // takes the cached holder back.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.activity_class_time_list_item, null);
            viewHolder.textName = (TextView) convertView.findViewById(R.id.txt_ClassName);
            viewHolder.textTime = (TextView) convertView.findViewById(R.id.txt_ClassTime);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (com.fentetro.laio.adapter.ClassTimeAdapter.ViewHolder) convertView.getTag();
        }
        ClassTimeListData.ClassTimeData Data = List.get(position);

        viewHolder.textName.setText(Data.getTimeName());
        // Joins the two times with a hyphen, so a begin time of 08:00 and an end time of 08:45
        // show as 08:00-08:45.
        viewHolder.textTime.setText(Data.getBeginTime() + "-" + Data.getEndTime());
        return convertView;
    }

    class ViewHolder {
        TextView textName;
        TextView textTime;
    }
}
