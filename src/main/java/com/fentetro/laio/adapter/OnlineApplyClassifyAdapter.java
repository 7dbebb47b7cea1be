/*
 * Lists online application groups as the group name and its total with the 人 suffix, on the same
 * row layout as the student class list, whose txtName and txtCount views bind fills.
 */
package com.fentetro.laio.adapter;

import android.content.Context;
import android.view.View;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.data.index.OnlineApplyClassifyData;

import java.util.List;

/**
 * 网上报名分组列表：分组名称和人数
 */
public class OnlineApplyClassifyAdapter extends RowListAdapter<OnlineApplyClassifyData.Info> {

    public OnlineApplyClassifyAdapter(Context context) {
        super(context, R.layout.activity_my_student_class_item);
    }

    /** 追加数据；重新加载前先调用 clearList */
    public void setList(List<OnlineApplyClassifyData.Info> list) {
        // Appends without clearing, so calling it twice without clearList in between shows each
        // row twice.
        append(list);
    }

    public void clearList() {
        replace(null);
    }

    @Override
    protected void bind(View row, OnlineApplyClassifyData.Info item) {
        setText(row, R.id.txtName, item.GroupName);
        setText(row, R.id.txtCount, item.Total + "人");
    }
}
