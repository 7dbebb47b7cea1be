/*
 * Wraps the single HTML field describing the coach's training ground.
 */
package com.fentetro.laio.data.me;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教练训练场地介绍（9522，HTML）
 */
public class MyInfoPlaceData {
    private String MasterChangdiInfo;

    public static MyInfoPlaceData initData(JSONObject js) throws JSONException {
        MyInfoPlaceData tmp = new MyInfoPlaceData();
        // getString throws JSONException when MasterChangdiInfo is absent, so no instance is built
        // without it.
        tmp.MasterChangdiInfo = js.getString("MasterChangdiInfo");
        return tmp;
    }

    public String getMasterChangdiInfo() {
        return MasterChangdiInfo;
    }
}
