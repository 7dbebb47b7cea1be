/*
 * List adapter for class-train entries that shows each train's name and, when its check status is
 * 0, its check message. setmList swaps in a new list and redraws, and resources is read once in
 * the constructor for the text colours.
 */
package com.fentetro.laio.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.data.parse.ClassTrainListData;

import java.util.List;

public class ClassTrainAdapter extends BaseAdapter {
    Context mContext;
    LayoutInflater mInflater;
    List<ClassTrainListData.ClassTrainData> mList;
    Resources resources;

    public ClassTrainAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        resources = context.getResources();
    }

    public List<ClassTrainListData.ClassTrainData> getmList() {
        return mList;
    }

    public void setmList(List<ClassTrainListData.ClassTrainData> mList) {
        this.mList = mList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ClassTrainListData.ClassTrainData getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The views are looked up once per inflated row and kept in its tag for later reuse.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.activity_class_train_list_item, null);
            viewHolder.textName = (TextView) convertView.findViewById(R.id.txt_TrainName);
            viewHolder.textState = (TextView) convertView.findViewById(R.id.txt_CheckMsg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ClassTrainListData.ClassTrainData Data = mList.get(position);
        // Both branches set the visibility so a recycled row never keeps an earlier item's
        // message; any status other than 0 hides it.
        if (Integer.valueOf(Data.getCheckStatus()) == 0) {
            viewHolder.textState.setVisibility(View.VISIBLE);
            viewHolder.textState.setText(Data.getCheckMsg());
        } else {
            viewHolder.textState.setVisibility(View.GONE);
        }
        // Entries whose getIsSystem equals 1 draw the name in gray and all others in black; both
        // branches set the colour because rows are reused.
        if (Data.getIsSystem() == 1) {
            viewHolder.textName.setTextColor(resources.getColor(R.color.text_gray));
        } else {
            viewHolder.textName.setTextColor(resources.getColor(R.color.text_black));
        }
        viewHolder.textName.setText(Data.getTrainName());
        return convertView;
    }

    class ViewHolder {
        TextView textName;
        TextView textState;
    }
}
