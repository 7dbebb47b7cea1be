/*
 * Lists the districts of the city passed in the intent, read from the local laio_district table,
 * and shows each one by its MC text through getItemText. The query keeps non-deleted rows whose DM
 * starts with the same four characters as the city's DM, leaving out the row whose DM equals the
 * city's own code. The callback then drops entries whose MC starts with 市辖 before handing the list
 * on.
 */
package com.fentetro.laio.activity.me;

import com.fentetro.laio.activity.index.SelectTextListActivity;
import com.fentetro.laio.data.db.CityData;
import com.fentetro.laio.data.db.DistrictData;
import com.fentetro.laio.database.DBCallBack;
import com.fentetro.laio.database.PublicDBManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择区域：param_key 城市下的区县（本地 laio_district，代码前四位与城市相同），以 "result_key" 返回。
 */
public class SelectDistrictActivity extends SelectTextListActivity<DistrictData> {

    @Override
    protected void loadList() {
        CityData city = (CityData) getIntent().getSerializableExtra("param_key");
        // The city's DM needs at least four characters for substring(0, 4).
        String dm = city.getDM();
        PublicDBManager.getInstance(this).queryList(DistrictData.class, "laio_district",
                "IsDel = 0 and substr(DM, 1, 4) = ? and DM != ?",
                new String[]{dm.substring(0, 4), dm}, new DBCallBack<DistrictData>() {
                    @Override
                    public void onCallBackList(List<DistrictData> list) {
                        List<DistrictData> districts = new ArrayList<>();
                        for (DistrictData item : list) {
                            // "市辖区" placeholders are not real districts, as in TrainSiteListActivity
                            if (!item.getMC().startsWith("市辖")) {
                                districts.add(item);
                            }
                        }
                        setList(districts);
                    }
                });
    }

    @Override
    protected String getItemText(DistrictData item) {
        return item.getMC();
    }

    @Override
    protected void setTitleFunc() {
        setTitle("选择区域");
    }
}
