/*
 * Builds the submit request from a message type and text, and reads the reply into a new instance
 * that holds only Code and Content.
 */
package com.fentetro.laio.data.me;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交投诉、咨询、建议（9488）
 */
public class SuggestSubmitData {
    private int MsgType;
    private String Msg;

    /**
     * These are reply fields filled only by initData; on the request instance they stay 0 and
     * null.
     */
    private int Code;
    private String Content;

    public String getSuggestSubmitData() throws JSONException {
        JSONObject js = new JSONObject();
        js.put("MsgType", MsgType);
        js.put("Msg", Msg);
        return js.toString();
    }

    public static SuggestSubmitData initData(JSONObject js) throws JSONException {
        SuggestSubmitData tmp = new SuggestSubmitData();
        // A missing Code throws JSONException, while a missing Content becomes an empty string.
        tmp.Code = js.getInt("Code");
        tmp.Content = js.optString("Content");
        return tmp;
    }

    public void setMsgType(int msgType) {
        MsgType = msgType;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public int getCode() {
        return Code;
    }

    public String getContent() {
        return Content;
    }
}
