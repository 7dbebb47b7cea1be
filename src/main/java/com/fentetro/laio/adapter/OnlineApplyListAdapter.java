/*
 * Shows online applications in a paged pull-to-refresh list, with the buyer's name and phone on
 * each row and an optional review message. doReslut parses OnlineApplyListData and passes its
 * StuList and more flag to addListData. Tapping a row opens OnlineApplyDetailActivity with four
 * fields of the item passed as extras.
 */
package com.fentetro.laio.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.index.OnlineApplyDetailActivity;
import com.fentetro.laio.data.index.OnlineApplyListData;
import com.fentetro.laio.data.index.OnlineApplyListInfoData;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshListView;

@SuppressWarnings({"rawtypes", "unchecked"})
public class OnlineApplyListAdapter extends AbsPullListViewAdapter<OnlineApplyListInfoData, OnlineApplyListAdapter.ViewHolder> {
    public OnlineApplyListAdapter(Context context, PullToRefreshListView listView) {
        super(context, listView);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onPullItemClick(AdapterView<?> parent, View view, int position, long id) {
        OnlineApplyListInfoData data = getItem(position);
        Intent intent = new Intent(mContext, OnlineApplyDetailActivity.class);
        // The detail screen gets these fields under these exact keys, not the item itself, so the
        // keys must match what it reads.
        intent.putExtra("RegfeeId", data.RegfeeId);
        intent.putExtra("Status", data.Status);
        intent.putExtra("ApplyForStatus", data.ApplyForStatus);
        intent.putExtra("BuyerName", data.BuyerName);
        mContext.startActivity(intent);
    }

    @Override
    public void doReslut(int code, String result) {
        OnlineApplyListData data = JSON.parseObject(result, OnlineApplyListData.class);
        // In this response the list field is StuList, not info.
        addListData(data.StuList, data.more);
    }

    class ViewHolder {
        TextView txtName;
        TextView txtPhone;
        TextView txtVisit;
        TextView txtVisited;
    }

    @Override
    public View createItemView() {
        View view = (View) mInflater.inflate(R.layout.onlineapply_list_item, null);
        return view;
    }

    @Override
    public ViewHolder setItemHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
        holder.txtPhone = (TextView) convertView.findViewById(R.id.txtPhone);
        holder.txtVisit = (TextView) convertView.findViewById(R.id.txtVisit);
        holder.txtVisited = (TextView) convertView.findViewById(R.id.txtVisited);
        return holder;
    }

    @Override
    public void setItemViewContent(ViewHolder holder, OnlineApplyListInfoData data, int position) {
        holder.txtName.setText(data.BuyerName);
        holder.txtPhone.setText(data.BuyerTel);
        // 邀请始终隐藏
        holder.txtVisit.setVisibility(View.GONE);
        // The message is set on every bind, even when it is about to be hidden, so a recycled row
        // never carries over another item's text.
        holder.txtVisited.setText(data.ApplyForCheckMsg);
        // ApplyForStatus为-1时显示审核信息
        if (data.ApplyForStatus == -1) {
            holder.txtVisited.setVisibility(View.VISIBLE);
        } else {
            holder.txtVisited.setVisibility(View.GONE);
        }
    }
}
