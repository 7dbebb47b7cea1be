/*
 * Lists training class entries, one row per item, each showing its Name in txtName; setmList
 * forwards the new list to the base replace.
 */
package com.fentetro.laio.adapter;

import android.content.Context;
import android.view.View;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.data.db.ClassRegData;

import java.util.List;

/**
 * 培训班次列表
 */
public class ClassRegAdapter extends RowListAdapter<ClassRegData> {

    public ClassRegAdapter(Context context) {
        super(context, R.layout.activity_class_reg_list_item);
    }

    public void setmList(List<ClassRegData> list) {
        replace(list);
    }

    @Override
    protected void bind(View row, ClassRegData item) {
        setText(row, R.id.txtName, item.Name);
    }
}
