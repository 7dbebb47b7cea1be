/*
 * Supplies the query item that the inherited product-protocol screen checks before a training
 * product is published, reading every value from the launching intent's extras: subject, class,
 * district and a list of course types.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 培训/快教产品协议：同招生产品协议，发布前按科目、班次、区域和课程类型查。
 */
public class TrainProProtocolActivity extends EnrollProProtocolActivity {

    @Override
    protected JSONObject buildFindItem(Intent intent) throws JSONException {
        JSONObject item = new JSONObject();
        item.put("TestSubId", intent.getIntExtra("TestSubId", 0));
        item.put("ClassTrainId", intent.getIntExtra("ClassTrainId", 0));
        item.put("DistrictId", intent.getIntExtra("DistrictId", 0));
        JSONArray classTypes = new JSONArray();
        // A missing ClassTypeListId extra gives null here, so the item still carries
        // ClassTypeList, as an empty array. Missing int extras become 0.
        ArrayList<Integer> ids = intent.getIntegerArrayListExtra("ClassTypeListId");
        if (ids != null) {
            for (Integer id : ids) {
                classTypes.put(id);
            }
        }
        item.put("ClassTypeList", classTypes);
        return item;
    }
}
