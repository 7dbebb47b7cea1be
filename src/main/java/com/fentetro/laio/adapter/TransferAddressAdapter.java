package com.fentetro.laio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.data.me.TransferAddrData;

import java.util.List;

/**
 * 接送地址列表
 */
public class TransferAddressAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<TransferAddrData> mList;

    public TransferAddressAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setmList(List<TransferAddrData> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public TransferAddrData getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_transfer_address_list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txtAddr)).setText(getItem(position).Addr);
        return convertView;
    }
}
