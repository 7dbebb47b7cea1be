/*
 * Reads the coach's profile reply into private fields through initData and exposes them only by
 * getters, since there are no setters. The string fields become empty strings when their keys are
 * missing.
 */
package com.fentetro.laio.data.me;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教练个人信息（9520）：MasterTuiJian 为推荐指数，满分 MasterMaxTuiJian
 */
public class MyInfoData {
    private String MasterName;
    private String MasterInfo;
    private String MasterPicURL;
    private double MasterTuiJian;
    private double MasterMaxTuiJian;

    public static MyInfoData initData(JSONObject js) throws JSONException {
        MyInfoData tmp = new MyInfoData();
        tmp.MasterName = js.optString("MasterName");
        tmp.MasterInfo = js.optString("MasterInfo");
        tmp.MasterPicURL = js.optString("MasterPicURL");
        // A missing or non-numeric MasterTuiJian gives 0 and a missing MasterMaxTuiJian gives 5,
        // so a fresh reply without ratings still yields a defined ratio of 0 out of 5.
        tmp.MasterTuiJian = js.optDouble("MasterTuiJian", 0);
        tmp.MasterMaxTuiJian = js.optDouble("MasterMaxTuiJian", 5);
        return tmp;
    }

    public String getMasterName() {
        return MasterName;
    }

    public String getMasterInfo() {
        return MasterInfo;
    }

    public String getMasterPicURL() {
        return MasterPicURL;
    }

    public double getMasterTuiJian() {
        return MasterTuiJian;
    }

    public double getMasterMaxTuiJian() {
        return MasterMaxTuiJian;
    }
}
