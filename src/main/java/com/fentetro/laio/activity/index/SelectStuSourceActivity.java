/*
 * Student-source picker: loadList queries PublicDBManager for StuSourceData rows and passes them
 * to setList from the callback, and each row is labelled by its MC field.
 */
package com.fentetro.laio.activity.index;

import com.fentetro.laio.data.db.StuSourceData;
import com.fentetro.laio.database.DBCallBack;
import com.fentetro.laio.database.PublicDBManager;

import java.util.List;

/**
 * 学员来源选择，读本地配置表（配置类型17）
 */
public class SelectStuSourceActivity extends SelectTextListActivity<StuSourceData> {

    @Override
    protected void loadList() {
        PublicDBManager.getInstance(this).queryList(StuSourceData.class, 17, new DBCallBack<StuSourceData>() {
            @Override
            public void onCallBackList(List<StuSourceData> list) {
                setList(list);
            }
        });
    }

    @Override
    protected String getItemText(StuSourceData item) {
        return item.MC;
    }

    @Override
    protected void setTitleFunc() {
        setTitle("学员来源");
    }
}
