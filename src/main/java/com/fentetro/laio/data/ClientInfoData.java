/*
 * Carries the phone's system and device description. Callers set the four fields, and subclasses
 * call putClientInfo to copy them into a request JSON under the same key names. Content holds
 * reply text for subclasses to fill.
 */
package com.fentetro.laio.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求里带的系统和手机信息（版本检查 4176、软件反馈 5456 共用），回复的 Content 为说明文字
 */
public class ClientInfoData {
    private String SystemType;
    private String SystemVersion;
    private String PhoneManufacturers;
    private String PhoneModel;

    protected String Content;

    protected void putClientInfo(JSONObject js) throws JSONException {
        // JSONObject.put with a null value removes the key, so a field left unset is omitted from
        // the request rather than sent as null.
        js.put("SystemType", SystemType);
        js.put("SystemVersion", SystemVersion);
        js.put("PhoneManufacturers", PhoneManufacturers);
        js.put("PhoneModel", PhoneModel);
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

    public String getContent() {
        return Content;
    }
}
