/*
 * Builds the request for one student's training-hours progress and parses the reply into one Info
 * per teaching item. getTrainScheduleData sends only DPStuId, which stays 0 until setDPStuId is
 * called.
 */
package com.fentetro.laio.data.index;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 学员培训学时进度（4640）：每个教学项目的标准要求、学习情况和差值
 */
public class TrainScheduleData {
    private int DPStuId;

    public String getTrainScheduleData() throws JSONException {
        JSONObject js = new JSONObject();
        js.put("DPStuId", DPStuId);
        return js.toString();
    }

    public static List<Info> initDataList(JSONObject js) throws JSONException {
        // The org.json array is written back to text so that fastjson can map each object's keys
        // onto Info's public fields by name, and a missing info key throws JSONException here.
        return JSON.parseArray(js.getJSONArray("info").toString(), Info.class);
    }

    public void setDPStuId(int dPStuId) {
        DPStuId = dPStuId;
    }

    public static class Info {
        public String JiaoXueXiangMu;
        public String BiaoZhunYaoQiu;
        public String XueXiQinKuang;
        public String ChaZi;
        /** 该项目是否已达标 */
        public boolean IsOver;

        public String getJiaoXueXiangMu() {
            return JiaoXueXiangMu;
        }

        public String getBiaoZhunYaoQiu() {
            return BiaoZhunYaoQiu;
        }

        public String getXueXiQinKuang() {
            return XueXiQinKuang;
        }

        public String getChaZi() {
            return ChaZi;
        }

        public boolean isIsOver() {
            return IsOver;
        }
    }
}
