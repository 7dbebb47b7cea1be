/*
 * Shows school notices as list rows with a title, a message and a date. Row views are reused
 * through a ViewHolder kept in each view's tag.
 */
package com.fentetro.laio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.data.index.SchoolNoticeData;

import java.util.List;

/**
 * 消息列表
 */
public class SmsSchoolNoticeListAdapter extends BaseAdapter {
    Context mContext;
    private List<SchoolNoticeData> mList;
    LayoutInflater mInflater;
    
    public SmsSchoolNoticeListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }
    
    /**
     * Returns the field itself, not a copy, so callers share the list the adapter displays.
     */
    public List<SchoolNoticeData> getmList() {
        return mList;
    }
    
    public void setList(List<SchoolNoticeData> mList) {
        // This setter has no null check and always notifies, so passing null empties the shown
        // rows.
        this.mList = mList;
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }
    
    @Override
    public SchoolNoticeData getItem(int position) {
        return mList == null ? null : mList.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.activity_sms_jxtz_content_list_item, null);
            holder.tv_ordernum = (TextView) convertView.findViewById(R.id.tv_ordernum);
            holder.tv_ordertext = (TextView) convertView.findViewById(R.id.tv_ordertext);
            holder.tv_ordertime = (TextView) convertView.findViewById(R.id.tv_ordertime);
            holder.tv_orderdetail = (TextView) convertView.findViewById(R.id.tv_orderdetail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // Reads mList directly; the list view asks for rows only while getCount is above zero,
        // which needs a non-null list.
        SchoolNoticeData item = mList.get(position);
        
        holder.tv_ordernum.setText(item.title);
        holder.tv_ordertext.setText(item.msg);
        holder.tv_ordertime.setText(item.puddate);
        // The detail view in the row layout is always hidden for notices.
        holder.tv_orderdetail.setVisibility(View.GONE);
        
        return convertView;
    }
    
    class ViewHolder {
        TextView tv_ordernum;
        TextView tv_ordertext;
        TextView tv_ordertime;
        TextView tv_orderdetail;
    }
    
}
