/*
 * Builds the per-exam-ground query for one subject and parses its reply into Info rows. The
 * request carries TestSub and Condition. Rows come from re-parsing the org.json info array with
 * fastjson, which matches keys to Info's public fields.
 */
package com.fentetro.laio.data.index;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 约考查询（9221）：某科目按考场、考试日期统计
 */
public class YueKaoChaXunKaoChangData {
    private int TestSub;
    private String Condition;

    public List<Info> InfoList = new ArrayList<Info>();

    public String getYueKaoChaXunKaoChangData() throws JSONException {
        JSONObject js = new JSONObject();
        // The put(String, int) overload always writes the key, so an unset TestSub is sent as 0
        // rather than left out.
        js.put("TestSub", TestSub);
        js.put("Condition", Condition);
        return js.toString();
    }

    public static List<Info> initDataList(JSONObject js) throws JSONException {
        return JSON.parseArray(js.getJSONArray("info").toString(), Info.class);
    }

    public void setTestSub(int testSub) {
        TestSub = testSub;
    }

    public void setCondition(String condition) {
        Condition = condition;
    }

    public static class Info {
        public String Ground;
        public String TestDate;
        public String GroundInfo;

        public String getGround() {
            return Ground;
        }

        public String getTestDate() {
            return TestDate;
        }

        public String getGroundInfo() {
            return GroundInfo;
        }
    }
}
