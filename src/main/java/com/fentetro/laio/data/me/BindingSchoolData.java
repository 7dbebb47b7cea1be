/*
 * Carries only the reply status of a school binding request and adds no fields of its own.
 */
package com.fentetro.laio.data.me;

import com.fentetro.laio.data.BaseResponseStatusData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定驾校（10007）的结果
 */
public class BindingSchoolData extends BaseResponseStatusData {

    /**
     * Throws JSONException when Code is absent, while a missing Content yields an empty string.
     */
    public static BindingSchoolData InitData(JSONObject js) throws JSONException {
        BindingSchoolData tmp = new BindingSchoolData();
        tmp.Code = js.getInt("Code");
        tmp.Content = js.optString("Content");
        return tmp;
    }
}
