/*
 * Fills the pull-to-refresh list of report orders. Each server reply is parsed in doReslut and
 * appended through addListData together with its More flag. Each row shows the server's HTML text
 * and a status name. A tap opens the report detail screen for that order's Id through
 * startActivityForResult with FinishedReportOrderActivity.REQUEST_ITEM_CODE, so the hosting
 * activity gets a result when that screen closes.
 */
package com.fentetro.laio.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.FinishedReportOrderActivity;
import com.fentetro.laio.activity.StuReportDetailActivity;
import com.fentetro.laio.data.me.OrdGrpDetailsData;
import com.fentetro.laio.data.me.OrdGrpDetailsListData;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshListView;

/**
 * 报名推广的订单列表，点击查看上报订单详情，返回后页面重新加载
 */
public class ReportOrderListAdapter extends AbsPullListViewAdapter<OrdGrpDetailsData, ReportOrderListAdapter.ViewHolder> {

    public ReportOrderListAdapter(Context context, PullToRefreshListView listView) {
        super(context, listView);
    }

    public void clearDataList() {
        // Empties the shared list and redraws, so rows of the earlier load are gone before the
        // next load adds its pages.
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onPullItemClick(AdapterView<?> parent, View view, int position, long id) {
        // mContext has to be an Activity here, because the cast below is needed to reach
        // startActivityForResult.
        Intent intent = new Intent(mContext, StuReportDetailActivity.class);
        intent.putExtra(StuReportDetailActivity.PARAM_KEY_1, getItem(position).Id);
        ((Activity) mContext).startActivityForResult(intent, FinishedReportOrderActivity.REQUEST_ITEM_CODE);
    }

    class ViewHolder {
        TextView txtContent;
        TextView txtState;
    }

    @Override
    public View createItemView() {
        return mInflater.inflate(R.layout.item_report_list, null);
    }

    @Override
    public ViewHolder setItemHolder(View v) {
        ViewHolder holder = new ViewHolder();
        holder.txtContent = (TextView) v.findViewById(R.id.txt_OrderContent);
        holder.txtState = (TextView) v.findViewById(R.id.txtState);
        return holder;
    }

    @Override
    public void setItemViewContent(ViewHolder holder, OrdGrpDetailsData data, int position) {
        // View is HTML made by the server for the row
        holder.txtContent.setText(data.View == null ? "" : Html.fromHtml(data.View));
        String state;
        // -7, -6 and -1 show 退款中; -5 to -3 show 已取消; -2 shows 已退款; 0, 1 and 2 are 受理中, 待培训 and
        // 已完成; any other code leaves the state blank.
        switch (data.Status) {
            case -7:
            case -6:
            case -1:
                state = "退款中";
                break;
            case -5:
            case -4:
            case -3:
                state = "已取消";
                break;
            case -2:
                state = "已退款";
                break;
            case 0:
                state = "受理中";
                break;
            case 1:
                state = "待培训";
                break;
            case 2:
                state = "已完成";
                break;
            default:
                state = "";
                break;
        }
        holder.txtState.setText(state);
    }

    @Override
    public void doReslut(int code, String result) {
        OrdGrpDetailsListData data = JSON.parseObject(result, OrdGrpDetailsListData.class);
        // A null parse result adds no rows and leaves the list as it was.
        if (data != null) {
            addListData(data.OrderList, data.More);
        }
    }
}
