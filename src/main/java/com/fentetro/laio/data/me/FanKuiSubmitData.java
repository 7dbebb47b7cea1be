/*
 * Builds the feedback request as an org.json string and reads the reply into a fresh instance.
 * Setters fill the object type, software version and feedback text. getFanKuiSubmitData adds the
 * client fields through the inherited putClientInfo and then the text. initData keeps Code,
 * Content and MsgContent.
 */
package com.fentetro.laio.data.me;

import com.fentetro.laio.data.ClientInfoData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交软件反馈（5456）：回复 Code 1 时 MsgContent 为感谢语，否则 Content 为原因
 */
public class FanKuiSubmitData extends ClientInfoData {
    private int ObjectType;
    private int SoftVersion;

    /**
     * These are reply fields, set only by initData; on a request instance they stay 0 and null.
     */
    private int Code;
    private String MsgContent;

    public String getFanKuiSubmitData() throws JSONException {
        JSONObject js = new JSONObject();
        js.put("ObjectType", ObjectType);
        js.put("SoftVersion", SoftVersion);
        putClientInfo(js);
        // Content is the inherited field set by setContent, and initData reuses the same field for
        // the reply's text.
        js.put("Content", Content);
        return js.toString();
    }

    public static FanKuiSubmitData initData(JSONObject js) throws JSONException {
        FanKuiSubmitData tmp = new FanKuiSubmitData();
        tmp.Code = js.getInt("Code");
        tmp.Content = js.optString("Content");
        tmp.MsgContent = js.optString("MsgContent");
        return tmp;
    }

    public void setObjectType(int objectType) {
        ObjectType = objectType;
    }

    public void setSoftVersion(int softVersion) {
        SoftVersion = softVersion;
    }

    public void setContent(String content) {
        Content = content;
    }

    public int getCode() {
        return Code;
    }

    public String getMsgContent() {
        return MsgContent;
    }
}
