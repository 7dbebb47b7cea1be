/*
 * Parses one batch entry from JSON into a BatchDate string and a CarTypeList. Each CarTypeList
 * element goes to CarTypeData.InitData, which in turn builds its GroundData entries, so one call
 * builds the whole BatchDate, CarType, Ground tree.
 */
package com.fentetro.laio.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 批量预约课程们上课日期及车型类型时间段
 */
public class BatchDateData {

    private String BatchDate;
    private List<CarTypeData> CarTypeList;

    /**
     * The list starts empty so InitData can append to it directly.
     */
    public BatchDateData() {
        CarTypeList = new ArrayList<>();
    }

    /**
     * A missing BatchDate or CarTypeList key, or any failure deeper in the tree, throws
     * JSONException.
     */
    public static BatchDateData InitData(JSONObject js) throws JSONException {
        BatchDateData tmp = new BatchDateData();
        tmp.BatchDate = js.getString("BatchDate");
        JSONArray jsonArray = js.getJSONArray("CarTypeList");

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jb = jsonArray.getJSONObject(i);
            tmp.CarTypeList.add(CarTypeData.InitData(jb));
        }
        return tmp;
    }

    public String getBatchDate() {
        return BatchDate;
    }

    public void setBatchDate(String batchDate) {
        BatchDate = batchDate;
    }

    public List<CarTypeData> getCarTypeList() {
        return CarTypeList;
    }

    public void setCarTypeList(List<CarTypeData> carTypeList) {
        CarTypeList = carTypeList;
    }


}
