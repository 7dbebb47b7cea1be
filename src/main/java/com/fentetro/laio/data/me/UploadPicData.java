/*
 * Builds the photo upload request from the two strings with fastjson, and reads the reply status
 * into a fresh instance through InitData.
 */
package com.fentetro.laio.data.me;

import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.data.BaseResponseStatusData;

import org.json.JSONException;

/**
 * 上传证件照片（9989）：Photo 为照片的十六进制串
 */
public class UploadPicData extends BaseResponseStatusData {
    private String Type;
    private String Photo;

    /**
     * A field that was never set is left out of the string, following fastjson's default for null
     * values.
     */
    public String getUploadPicData() {
        JSONObject js = new JSONObject();
        js.put("Type", Type);
        js.put("Photo", Photo);
        return js.toJSONString();
    }

    public static UploadPicData InitData(org.json.JSONObject js) throws JSONException {
        UploadPicData tmp = new UploadPicData();
        // getInt throws JSONException when Code is missing or not a number.
        tmp.Code = js.getInt("Code");
        tmp.Content = js.optString("Content");
        return tmp;
    }

    public void setType(String type) {
        Type = type;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }
}
