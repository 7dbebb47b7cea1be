// Stand-in for the Baidu map SDK's inner GeoPoint: a point in microdegrees.
package com.baidu.mapapi.model.inner;

public class GeoPoint {
    private final double latitudeE6;
    private final double longitudeE6;

    public GeoPoint(double latitude, double longitude) {
        this.latitudeE6 = latitude * 1E6;
        this.longitudeE6 = longitude * 1E6;
    }
}
