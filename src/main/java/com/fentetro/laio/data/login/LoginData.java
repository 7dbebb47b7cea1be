/*
 * Parses the login reply into a new instance whose private fields have getters only, so values
 * cannot be changed after parsing. Every field other than Key and Session uses optString and
 * becomes an empty string when its key is absent.
 */
package com.fentetro.laio.data.login;

import com.fentetro.laio.data.BaseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录（4096）的回复：会话和账号信息；Username/Userpassword/Danwei 是 ERP 账号，绑定手机时再次提交
 */
public class LoginData extends BaseData {
    private String Key;
    private String Session;
    private String UserUUID;
    private String UserPhone;
    private String UserERPName;
    private String UserERPDanwei;
    private String Username;
    private String Userpassword;
    private String Danwei;

    public static LoginData InitData(JSONObject js) throws JSONException {
        LoginData tmp = new LoginData();
        // Key and Session are required and read with getString, so if either is absent the
        // JSONException stops parsing and no LoginData is returned.
        tmp.Key = js.getString("Key");
        tmp.Session = js.getString("Session");
        tmp.UserUUID = js.optString("UserUUID");
        tmp.UserPhone = js.optString("UserPhone");
        tmp.UserERPName = js.optString("UserERPName");
        tmp.UserERPDanwei = js.optString("UserERPDanwei");
        tmp.Username = js.optString("Username");
        tmp.Userpassword = js.optString("Userpassword");
        tmp.Danwei = js.optString("Danwei");
        return tmp;
    }

    public String getKey() {
        return Key;
    }

    public String getSession() {
        return Session;
    }

    public String getUserUUID() {
        return UserUUID;
    }

    public String getUserPhone() {
        return UserPhone;
    }

    public String getUserERPName() {
        return UserERPName;
    }

    public String getUserERPDanwei() {
        return UserERPDanwei;
    }

    public String getUsername() {
        return Username;
    }

    public String getUserpassword() {
        return Userpassword;
    }

    public String getDanwei() {
        return Danwei;
    }
}
