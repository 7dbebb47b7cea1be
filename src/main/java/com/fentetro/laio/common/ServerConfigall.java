package com.fentetro.laio.common;

/**
 * Server addresses. Host and Port are settings: the start runner and the tests point them at the
 * local replacement server before the first request; MapApiHost, the base address of the map
 * maker's web geocoding service, likewise at its stand-in.
 */
public class ServerConfigall {
    /**
     * These are not final, so they can be set; set them before the first request.
     */
    public static String Host = "127.0.0.1";
    public static int Port = 9601;
    public static String WebHost = "http://127.0.0.1:8080";
    public static String MapApiHost = "http://api.map.baidu.com";
}
