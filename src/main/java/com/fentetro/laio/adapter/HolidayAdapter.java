/*
 * Lists holidays, one row per item, each showing its Name in txtName and its HolidayDate text in
 * txtDate; setmList forwards a new list to the base replace.
 */
package com.fentetro.laio.adapter;

import android.content.Context;
import android.view.View;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.data.db.HolidayData;

import java.util.List;

/**
 * 节假日列表
 */
public class HolidayAdapter extends RowListAdapter<HolidayData> {

    public HolidayAdapter(Context context) {
        super(context, R.layout.activity_holiday_list_item);
    }

    public void setmList(List<HolidayData> list) {
        replace(list);
    }

    @Override
    protected void bind(View row, HolidayData item) {
        setText(row, R.id.txtName, item.Name);
        setText(row, R.id.txtDate, item.HolidayDate);
    }
}
