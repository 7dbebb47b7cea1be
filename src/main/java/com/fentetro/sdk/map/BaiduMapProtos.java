/*
 * Bean tree that fastjson fills from a reverse-geocoding JSON reply. The root holds result, which
 * holds the location, the formatted address, the province/city/district components and a list of
 * nearby points of interest. Each level is a static nested class whose getters and setters bind
 * JSON keys by property name. The exception is formatted_address, which is mapped explicitly.
 */
package com.fentetro.sdk.map;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度逆地理编码（geocoder v2, output=json）的应答，由 fastjson 解析。
 */
public class BaiduMapProtos {
    /**
     * Null when the reply has no result object, so callers must check it before descending.
     */
    private resultBuf result;

    public resultBuf getResult() {
        return result;
    }

    public void setResult(resultBuf result) {
        this.result = result;
    }

    public static class resultBuf {
        private locationBuf location;
        private String formattedAddress;
        private addressComponentBuf addressComponent;
        /**
         * Starts as an empty list, so a reply without pois yields an empty list rather than null.
         */
        private List<poisBuf> pois = new ArrayList<poisBuf>();

        public locationBuf getLocation() {
            return location;
        }

        public void setLocation(locationBuf location) {
            this.location = location;
        }

        /**
         * Maps the snake_case JSON key onto this camelCase property; the annotation is on both
         * getter and setter so reading and writing use the same key.
         */
        @JSONField(name = "formatted_address")
        public String getFormattedAddress() {
            return formattedAddress;
        }

        @JSONField(name = "formatted_address")
        public void setFormattedAddress(String formattedAddress) {
            this.formattedAddress = formattedAddress;
        }

        public addressComponentBuf getAddressComponent() {
            return addressComponent;
        }

        public void setAddressComponent(addressComponentBuf addressComponent) {
            this.addressComponent = addressComponent;
        }

        public List<poisBuf> getPois() {
            return pois;
        }

        public void setPois(List<poisBuf> pois) {
            this.pois = pois;
        }
    }

    public static class locationBuf {
        /**
         * Coordinates of the queried point; both stay 0.0 when the reply omits them.
         */
        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }
    }

    /**
     * Only these three address parts are bound; fastjson ignores other keys in the component
     * object.
     */
    public static class addressComponentBuf {
        private String province;
        private String city;
        private String district;

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }
    }

    public static class poisBuf {
        /**
         * Readable address of one nearby place; its coordinates are in point.
         */
        private String addr;
        private pointBuf point;

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public pointBuf getPoint() {
            return point;
        }

        public void setPoint(pointBuf point) {
            this.point = point;
        }
    }

    /** x 为经度，y 为纬度 */
    public static class pointBuf {
        private double x;
        private double y;

        public double getX() {
            return x;
        }

        public void setX(double x) {
            this.x = x;
        }

        public double getY() {
            return y;
        }

        public void setY(double y) {
            this.y = y;
        }
    }
}
