/*
 * Single static normaliser for phone-number strings.
 */
package com.fentetro.sdk.utils;

public class VerityUtil {

    /** 手机号规整：去掉空格、横线与 +86 / 86 国家码 */
    public static String Tel(String phone) {
        String s = phone.replaceAll("[\\s-]", "");
        if (s.startsWith("+86")) {
            s = s.substring(3);
        } else if (s.startsWith("86") && s.length() == 13) {
            s = s.substring(2);
        }
        return s;
    }
}
