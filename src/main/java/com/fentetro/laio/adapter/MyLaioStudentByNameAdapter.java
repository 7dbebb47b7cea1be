/*
 * Shows one student's orders as a paged pull-to-refresh list. Every row repeats the name and phone
 * given through sendNamePhone, while the order number and product-type label come from each
 * StudentListDataByName. doReslut parses a paged response with fastjson and hands its info list
 * and more flag to addListData. Tapping a row that has an order number opens OrderDetailsActivity
 * for that order.
 */
package com.fentetro.laio.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.me.OrderDetailsActivity;
import com.fentetro.laio.data.BasePageResponseData;
import com.fentetro.laio.data.index.StudentListDataByName;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshListView;

@SuppressWarnings({"rawtypes", "unchecked"})
public class MyLaioStudentByNameAdapter extends AbsPullListViewAdapter<StudentListDataByName, MyLaioStudentByNameAdapter.ViewHolder> {
    private String name;
    private String phone;

    // Only stores the values. Rows bound before this call keep their old text until they are bound
    // again.
    public void sendNamePhone(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }


    public MyLaioStudentByNameAdapter(Context context, PullToRefreshListView listView) {
        super(context, listView);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onPullItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tap is ignored when OrderNum is empty. OrderNum decides whether the tap counts, but
        // OrderId is what is passed, under the key param_key.
        if (!TextUtils.isEmpty(((StudentListDataByName) getItem(position)).OrderNum)) {
            Intent intent = new Intent(mContext, OrderDetailsActivity.class);
            intent.putExtra("param_key", ((StudentListDataByName) getItem(position)).OrderId);
            mContext.startActivity(intent);
        }

    }

    public class ViewHolder {
        TextView txtName;
        TextView txtPhone;
        TextView txtOrderNum;
        TextView txtProType;

    }

    @Override
    public View createItemView() {
        View view = (View) mInflater.inflate(R.layout.activity_my_laio_student_item_byname, null);
        return view;
    }

    @Override
    public ViewHolder setItemHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
        holder.txtPhone = (TextView) convertView.findViewById(R.id.txtPhone);
        holder.txtOrderNum = (TextView) convertView.findViewById(R.id.txtOrderNum);
        holder.txtProType = (TextView) convertView.findViewById(R.id.txtProType);
        return holder;
    }

    @Override
    public void setItemViewContent(ViewHolder holder, StudentListDataByName data, int position) {
        if (data != null) {
            // Name and phone come from the adapter's fields, not from data, so every row shows the
            // same pair.
            holder.txtName.setText(name);
            holder.txtPhone.setText(phone);
            holder.txtOrderNum.setText(data.OrderNum);
            holder.txtOrderNum.setTextColor(mContext.getResources().getColor(R.color.text_blue));
            // OrderType values 0 to 3 each choose a label. Any other value leaves txtProType as it
            // was.
            if(data.OrderType==0){
                holder.txtProType.setText("报名产品");
            }
            if(data.OrderType==1){
                holder.txtProType.setText("初学产品");
            }
            if(data.OrderType==2){
                holder.txtProType.setText("补训产品");
            }
            if(data.OrderType==3){
                holder.txtProType.setText("陪练产品");
            }
        }
    }

    @Override
    public void doReslut(int code, String result) {
        BasePageResponseData<StudentListDataByName> data = JSON.parseObject(result,
                new TypeReference<BasePageResponseData<StudentListDataByName>>() {
                });
        // When parsing yields null, no rows are added.
        if (data != null) {
            addListData(data.info, data.more);
        }
    }

}
