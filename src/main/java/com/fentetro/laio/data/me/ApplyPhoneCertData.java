/*
 * Builds the phone binding request, which also carries the ERP account, and parses the status
 * reply. The request is serialized with fastjson's JSONObject, while InitData takes an org.json
 * JSONObject. That class is written out by its full name because the fastjson import holds the
 * short name in this file.
 */
package com.fentetro.laio.data.me;

import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.data.BaseResponseStatusData;

import org.json.JSONException;

/**
 * 绑定手机号（5382），同时提交 ERP 账号
 */
public class ApplyPhoneCertData extends BaseResponseStatusData {
    private String Mobile;
    private String VerifyCode;
    private String SchoolNum;
    private String ERPUserName;
    private String ERPPassword;

    public String getApplyPhoneCertData() {
        JSONObject js = new JSONObject();
        js.put("Mobile", Mobile);
        js.put("VerifyCode", VerifyCode);
        js.put("SchoolNum", SchoolNum);
        js.put("ERPUserName", ERPUserName);
        js.put("ERPPassword", ERPPassword);
        return js.toJSONString();
    }

    public static ApplyPhoneCertData InitData(org.json.JSONObject js) throws JSONException {
        ApplyPhoneCertData tmp = new ApplyPhoneCertData();
        // A missing Code throws JSONException, while a missing Content falls back to an empty
        // string.
        tmp.Code = js.getInt("Code");
        tmp.Content = js.optString("Content");
        return tmp;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public void setVerifyCode(String verifyCode) {
        VerifyCode = verifyCode;
    }

    public void setSchoolNum(String schoolNum) {
        SchoolNum = schoolNum;
    }

    public void setERPUserName(String eRPUserName) {
        ERPUserName = eRPUserName;
    }

    public void setERPPassword(String eRPPassword) {
        ERPPassword = eRPPassword;
    }
}
