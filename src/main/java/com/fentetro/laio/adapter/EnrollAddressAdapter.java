/*
 * Lists enrollment addresses from EnrollAddressListData, one row per entry, each showing its Addr
 * text in txtAddr; setmList forwards a new list to the base replace.
 */
package com.fentetro.laio.adapter;

import android.content.Context;
import android.view.View;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.data.me.EnrollAddressListData;

import java.util.List;

/**
 * 报名地址列表
 */
public class EnrollAddressAdapter extends RowListAdapter<EnrollAddressListData.EnrollAddressData> {

    public EnrollAddressAdapter(Context context) {
        super(context, R.layout.activity_enroll_address_list_item);
    }

    public void setmList(List<EnrollAddressListData.EnrollAddressData> list) {
        replace(list);
    }

    @Override
    protected void bind(View row, EnrollAddressListData.EnrollAddressData item) {
        setText(row, R.id.txtAddr, item.Addr);
    }
}
