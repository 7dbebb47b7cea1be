/*
 * Shows the order groups of an OrdGrpListData as a status name and an order count per row. The
 * adapter keeps the caller's data object itself, so getCount and getItem read GroupList afresh on
 * each call. After the page changes that object, it only needs to call notifyDataSetChanged.
 */
package com.fentetro.laio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.data.me.OrdGrpData;
import com.fentetro.laio.data.me.OrdGrpListData;

/**
 * 订单分组列表：分组名称和订单数。与页面共用同一个 OrdGrpListData，页面改数据后只需刷新
 */
public class OrderGrpTransferAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private OrdGrpListData mData;

    public OrderGrpTransferAdapter(Context context, OrdGrpListData data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    /** 分组代码对应的名称 */
    public String getGroupName(int GroupDM) {
        // Codes 2, 3, 4, 7 and 8 have names; any other code, for example 5, yields an empty
        // string, so that row shows only its count.
        switch (GroupDM) {
            case 2:
                return "退款中";
            case 3:
                return "待付款";
            case 4:
                return "待培训";
            case 7:
                return "待评价";
            case 8:
                return "已完成";
            default:
                return "";
        }
    }

    @Override
    public int getCount() {
        // A null GroupList counts as zero rows, so the list stays empty until the page fills it.
        return mData.GroupList == null ? 0 : mData.GroupList.size();
    }

    @Override
    public OrdGrpData getItem(int position) {
        return mData.GroupList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.ordergrptransfer_item, parent, false);
        }
        OrdGrpData data = getItem(position);
        ((TextView) convertView.findViewById(R.id.txtName)).setText(getGroupName(data.GroupDM));
        ((TextView) convertView.findViewById(R.id.txtCount)).setText(String.valueOf(data.Quantity));
        return convertView;
    }
}
