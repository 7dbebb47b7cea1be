/*
 * Shows platform students from a paged server query, with four text fields per row, and opens
 * MyLaioStudentByNameActivity for the tapped student. Paging, pull gestures and requests come from
 * the base adapter. This class only parses each reply as a page of StudentListData and hands its
 * rows and more flag to addListData.
 */
package com.fentetro.laio.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.index.MyLaioStudentByNameActivity;
import com.fentetro.laio.data.BasePageResponseData;
import com.fentetro.laio.data.index.StudentListData;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshListView;

/**
 * 平台学员查询结果，点击学员查看其订单
 */
public class MyLaioStudentAdapter extends AbsPullListViewAdapter<StudentListData, MyLaioStudentAdapter.ViewHolder> {

    public MyLaioStudentAdapter(Context context, PullToRefreshListView listView) {
        super(context, listView);
    }

    @Override
    public void onPullItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mContext, MyLaioStudentByNameActivity.class);
        // The position arrives already corrected for list headers, so it indexes the loaded rows
        // directly.
        intent.putExtra("param_key", getItem(position));
        mContext.startActivity(intent);
    }

    class ViewHolder {
        TextView txtName;
        TextView txtPhone;
        TextView txtIDCard;
        TextView txtTeachingType;
    }

    @Override
    public View createItemView() {
        // The view is inflated without a parent, so layout parameters on the item's root view are
        // not applied.
        return mInflater.inflate(R.layout.activity_my_laio_student_item, null);
    }

    @Override
    public ViewHolder setItemHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
        holder.txtPhone = (TextView) convertView.findViewById(R.id.txtPhone);
        holder.txtIDCard = (TextView) convertView.findViewById(R.id.txtIDCard);
        holder.txtTeachingType = (TextView) convertView.findViewById(R.id.txtTeachingType);
        return holder;
    }

    @Override
    public void setItemViewContent(ViewHolder holder, StudentListData data, int position) {
        holder.txtName.setText(data.Name);
        holder.txtPhone.setText(data.Phone);
        holder.txtIDCard.setText(data.IDCardNum);
        holder.txtTeachingType.setText(data.TeachingType);
    }

    @Override
    public void doReslut(int code, String result) {
        // The TypeReference keeps the generic element type, so info is parsed as StudentListData
        // items.
        BasePageResponseData<StudentListData> data = JSON.parseObject(result,
                new TypeReference<BasePageResponseData<StudentListData>>() {
                });
        // A reply that parses to null adds nothing and leaves the listener uncalled; the base
        // still closes the pull indicator afterwards.
        if (data != null) {
            addListData(data.info, data.more);
        }
    }
}
