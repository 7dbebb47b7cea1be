/*
 * Builds the certificate photo download request and parses the reply into a new instance. Request
 * and reply use the same key names, so the reply's Type and PhotoUpdateTime go into the separate
 * fields TypeResult and ResultPhotoUpdateTime, while Code and Content are the inherited status
 * fields. A missing Code throws JSONException, and other missing keys become empty strings.
 */
package com.fentetro.laio.data.me;

import com.fentetro.laio.data.BaseResponseStatusData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载证件照片（9990）：成功时 Content 为照片的十六进制串，Type/PhotoUpdateTime 说明是哪张、何时更新
 */
public class ApplyGetPicData extends BaseResponseStatusData {
    private String Type;
    private String PhotoUpdateTime;

    private String TypeResult;
    private String ResultPhotoUpdateTime;

    public String getApplyGetPicData() throws JSONException {
        JSONObject js = new JSONObject();
        js.put("Type", Type);
        js.put("PhotoUpdateTime", PhotoUpdateTime);
        return js.toString();
    }

    public static ApplyGetPicData InitData(JSONObject js) throws JSONException {
        ApplyGetPicData tmp = new ApplyGetPicData();
        tmp.Code = js.getInt("Code");
        tmp.Content = js.optString("Content");
        tmp.TypeResult = js.optString("Type");
        tmp.ResultPhotoUpdateTime = js.optString("PhotoUpdateTime");
        return tmp;
    }

    public void setType(String type) {
        Type = type;
    }

    public void setPhotoUpdateTime(String photoUpdateTime) {
        PhotoUpdateTime = photoUpdateTime;
    }

    public String getTypeResult() {
        return TypeResult;
    }

    public String getResultPhotoUpdateTime() {
        return ResultPhotoUpdateTime;
    }
}
