/*
 * Holds a list of pickup-and-drop-off students as BaseData, with one JieSongStu per student
 * carrying order, training, buyer contact, boarding and GPS fields. It also offers three request
 * helpers, and each passes a short request code, an optional JSON string and a listener to the
 * DataLoadTask singleton. load sends no body, loadJieSongStuShangce serializes a
 * JieSongStuShangceSend with fastjson, and loadJieSongStuDel builds a one-key JSON object by hand.
 * None of the helpers touches stulist, which changes only through setStulist.
 */
package com.fentetro.laio.data.JieSong;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.fentetro.laio.data.BaseData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JieSongStuList extends BaseData {

    /**
     * Starts as an empty list, so getStulist returns a non-null list until setStulist replaces it,
     * possibly with null.
     */
    private List<JieSongStu> stulist = new ArrayList<JieSongStu>();

    public static class JieSongStu extends BaseData implements Serializable {
        private Integer OrderType;
        private Integer OrderId;
        private Integer PickUpId;
        private Integer TrainType;
        private String TrainName;
        /**
         * Starts empty so that getTrainTimesStr works before any setter runs; setTrainTimes can
         * still store null here.
         */
        private List<String> TrainTimes = new ArrayList<String>();
        private String TestSub;
        private String BuyerUUID;
        private String BuyerName;
        private String BuyerTel;
        private Integer Aboard;

        private double GPSLat;
        private double GPSLng;
        private String GPSTime;

        public Integer getOrderType() {
            return OrderType;
        }

        public void setOrderType(Integer orderType) {
            OrderType = orderType;
        }

        public Integer getOrderId() {
            return OrderId;
        }

        public void setOrderId(Integer orderId) {
            OrderId = orderId;
        }

        public Integer getPickUpId() {
            return PickUpId;
        }

        public void setPickUpId(Integer pickUpId) {
            PickUpId = pickUpId;
        }

        public Integer getTrainType() {
            return TrainType;
        }

        public void setTrainType(Integer trainType) {
            TrainType = trainType;
        }

        public String getTrainName() {
            return TrainName;
        }

        public void setTrainName(String trainName) {
            TrainName = trainName;
        }

        public List<String> getTrainTimes() {
            return TrainTimes;
        }

        public String getTrainTimesStr() {
            // Joins the entries with newlines for multi-line text, e.g.
            // ["08:00-09:00","10:00-11:00"] becomes "08:00-09:00\n10:00-11:00"; an empty list
            // gives "" directly, and a null list stored by setTrainTimes throws
            // NullPointerException at isEmpty.
            return TrainTimes.isEmpty() ? "" : TextUtils.join("\n", TrainTimes);
        }

        public void setTrainTimes(List<String> trainTimes) {
            TrainTimes = trainTimes;
        }

        public String getTestSub() {
            return TestSub;
        }

        public void setTestSub(String testSub) {
            TestSub = testSub;
        }

        public String getBuyerUUID() {
            return BuyerUUID;
        }

        public void setBuyerUUID(String buyerUUID) {
            BuyerUUID = buyerUUID;
        }

        public String getBuyerName() {
            return BuyerName;
        }

        public void setBuyerName(String buyerName) {
            BuyerName = buyerName;
        }

        public String getBuyerTel() {
            return BuyerTel;
        }

        public void setBuyerTel(String buyerTel) {
            BuyerTel = buyerTel;
        }

        public Integer getAboard() {
            return Aboard;
        }

        public void setAboard(Integer aboard) {
            Aboard = aboard;
        }

        public double getGPSLat() {
            return GPSLat;
        }

        public void setGPSLat(double GPSLat) {
            this.GPSLat = GPSLat;
        }

        public double getGPSLng() {
            return GPSLng;
        }

        public void setGPSLng(double GPSLng) {
            this.GPSLng = GPSLng;
        }

        public String getGPSTime() {
            return GPSTime;
        }

        public void setGPSTime(String GPSTime) {
            this.GPSTime = GPSTime;
        }
    }

    // 接送学员
    public void load(IResponseListener listener) {
        // Sends request code 10293 with a null body; the result goes only to the listener, and
        // this object's stulist is left as it is.
        DataLoadTask.getInstance().loadData((short) 10293, null, listener);
    }

    public List<JieSongStu> getStulist() {
        return stulist;
    }

    public void setStulist(List<JieSongStu> stulist) {
        this.stulist = stulist;
    }

    public static class JieSongStuShangceSend {
        private String BuyerUUID;
        private double Lat;
        private double Lng;

        /**
         * The explicit names keep the JSON keys capitalized as BuyerUUID, Lat and Lng; without
         * them fastjson would derive lowercase-first keys such as lat from the getter names.
         */
        @JSONField(name = "BuyerUUID")
        public String getBuyerUUID() {
            return BuyerUUID;
        }

        public void setBuyerUUID(String buyerUUID) {
            BuyerUUID = buyerUUID;
        }

        @JSONField(name = "Lat")
        public double getLat() {
            return Lat;
        }

        public void setLat(double lat) {
            Lat = lat;
        }

        @JSONField(name = "Lng")
        public double getLng() {
            return Lng;
        }

        public void setLng(double lng) {
            Lng = lng;
        }
    }

    /**
     * Plain holder of a numeric Code and a text Content, with no JSON names fixed on its getters.
     */
    public static class JieSongStuShangceBack {
        private Integer Code;
        private String Content;

        public Integer getCode() {
            return Code;
        }

        public void setCode(Integer code) {
            Code = code;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            Content = content;
        }
    }

    //接送上车
    public static void loadJieSongStuShangce(IResponseListener listener,JieSongStuShangceSend send) {
        // The body is the fastjson form of send, e.g. {"BuyerUUID":"u1","Lat":30.5,"Lng":114.3};
        // Lat and Lng are primitives, so an unset one is sent as zero, while a null BuyerUUID is
        // dropped by fastjson's default writer.
        DataLoadTask.getInstance().loadData((short) 10291, JSON.toJSONString(send), listener);
    }

    //学员管理学员删除
    public static void loadJieSongStuDel(IResponseListener listener,String stuUUID) {
        // Builds {"BuyerUUID": stuUUID} by hand instead of through a send class; with fastjson's
        // defaults a null stuUUID is kept in the map but left out of the resulting string.
        JSONObject js=new JSONObject();
        js.put("BuyerUUID",stuUUID);
        DataLoadTask.getInstance().loadData((short) 10290, js.toJSONString(), listener);
    }

}
