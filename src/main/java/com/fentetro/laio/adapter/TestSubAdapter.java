/*
 * Lists exam subjects by their MC text, one per row; setmList replaces the whole list, and a null
 * list empties it.
 */
package com.fentetro.laio.adapter;

import android.content.Context;
import android.view.View;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.data.db.TestSubData;

import java.util.List;

/**
 * 考试科目列表
 */
public class TestSubAdapter extends RowListAdapter<TestSubData> {

    public TestSubAdapter(Context context) {
        super(context, R.layout.activity_test_sub_list_item);
    }

    public void setmList(List<TestSubData> list) {
        replace(list);
    }

    @Override
    protected void bind(View row, TestSubData item) {
        setText(row, R.id.txtName, item.MC);
    }
}
