package com.fentetro.laio.data.index;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 约考/取消约考一个学员（9219）
 */
public class YueKaoStudentOperationData {
    private String KeMu;
    private String BatchDate;
    private String CarType;
    private String Ground;
    private int StudentId;
    private int Operation;

    private int StudentIdResult;
    private boolean IsSuccess;
    private String FailMsg;
    private String Topmsg;

    public String getYueKaoStudentOperationData() throws JSONException {
        JSONObject js = new JSONObject();
        js.put("KeMu", KeMu);
        js.put("BatchDate", BatchDate);
        js.put("CarType", CarType);
        js.put("Ground", Ground);
        js.put("StudentId", StudentId);
        js.put("Operation", Operation);
        return js.toString();
    }

    // The reply names the student it answers; the screen removes its pending entry by that id.
    public static YueKaoStudentOperationData initData(JSONObject js) throws JSONException {
        YueKaoStudentOperationData tmp = new YueKaoStudentOperationData();
        tmp.StudentIdResult = js.getInt("StudentId");
        tmp.StudentId = tmp.StudentIdResult;
        tmp.IsSuccess = js.getBoolean("IsSuccess");
        tmp.FailMsg = js.optString("FailMsg");
        tmp.Topmsg = js.has("Topmsg") ? js.getString("Topmsg") : null;
        return tmp;
    }

    public void setKeMu(String keMu) {
        KeMu = keMu;
    }

    public void setBatchDate(String batchDate) {
        BatchDate = batchDate;
    }

    public void setCarType(String carType) {
        CarType = carType;
    }

    public void setGround(String ground) {
        Ground = ground;
    }

    public void setStudentId(int studentId) {
        StudentId = studentId;
    }

    public void setOperation(int operation) {
        Operation = operation;
    }

    public int getStudentId() {
        return StudentId;
    }

    public int getStudentIdResult() {
        return StudentIdResult;
    }

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public String getFailMsg() {
        return FailMsg;
    }

    public String getTopmsg() {
        return Topmsg;
    }
}
