/*
 * Lists pickup addresses, one Addr text per row; setmList replaces all rows, and a null list
 * leaves the list empty.
 */
package com.fentetro.laio.adapter;

import android.content.Context;
import android.view.View;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.data.me.TransferAddrData;

import java.util.List;

/**
 * 接送地址列表
 */
public class TransferAddressAdapter extends RowListAdapter<TransferAddrData> {

    public TransferAddressAdapter(Context context) {
        super(context, R.layout.activity_transfer_address_list_item);
    }

    public void setmList(List<TransferAddrData> list) {
        replace(list);
    }

    @Override
    protected void bind(View row, TransferAddrData item) {
        setText(row, R.id.txtAddr, item.Addr);
    }
}
