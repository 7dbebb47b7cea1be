/*
 * Builds the request to book or cancel one student and reads the reply into a fresh instance.
 * Setters fill the request fields and request() serializes them. The reply fields are set only by
 * readReply, which initData calls, so the object that sends a request is not the one holding its
 * answer. request() and readReply are protected so that YueKaoStudentOperationData can extend
 * both.
 */
package com.fentetro.laio.data.index;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车管预约/取消预约一个学员（8964）：Operation 1 预约，0 取消
 */
public class CGStudentOperationData {
    private String BatchDate;
    private String CarType;
    private String StudentId;
    private int Operation;

    /**
     * This field is kept apart from StudentId because the reply is read with getInt, while the
     * request field is a String.
     */
    private int StudentIdResult;
    private boolean IsSuccess;
    private String FailMsg;
    private String Topmsg;

    public String getCGStudentOperationData() throws JSONException {
        return request().toString();
    }

    protected JSONObject request() throws JSONException {
        JSONObject js = new JSONObject();
        js.put("BatchDate", BatchDate);
        js.put("CarType", CarType);
        js.put("StudentId", StudentId);
        js.put("Operation", Operation);
        return js;
    }

    public static CGStudentOperationData initData(JSONObject js) throws JSONException {
        CGStudentOperationData tmp = new CGStudentOperationData();
        tmp.readReply(js);
        return tmp;
    }

    protected void readReply(JSONObject js) throws JSONException {
        StudentIdResult = js.getInt("StudentId");
        IsSuccess = js.getBoolean("IsSuccess");
        FailMsg = js.optString("FailMsg");
        // A missing Topmsg stays null, unlike FailMsg, which optString turns into an empty string,
        // so callers can tell a missing message from an empty one.
        Topmsg = js.has("Topmsg") ? js.getString("Topmsg") : null;
    }

    public void setBatchDate(String batchDate) {
        BatchDate = batchDate;
    }

    public void setCarType(String carType) {
        CarType = carType;
    }

    public void setStudentId(String studentId) {
        StudentId = studentId;
    }

    public void setOperation(int operation) {
        Operation = operation;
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
