/*
 * Holds one CarType string with its GroundList; InitData fills both from a JSON object, turning
 * each GroundList element into a GroundData. BatchDateData.InitData calls it once per CarTypeList
 * element.
 */
package com.fentetro.laio.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车型
 *
 */

public class CarTypeData {

    private String CarType;
    private List<GroundData> GroundList;

    public CarTypeData() {
        GroundList = new ArrayList<>();
    }

    /**
     * Appends through getGroundList, so the list made in the constructor is the one filled; a
     * missing CarType or GroundList key throws JSONException.
     */
    public static CarTypeData InitData(JSONObject js) throws JSONException {
        CarTypeData tmp = new CarTypeData();
        tmp.CarType = js.getString("CarType");
        JSONArray jsonArray = js.getJSONArray("GroundList");
        for (int i = 0; i < jsonArray.length(); i++) {
            GroundData data = GroundData.InitData(jsonArray.getJSONObject(i));
            tmp.getGroundList().add(data);
        }
        return tmp;
    }

    public String getCarType() {
        return CarType;
    }

    public void setCarType(String carType) {
        CarType = carType;
    }

    public List<GroundData> getGroundList() {
        return GroundList;
    }

    public void setGroundList(List<GroundData> groundList) {
        GroundList = groundList;
    }
}
