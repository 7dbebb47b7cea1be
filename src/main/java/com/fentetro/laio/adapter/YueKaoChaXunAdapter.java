/*
 * Shows exam booking query results, one getTestSubInfo text per row.
 */
package com.fentetro.laio.adapter;

import android.content.Context;
import android.view.View;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.data.index.YueKaoChaXunData;

import java.util.List;

/**
 * 约考查询结果：每行一个考试科目
 */
public class YueKaoChaXunAdapter extends RowListAdapter<YueKaoChaXunData.Info> {

    public YueKaoChaXunAdapter(Context context, List<YueKaoChaXunData.Info> list) {
        super(context, R.layout.yuekaochaxun_item);
        // The constructor loads the first list itself, and DataChange later swaps in a whole new
        // one; a null list at either point shows no rows.
        append(list);
    }

    public void DataChange(List<YueKaoChaXunData.Info> list) {
        replace(list);
    }

    @Override
    protected void bind(View row, YueKaoChaXunData.Info item) {
        setText(row, R.id.txtName, item.getTestSubInfo());
    }
}
