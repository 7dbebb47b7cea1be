/*
 * Lists class dates, one row per item, each showing its Name in the txtName view of the item
 * layout.
 */
package com.fentetro.laio.adapter;

import android.content.Context;
import android.view.View;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.data.db.ClassDateData;

import java.util.List;

/**
 * 预约日期列表
 */
public class ClassDateAdapter extends RowListAdapter<ClassDateData> {

    public ClassDateAdapter(Context context) {
        super(context, R.layout.activity_class_date_list_item);
    }

    public void setList(List<ClassDateData> list) {
        // setList does nothing but forward the list to the base replace.
        replace(list);
    }

    @Override
    protected void bind(View row, ClassDateData item) {
        setText(row, R.id.txtName, item.Name);
    }
}
