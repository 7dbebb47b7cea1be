/*
 * Enroll-reason picker: loadList queries PublicDBManager for EnrollReasonData rows and hands them
 * to setList from the callback, and each row is labelled by its MC field.
 */
package com.fentetro.laio.activity.index;

import com.fentetro.laio.data.db.EnrollReasonData;
import com.fentetro.laio.database.DBCallBack;
import com.fentetro.laio.database.PublicDBManager;

import java.util.List;

/**
 * 报考原因选择，读本地配置表（配置类型11）
 */
public class SelectEnrollReasonActivity extends SelectTextListActivity<EnrollReasonData> {

    @Override
    protected void loadList() {
        PublicDBManager.getInstance(this).queryList(EnrollReasonData.class, 11, new DBCallBack<EnrollReasonData>() {
            @Override
            public void onCallBackList(List<EnrollReasonData> list) {
                setList(list);
            }
        });
    }

    @Override
    protected String getItemText(EnrollReasonData item) {
        return item.MC;
    }

    @Override
    protected void setTitleFunc() {
        setTitle("报考原因");
    }
}
