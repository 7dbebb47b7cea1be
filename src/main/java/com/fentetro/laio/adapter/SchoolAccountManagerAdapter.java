/*
 * Lists school accounts in a refreshable list. doReslut parses the JSON result into
 * SchoolAccountManagerListData and adds its info list. setItemViewContent shows each account's
 * number, name, ERP user name and a usage label. Tapping a row sends the whole
 * SchoolAccountManagerData object to the account option screen and waits for a result.
 */
package com.fentetro.laio.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.me.SchoolAccountOptActivity;
import com.fentetro.laio.data.me.SchoolAccountManagerData;
import com.fentetro.laio.data.me.SchoolAccountManagerListData;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshListView;

public class SchoolAccountManagerAdapter extends
        AbsRefreshListViewAdapter<SchoolAccountManagerData, SchoolAccountManagerAdapter.ViewHolder> {
    public SchoolAccountManagerAdapter(Context context, PullToRefreshListView mPullRefreshListView) {
        super(context, mPullRefreshListView);
    }
    
    /**
     * Builds the adapter from a context alone, without a pull-to-refresh list view.
     */
    public SchoolAccountManagerAdapter(Context context) {
        super(context);
    }
    
    @Override
    public void onPullItemClick(AdapterView<?> parent, View view, int position, long id) {
        SchoolAccountManagerData toData = getItem(position);
        Intent intent = new Intent(mContext, SchoolAccountOptActivity.class);
        // The whole item goes into the intent as an extra object. The context must be a
        // BaseTeaActivity, because the cast on the next line starts the screen with request code
        // 11.
        intent.putExtra("param_key", toData);
        ((BaseTeaActivity) mContext).startActivityForResult(intent, 11);
    }
    
    @Override
    public void doReslut(int tcpType, String result) {
        SchoolAccountManagerListData data = JSON.parseObject(result, SchoolAccountManagerListData.class);
        // A null parse result adds nothing, so the list keeps its current rows.
        if (data != null) {
            addListData(data.info);
        }
    }
    
    @Override
    public View createItemView() {
        View view = mInflater.inflate(R.layout.activity_school_account_manager_list_item, null);
        return view;
    }
    
    @Override
    public ViewHolder setItemHolder(View v) {
        ViewHolder holder = new ViewHolder();
        holder.txtSchoolNum = (TextView) v.findViewById(R.id.txt_SchoolNum);
        holder.txtSchoolName = (TextView) v.findViewById(R.id.txt_SchoolName);
        holder.txtERPUserName = (TextView) v.findViewById(R.id.txt_ERPUserName);
        holder.txtIsDefault = (TextView) v.findViewById(R.id.txt_IsDefault);
        return holder;
    }
    
    @Override
    public void setItemViewContent(ViewHolder holder, SchoolAccountManagerData data, int position) {
        if (data != null) {
            holder.txtSchoolNum.setText(data.SchoolNum);
            holder.txtSchoolName.setText(data.SchoolName);
            holder.txtERPUserName.setText(data.ERPUserName);
            // IsDefault 1 takes precedence over BindStatus. Otherwise BindStatus 1 shows the
            // usable label and any other value shows the stopped label; for example, IsDefault 0
            // with BindStatus 2 shows the stopped label.
            if (data.IsDefault == 1) {
                holder.txtIsDefault.setText("默认");
            } else {
                if (data.BindStatus == 1) {
                    holder.txtIsDefault.setText("可用");
                } else {
                    holder.txtIsDefault.setText("停止使用");
                }
            }
        }
    }
    
    class ViewHolder {
        TextView txtSchoolNum;
        TextView txtSchoolName;
        TextView txtERPUserName;
        TextView txtIsDefault;
    }
}
