/*
 * Turns the reply's info array into a list of fee entries by handing its text to fastjson.
 */
package com.fentetro.laio.data.me;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 教练收费项目列表（9523），每项 FYInfo 为 HTML
 */
public class MyInfoFeeData {

    public static List<Info> initDataList(JSONObject js) throws JSONException {
        // Throws JSONException when info is missing or is not an array, while an empty array gives
        // an empty list.
        return JSON.parseArray(js.getJSONArray("info").toString(), Info.class);
    }

    public static class Info {
        public String FYInfo;

        public String getFYInfo() {
            return FYInfo;
        }
    }
}
