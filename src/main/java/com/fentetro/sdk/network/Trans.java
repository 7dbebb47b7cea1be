/*
 * Holds a static post method with an empty body that does nothing.
 */
package com.fentetro.sdk.network;

/**
 * 信息转发类
 */
public class Trans {
    public static void post() {
    }
}
