package com.fentetro.laio.common;

/**
 * Brand texts that the flavors replace: platform name, hotline and product name.
 */
public class ServerStringAll {
    private static final String StrName = "学车平台";
    private static final String Phone = "400-000-0000";
    private static final String VersionName = "学车平台教练版";

    /**
     * Callers read the texts through these methods, so a flavor changes them in this one place.
     */
    public static String RreplaceStrName() {
        return StrName;
    }

    public static String RreplacePhone() {
        return Phone;
    }

    public static String RreplaceVersionName() {
        return VersionName;
    }
}
