package com.fentetro.laio.data.me;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交软件反馈（5456）：回复 Code 1 时 MsgContent 为感谢语，否则 Content 为原因
 */
public class FanKuiSubmitData {
    private int ObjectType;
    private int SoftVersion;
    private String SystemType;
    private String SystemVersion;
    private String PhoneManufacturers;
    private String PhoneModel;
    private String Content;

    private int Code;
    private String MsgContent;

    public String getFanKuiSubmitData() throws JSONException {
        JSONObject js = new JSONObject();
        js.put("ObjectType", ObjectType);
        js.put("SoftVersion", SoftVersion);
        js.put("SystemType", SystemType);
        js.put("SystemVersion", SystemVersion);
        js.put("PhoneManufacturers", PhoneManufacturers);
        js.put("PhoneModel", PhoneModel);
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

    public void setSystemType(String systemType) {
        SystemType = systemType;
    }

    public void setSystemVersion(String systemVersion) {
        SystemVersion = systemVersion;
    }

    public void setPhoneManufacturers(String phoneManufacturers) {
        PhoneManufacturers = phoneManufacturers;
    }

    public void setPhoneModel(String phoneModel) {
        PhoneModel = phoneModel;
    }

    public void setContent(String content) {
        Content = content;
    }

    public int getCode() {
        return Code;
    }

    public String getContent() {
        return Content;
    }

    public String getMsgContent() {
        return MsgContent;
    }
}
