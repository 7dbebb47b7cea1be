// Stand-in for the Baidu location SDK's BDLocation: one location result delivered by LocationClient.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    // No position could be determined.
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final String time;
    private final double latitude;
    private final double longitude;
    private final String province;
    private final String city;
    private final String district;
    private final String addrStr;

    BDLocation(int locType, String time, double latitude, double longitude,
               String province, String city, String district, String addrStr) {
        this.locType = locType;
        this.time = time;
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.district = district;
        this.addrStr = addrStr;
    }

    public int getLocType() {
        return locType;
    }

    public String getTime() {
        return time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    // The set position is exact: no error radius, no movement, no satellites counted.
    public float getRadius() {
        return 0f;
    }

    public float getSpeed() {
        return 0f;
    }

    public float getDirection() {
        return 0f;
    }

    public int getSatelliteNumber() {
        return 0;
    }

    // 0 is the SDK's "operator unknown".
    public int getOperators() {
        return 0;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    // The city code is Baidu's own numbering, which the stand-in does not know.
    public String getCityCode() {
        return null;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
