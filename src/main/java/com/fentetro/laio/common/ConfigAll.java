/*
 * Keeps the login session as static fields that any screen reads and writes directly; some fields
 * also have setters. setLogin ties LoginInfo to the current Key, so Key has to be set before
 * setLogin(true). reset returns every non-final field to its empty state on logout.
 */
package com.fentetro.laio.common;

import android.os.Environment;

/**
 * Login state and paths shared by every screen.
 */
public class ConfigAll {
    /**
     * Evaluated once when the class loads, so the paths follow the external storage folder as it
     * was at that moment; both sub-paths end in a slash, ready for file names to be appended.
     */
    public static final String APP_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/laio/";
    public static final String APP_IMAGE_PATH = APP_PATH + "image/";
    public static final String APP_UPDATE_PATH = APP_PATH + "update/";

    public static final double defaultLat = 30.659462;
    public static final double defaultLng = 104.065735;

    public static String Key;
    public static byte[] Session;
    public static short CodeNum;
    public static String UserUUID;
    public static String UserPhone;
    public static String UserERPName;
    public static String UserERPDanwei;
    /** 1 教练, 2 驾校管理; the screens hide or add actions by it. */
    public static int CoachType;
    /** Set while logged in; the requests that need a session check it. */
    public static String LoginInfo;
    public static boolean isLogin;
    public static boolean isLogining;

    public static void setKey(String key) {
        Key = key;
    }

    public static void setSession(byte[] session) {
        Session = session;
    }

    public static void setUserUUID(String userUUID) {
        UserUUID = userUUID;
    }

    public static String getUserPhone() {
        return UserPhone;
    }

    public static void setUserPhone(String userPhone) {
        UserPhone = userPhone;
    }

    public static void setUserERPName(String userERPName) {
        UserERPName = userERPName;
    }

    public static void setUserERPDanwei(String userERPDanwei) {
        UserERPDanwei = userERPDanwei;
    }

    public static boolean isLogin() {
        return isLogin;
    }

    public static void setLogin(boolean login) {
        isLogin = login;
        // Logging in copies Key into LoginInfo, so Key "k" gives LoginInfo "k"; logging out sets
        // LoginInfo to null.
        LoginInfo = login ? Key : null;
    }

    public static void reset() {
        Key = null;
        Session = null;
        CodeNum = 0;
        UserUUID = null;
        UserPhone = null;
        UserERPName = null;
        UserERPDanwei = null;
        CoachType = 0;
        LoginInfo = null;
        isLogin = false;
        isLogining = false;
    }
}
