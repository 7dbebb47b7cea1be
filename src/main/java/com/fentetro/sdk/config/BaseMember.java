/*
 * Keeps a single remembered login as a JSON string under one key in Config.spHelper. autoLoginSet
 * overwrites it, getDefaultLogin parses it back, and autoLoginOut rewrites it with auto-login
 * cleared. Only the most recent account is ever kept.
 */
package com.fentetro.sdk.config;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.config.Config;

/**
 * 会员基类，保存最近一次登录的账号（默认登录项），供启动时自动登录与登录页回填。
 */
public class BaseMember {
    private static final String KEY_LOGIN = "DefaultLogin";

    /**
     * Plain bean that fastjson serialises to and from JSON through its getters and setters.
     */
    public static class LoginEntry {
        private String UserName;
        private String PassWord;
        private boolean AutoLogin;
        private boolean SavePassWord;

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }

        public String getPassWord() {
            return PassWord;
        }

        public void setPassWord(String passWord) {
            PassWord = passWord;
        }

        public boolean isAutoLogin() {
            return AutoLogin;
        }

        public void setAutoLogin(boolean autoLogin) {
            AutoLogin = autoLogin;
        }

        public boolean isSavePassWord() {
            return SavePassWord;
        }

        public void setSavePassWord(boolean savePassWord) {
            SavePassWord = savePassWord;
        }
    }

    /** 没有登录过时为 null */
    public static LoginEntry getDefaultLogin() {
        String json = Config.spHelper.getString(KEY_LOGIN, "");
        // An empty string marks "never saved", since that is also the default returned for a
        // missing key.
        if (json.length() == 0) {
            return null;
        }
        return JSON.parseObject(json, LoginEntry.class);
    }

    /** 登录成功后记下账号；不保存密码时只记账号 */
    public static void autoLoginSet(String userName, String passWord, boolean autoLogin, boolean savePassWord) {
        LoginEntry entry = new LoginEntry();
        entry.setUserName(userName);
        // When the password is not to be saved, an empty string is stored in its place, so such an
        // entry never holds the real password.
        entry.setPassWord(savePassWord ? passWord : "");
        entry.setAutoLogin(autoLogin);
        entry.setSavePassWord(savePassWord);
        Config.spHelper.putString(KEY_LOGIN, JSON.toJSONString(entry));
    }

    /** 注销：该账号不再自动登录 */
    public static void autoLoginOut(String userName) {
        LoginEntry entry = getDefaultLogin();
        // Only the stored account is changed; a different name leaves the entry as it is, and
        // userName must not be null. The password and other flags are kept.
        if (entry != null && userName.equals(entry.getUserName())) {
            entry.setAutoLogin(false);
            Config.spHelper.putString(KEY_LOGIN, JSON.toJSONString(entry));
        }
    }
}
