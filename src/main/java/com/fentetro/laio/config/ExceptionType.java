/*
 * Maps a client-side error code to its message text. Codes other than 10001 and 1100000 get a
 * generic text with the number appended, for example "(42)".
 */
package com.fentetro.laio.config;

/**
 * Texts of the client-side error codes.
 */
public class ExceptionType {

    public static String getName(int code) {
        switch (code) {
            case 10001:
                return "请求数据组装失败";
            case 1100000:
                return "当前无可用网络";
            default:
                return "未知错误(" + code + ")";
        }
    }
}
