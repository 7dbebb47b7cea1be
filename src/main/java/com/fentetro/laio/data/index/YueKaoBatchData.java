/*
 * Parses the exam-booking batch reply into InfoList, with one Info per subject holding its batch
 * dates. BatchDateData.InitData builds each batch entry. Parsing is all-or-nothing: a missing
 * info, TestSub or BatchDateList key throws JSONException, and no partial result is returned.
 */
package com.fentetro.laio.data.index;

import com.fentetro.laio.data.BatchDateData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 约考批次（9217）：科目 → 批次日期 → 车型 → 考场
 */
public class YueKaoBatchData {

    /**
     * The list starts empty, so a reply with an empty info array yields an object whose list is
     * empty rather than null.
     */
    public List<Info> InfoList = new ArrayList<Info>();

    public static YueKaoBatchData initDataList(JSONObject js) throws JSONException {
        YueKaoBatchData data = new YueKaoBatchData();
        JSONArray info = js.getJSONArray("info");
        for (int i = 0; i < info.length(); i++) {
            JSONObject jb = info.getJSONObject(i);
            Info tmp = new Info();
            tmp.TestSub = jb.getString("TestSub");
            JSONArray batches = jb.getJSONArray("BatchDateList");
            for (int j = 0; j < batches.length(); j++) {
                tmp.BatchDateList.add(BatchDateData.InitData(batches.getJSONObject(j)));
            }
            data.InfoList.add(tmp);
        }
        return data;
    }

    public static class Info {
        private String TestSub;
        private List<BatchDateData> BatchDateList = new ArrayList<BatchDateData>();

        public String getTestSub() {
            return TestSub;
        }

        public List<BatchDateData> getBatchDateList() {
            return BatchDateList;
        }
    }
}
