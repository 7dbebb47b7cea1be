// Stand-in for the walking-navigation engine of the Baidu navigation SDK, as far as
// com.baidu.platform.comapi.wnplatform.g.a/b use it: the engine singleton and its map.
package com.baidu.platform.comapi.walknavi;

import com.baidu.mapapi.map.MapView;

public class b_2 {
    private static final b_2 INSTANCE = new b_2();
    private final NaviMap naviMap = new NaviMap();

    public static b_2 a() {
        return INSTANCE;
    }

    public NaviMap B() {
        return naviMap;
    }

    public static class NaviMap {
        private MapView mapView;

        // No walking navigation runs here, so no navigation map view is ever attached.
        public MapView a() {
            return mapView;
        }
    }
}
