/*
 * Builds the exam-booking request by extending the parent's JSON with KeMu, Ground and an int
 * StudentId, and reads the same reply shape through the inherited readReply.
 */
package com.fentetro.laio.data.index;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 约考/取消约考一个学员（9219）：车管预约的请求加上 KeMu、Ground，StudentId 为数字；回复相同
 */
public class YueKaoStudentOperationData extends CGStudentOperationData {
    private String KeMu;
    private String Ground;
    /**
     * This int field hides the parent's String StudentId, and setStudentId(int) overloads the
     * parent's setStudentId(String) rather than overriding it.
     */
    private int StudentId;

    public String getYueKaoStudentOperationData() throws JSONException {
        JSONObject js = request();
        js.put("KeMu", KeMu);
        js.put("Ground", Ground);
        // This put comes after request(), so the int replaces the parent's String value under the
        // same StudentId key.
        js.put("StudentId", StudentId);
        return js.toString();
    }

    // The reply names the student it answers; the screen removes its pending entry by that id.
    public static YueKaoStudentOperationData initData(JSONObject js) throws JSONException {
        YueKaoStudentOperationData tmp = new YueKaoStudentOperationData();
        tmp.readReply(js);
        tmp.StudentId = tmp.getStudentIdResult();
        return tmp;
    }

    public void setKeMu(String keMu) {
        KeMu = keMu;
    }

    public void setGround(String ground) {
        Ground = ground;
    }

    public void setStudentId(int studentId) {
        StudentId = studentId;
    }

    public int getStudentId() {
        return StudentId;
    }
}
