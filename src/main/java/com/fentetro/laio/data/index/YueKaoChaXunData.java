/*
 * Sends Condition as the only request key and parses the reply's info array through fastjson into
 * Info rows, matching keys to fields by name. TestSub comes back as an int here, unlike the String
 * that YueKaoBatchData reads.
 */
package com.fentetro.laio.data.index;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 约考查询（9220）：按科目统计
 */
public class YueKaoChaXunData {
    private String Condition;

    public String getYueKaoChaXunData() throws JSONException {
        JSONObject js = new JSONObject();
        js.put("Condition", Condition);
        return js.toString();
    }

    public static List<Info> initDataList(JSONObject js) throws JSONException {
        return JSON.parseArray(js.getJSONArray("info").toString(), Info.class);
    }

    public void setCondition(String condition) {
        Condition = condition;
    }

    public static class Info {
        public int TestSub;
        public String TestSubInfo;

        public int getTestSub() {
            return TestSub;
        }

        public String getTestSubInfo() {
            return TestSubInfo;
        }
    }
}
