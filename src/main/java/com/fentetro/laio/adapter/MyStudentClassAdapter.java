/*
 * Shows each student class as its type name and its head count with the 人 suffix, using the
 * inflate-and-bind path of RowListAdapter.
 */
package com.fentetro.laio.adapter;

import android.content.Context;
import android.view.View;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.data.index.MyStudentClassData;

import java.util.List;

/**
 * 学员分类列表：类型名称和人数
 */
public class MyStudentClassAdapter extends RowListAdapter<MyStudentClassData.Info> {

    public MyStudentClassAdapter(Context context) {
        super(context, R.layout.activity_my_student_class_item);
    }

    /** 追加数据；重新加载前先调用 clearList */
    public void setList(List<MyStudentClassData.Info> list) {
        append(list);
    }

    public void clearList() {
        // Passing null clears the rows and still redraws the list, because append skips a null
        // list but always notifies.
        replace(null);
    }

    @Override
    protected void bind(View row, MyStudentClassData.Info item) {
        setText(row, R.id.txtName, item.StuTypeName);
        setText(row, R.id.txtCount, item.StuNo + "人");
    }
}
