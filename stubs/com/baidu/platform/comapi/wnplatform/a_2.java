// Stand-in for the Baidu navigation SDK's walk/ride navigator singleton; c() is its navigation
// mode, which b.java compares with 2 to number the waypoints.
package com.baidu.platform.comapi.wnplatform;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    // No navigation has been started, so no mode is set.
    private int naviMode;

    public static a_2 a() {
        return INSTANCE;
    }

    public int c() {
        return naviMode;
    }
}
