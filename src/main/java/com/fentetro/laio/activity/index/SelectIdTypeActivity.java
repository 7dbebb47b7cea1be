/*
 * ID-type picker: loadList queries PublicDBManager for IdTypeData rows and passes them to setList
 * from the callback, and each row is labelled by its MC field.
 */
package com.fentetro.laio.activity.index;

import com.fentetro.laio.data.db.IdTypeData;
import com.fentetro.laio.database.DBCallBack;
import com.fentetro.laio.database.PublicDBManager;

import java.util.List;

/**
 * 身份证明类型选择，读本地配置表（配置类型19，与录入页 queryById 相同）
 */
public class SelectIdTypeActivity extends SelectTextListActivity<IdTypeData> {

    @Override
    protected void loadList() {
        PublicDBManager.getInstance(this).queryList(IdTypeData.class, 19, new DBCallBack<IdTypeData>() {
            @Override
            public void onCallBackList(List<IdTypeData> list) {
                setList(list);
            }
        });
    }

    @Override
    protected String getItemText(IdTypeData item) {
        return item.MC;
    }

    @Override
    protected void setTitleFunc() {
        setTitle("身份证明类型");
    }
}
