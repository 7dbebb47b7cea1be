/*
 * Training-type picker: loadList queries PublicDBManager for TrainingTypeData rows and passes them
 * to setList from the callback, and each row is labelled by its MC field.
 */
package com.fentetro.laio.activity.index;

import com.fentetro.laio.data.db.TrainingTypeData;
import com.fentetro.laio.database.DBCallBack;
import com.fentetro.laio.database.PublicDBManager;

import java.util.List;

/**
 * 培训类型选择，读本地配置表（配置类型18）
 */
public class SelectTrainingTypeActivity extends SelectTextListActivity<TrainingTypeData> {

    @Override
    protected void loadList() {
        PublicDBManager.getInstance(this).queryList(TrainingTypeData.class, 18, new DBCallBack<TrainingTypeData>() {
            @Override
            public void onCallBackList(List<TrainingTypeData> list) {
                setList(list);
            }
        });
    }

    @Override
    protected String getItemText(TrainingTypeData item) {
        return item.MC;
    }

    @Override
    protected void setTitleFunc() {
        setTitle("培训类型");
    }
}
