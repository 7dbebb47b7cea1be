/*
 * Builds the SMS verification code request from four setter-filled values using fastjson's
 * JSONObject, so serializing needs no JSONException handling, unlike the org.json classes
 * alongside it. The int fields go out as 0 when their setters were never called.
 */
package com.fentetro.laio.data.login;

import com.alibaba.fastjson.JSONObject;

/**
 * 获取短信验证码（5392）的请求；VerifyType 说明验证码的用途
 */
public class RegisterGetAuthCodeData {
    private String Mobile;
    private int MobileType;
    private int VerifyType;
    private int ObjectType;

    public String getAuthCodeData() {
        JSONObject js = new JSONObject();
        js.put("Mobile", Mobile);
        js.put("MobileType", MobileType);
        js.put("VerifyType", VerifyType);
        js.put("ObjectType", ObjectType);
        return js.toJSONString();
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public void setMobileType(int mobileType) {
        MobileType = mobileType;
    }

    public void setVerifyType(int verifyType) {
        VerifyType = verifyType;
    }

    public void setObjectType(int objectType) {
        ObjectType = objectType;
    }
}
