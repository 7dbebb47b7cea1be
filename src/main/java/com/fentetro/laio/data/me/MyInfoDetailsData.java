/*
 * Wraps the single HTML field of the coach introduction reply.
 */
package com.fentetro.laio.data.me;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教练详细介绍（9521，HTML）
 */
public class MyInfoDetailsData {
    private String MasterInfo;

    public static MyInfoDetailsData initData(JSONObject js) throws JSONException {
        MyInfoDetailsData tmp = new MyInfoDetailsData();
        // getString throws JSONException when MasterInfo is absent, so an instance is never
        // returned without it.
        tmp.MasterInfo = js.getString("MasterInfo");
        return tmp;
    }

    public String getMasterInfo() {
        return MasterInfo;
    }
}
