/*
 * Parses a verification-type reply into a new, read-only instance. A missing Code throws
 * JSONException, while a missing Content becomes an empty string.
 */
package com.fentetro.laio.data.login;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码类请求的结果：Code 1 成功，Content 为提示
 */
public class RegisterSubmitData {
    private int Code;
    private String Content;

    public static RegisterSubmitData InitData(JSONObject js) throws JSONException {
        RegisterSubmitData tmp = new RegisterSubmitData();
        tmp.Code = js.getInt("Code");
        tmp.Content = js.optString("Content");
        return tmp;
    }

    public int getCode() {
        return Code;
    }

    public String getContent() {
        return Content;
    }
}
