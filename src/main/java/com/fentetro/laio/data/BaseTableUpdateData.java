/*
 * Sends ConfType and UpdateTime as a request JSON string and parses the reply, whose info array
 * holds one ConfType and UpdateTime pair per element. The static initData creates the list and
 * hands each element to UpdateInfo.initData, keeping array order.
 */
package com.fentetro.laio.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新的表Class
 */

public class BaseTableUpdateData {
    private int ConfType;
    private String UpdateTime;
    public List<UpdateInfo> info;

    public static class UpdateInfo {
        private int ConfType;
        private String UpdateTime;

        /**
         * Both keys are required for each element, and ConfType must be readable as an int.
         */
        public static UpdateInfo initData(JSONObject js) throws JSONException {
            UpdateInfo info = new UpdateInfo();
            info.ConfType = js.getInt("ConfType");
            info.UpdateTime = js.getString("UpdateTime");
            return info;
        }

        public int getConfType() {
            return ConfType;
        }

        public void setConfType(int confType) {
            ConfType = confType;
        }

        public String getUpdateTime() {
            return UpdateTime;
        }

        public void setUpdateTime(String updateTime) {
            UpdateTime = updateTime;
        }

    }

    public String getBaseTableUpdateData() throws JSONException {
        JSONObject js = new JSONObject();
        js.put("ConfType", ConfType);
        js.put("UpdateTime", UpdateTime);
        return js.toString();
    }

    /**
     * Only info is filled from the reply. A missing info key, a non-object element, or an element
     * lacking ConfType or UpdateTime throws JSONException, and no partial result is returned.
     */
    public static BaseTableUpdateData initData(JSONObject js) throws JSONException {
        BaseTableUpdateData data = new BaseTableUpdateData();
        JSONArray tmpinfo = js.getJSONArray("info");
        data.info = new ArrayList<>();

        for (int i = 0; i < tmpinfo.length(); i++) {
            data.info.add(UpdateInfo.initData(tmpinfo.getJSONObject(i)));
        }
        return data;

    }

}
