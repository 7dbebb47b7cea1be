/*
 * Gathers request helpers and data shapes for the training of a student order: listing orders and
 * students, adding a student by hand, checking which training types can pause, starting, pausing
 * or resuming and ending training, and filing complaints. Every Load method follows one pattern:
 * it turns its send object into a JSON string with fastjson, builds a fixed JSONObject or passes
 * null, then hands a distinct short request code, that string and the caller's listener to the
 * DataLoadTask singleton. Send classes fix their JSON keys with @JSONField on the getters, while
 * list and detail classes expose plain getters and setters and hold no request logic.
 * TrainStuClassTypeList.CanPause is the one method that makes a decision, looking up the pause
 * flag of a training type.
 */
package com.fentetro.laio.data.JieSong;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.fentetro.laio.common.StringUtil;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 上下车协议
 */
public class TrainOperation {

    // 学员我的订单
    public static void LoadTrainStuMyList(IResponseListener listener) {
        // Request code 10309 with a null body; the class holds no state, so nothing here keeps the
        // reply.
        DataLoadTask.getInstance().loadData((short) 10309, null, listener);
    }

    // 学员投诉选项
    public static void LoadTrainStuComplainSend(TrainStuComplainSend trainStuComplainSend, IResponseListener listener) {
        // fastjson writes only the OrderId key here and, by default, leaves it out when it is
        // null, so an unset order id produces "{}".
        String sendData = JSON.toJSONString(trainStuComplainSend);
        DataLoadTask.getInstance().loadData((short) 10310, sendData, listener);
    }

    // 学员投诉
    public static void LoadTrainStuComplainSumbit(TrainStuComplainSumbit trainStuComplainSumbit, IResponseListener listener) {
        // Sends OrderId, ComplaintId and ComplaintDesc under request code 10311; with fastjson's
        // defaults any of them left null is dropped from the string rather than sent as null.
        String sendData = JSON.toJSONString(trainStuComplainSumbit);
        DataLoadTask.getInstance().loadData((short) 10311, sendData, listener);
    }

    // 添加学员（手动）
    public static void LoadTrainStuAddStuByHand(TrainStuAddStuByHand tsasb, IResponseListener listener) {
        // The four @JSONField names on TrainStuAddStuByHand decide the keys TestSubId, BuyerUUID,
        // BuyerName and BuyerTel; fields the caller never set are left out of the string.
        String sendData = JSON.toJSONString(tsasb);
        DataLoadTask.getInstance().loadData((short) 10297, sendData, listener);
    }

    // 学员上下车列表
    public static void LoadTrainStuList(IResponseListener listener) {
        // The body is fixed at {"Page":1,"PageNum":1000}, so every call sends the same values and
        // no paging state is kept between calls.
        JSONObject js = new JSONObject();
        js.put("Page", 1);
        js.put("PageNum", 1000);
        DataLoadTask.getInstance().loadData((short) 10295, js.toJSONString(), listener);
    }

    // 学员训练类型是否暂停
    public static void LoadTrainStuClassTypeList(IResponseListener listener) {
        // Request code 10296 with a null body; TrainStuClassTypeList below holds type and pause
        // pairs and answers CanPause.
        DataLoadTask.getInstance().loadData((short) 10296, null, listener);
    }

    // 学员开始培训
    public static void LoadTrainStuBeginClass(TrainStuBeginClass tsbc, IResponseListener listener) {
        // Only OrderId and BuyerUUID are sent here, the same pair that TrainStuStopOrGoon and
        // TrainStuOver also carry.
        String sendData = JSON.toJSONString(tsbc);
        DataLoadTask.getInstance().loadData((short) 10304, sendData, listener);
    }

    // 学员暂停继续培训
    public static void LoadTrainStuStopOrGoon(TrainStuStopOrGoon tssog, IResponseListener listener) {
        // The body adds Aboard to the OrderId and BuyerUUID pair; with fastjson's defaults a null
        // Aboard is left out of the string.
        String sendData = JSON.toJSONString(tssog);
        DataLoadTask.getInstance().loadData((short) 10305, sendData, listener);
    }

    // 学员结束培训
    public static void LoadTrainStuOver(TrainStuOver tso, IResponseListener listener) {
        // TrainStuOver adds the subject id, a list of teach item ids and a comment id and text to
        // the order and buyer pair.
        String sendData = JSON.toJSONString(tso);
        DataLoadTask.getInstance().loadData((short) 10307, sendData, listener);
    }

    public static class TrainStuOver {
        private Integer OrderId;
        private String BuyerUUID;
        private Integer TestSubId;
        /**
         * Starts empty, so an end request with no items added still sends "TeachItemQueList":[]
         * instead of dropping the key as fastjson does for null fields by default;
         * setTeachItemQueList(null) brings back the dropping.
         */
        private List<Integer> TeachItemQueList = new ArrayList<Integer>();
        private Integer TeachCmtId;
        private String TeachCmtDesc;

        /**
         * The name on each getter sets the outgoing JSON key; the setters carry no names and only
         * fill the fields.
         */
        @JSONField(name = "OrderId")
        public Integer getOrderId() {
            return OrderId;
        }

        @JSONField(name = "BuyerUUID")
        public String getBuyerUUID() {
            return BuyerUUID;
        }

        @JSONField(name = "TestSubId")
        public Integer getTestSubId() {
            return TestSubId;
        }

        @JSONField(name = "TeachItemQueList")
        public List<Integer> getTeachItemQueList() {
            return TeachItemQueList;
        }

        @JSONField(name = "TeachCmtId")
        public Integer getTeachCmtId() {
            return TeachCmtId;
        }

        @JSONField(name = "TeachCmtDesc")
        public String getTeachCmtDesc() {
            return TeachCmtDesc;
        }

        public void setOrderId(Integer orderId) {
            OrderId = orderId;
        }

        public void setBuyerUUID(String buyerUUID) {
            BuyerUUID = buyerUUID;
        }

        public void setTestSubId(Integer testSubId) {
            TestSubId = testSubId;
        }

        public void setTeachItemQueList(List<Integer> teachItemQueList) {
            TeachItemQueList = teachItemQueList;
        }

        public void setTeachCmtId(Integer teachCmtId) {
            TeachCmtId = teachCmtId;
        }

        public void setTeachCmtDesc(String teachCmtDesc) {
            TeachCmtDesc = teachCmtDesc;
        }
    }

    public static class TrainStuStopOrGoon {
        private Integer Aboard;
        private Integer OrderId;
        private String BuyerUUID;

        @JSONField(name = "OrderId")
        public Integer getOrderId() {
            return OrderId;
        }

        public void setOrderId(Integer orderId) {
            OrderId = orderId;
        }

        @JSONField(name = "BuyerUUID")
        public String getBuyerUUID() {
            return BuyerUUID;
        }

        public void setBuyerUUID(String buyerUUID) {
            BuyerUUID = buyerUUID;
        }

        @JSONField(name = "Aboard")
        public Integer getAboard() {
            return Aboard;
        }

        public void setAboard(Integer aboard) {
            Aboard = aboard;
        }

    }

    public static class TrainStuBeginClass {
        private Integer OrderId;
        private String BuyerUUID;

        @JSONField(name = "OrderId")
        public Integer getOrderId() {
            return OrderId;
        }

        public void setOrderId(Integer orderId) {
            OrderId = orderId;
        }

        @JSONField(name = "BuyerUUID")
        public String getBuyerUUID() {
            return BuyerUUID;
        }

        public void setBuyerUUID(String buyerUUID) {
            BuyerUUID = buyerUUID;
        }
    }

    public static class TrainStuClassTypeList {
        /**
         * Starts empty, so CanPause returns false for every type until setTypelist supplies
         * entries.
         */
        private List<TrainStuClassType> typelist = new ArrayList<TrainStuClassType>();

        public List<TrainStuClassType> getTypelist() {
            return typelist;
        }

        public void setTypelist(List<TrainStuClassType> typelist) {
            this.typelist = typelist;
        }

        /**
         * Returns the pause flag of the first entry whose TrainType equals trainType, true only
         * when its TrainPause is exactly 1. With typelist [{TrainType 1, TrainPause 0}, {TrainType
         * 1, TrainPause 1}], CanPause(1) stops at the first entry and returns false. A type that
         * is not found, or an empty list, also gives false.
         */
        public boolean CanPause(int trainType) {
            for (TrainStuClassType s : typelist) {
                // Both Integers are unboxed for the == comparisons, so a scanned entry with a null
                // TrainType, or the matched entry with a null TrainPause, throws
                // NullPointerException instead of being skipped.
                if (s.getTrainType() == trainType) {
                    return s.getTrainPause() == 1;
                }
            }
            return false;
        }
    }

    public static class TrainStuClassType {
        /**
         * TrainType is the key CanPause matches on, and TrainPause is the flag it tests against 1.
         */
        private Integer TrainType;
        private Integer TrainPause;

        public Integer getTrainType() {
            return TrainType;
        }

        public void setTrainType(Integer trainType) {
            TrainType = trainType;
        }

        public Integer getTrainPause() {
            return TrainPause;
        }

        public void setTrainPause(Integer trainPause) {
            TrainPause = trainPause;
        }
    }

    // 训练列表
    public static class TrainStuList {
        private List<TrainStu> stulist = new ArrayList<TrainStu>();
        /**
         * isMore returns false until setMore is called.
         */
        private boolean More = false;

        public boolean isMore() {
            return More;
        }

        public void setMore(boolean more) {
            More = more;
        }

        public List<TrainStu> getStulist() {
            return stulist;
        }

        public void setStulist(List<TrainStu> stulist) {
            this.stulist = stulist;
        }
    }


    public static class TrainStuMyList {
        private List<TrainStu> trainlist = new ArrayList<TrainStu>();
    }


    /**
     * One row of TrainStuList.stulist, holding order, status, buyer and timing fields;
     * getTrainTypeStr and getTrainedTimeStr are the only getters that compute anything.
     */
    public static class TrainStu {
        private Integer OrderType;

        private Integer Status;
        private Integer TrainStatus;
        private Integer OrderId;
        private Integer TrainType;
        private String TrainName;
        /**
         * A single String here, unlike the List<String> TrainTimes of JieSongStu, so it is stored
         * and returned as given, with no joining step.
         */
        private String TrainTimes;
        private String TestSub;
        private String TrainDate;
        private String BuyerUUID;
        private String BuyerName;
        private String BuyerTel;
        private Integer Aboard;
        private Integer TrainedMinute;
        private Integer TrainedSecond;


        /**
         * These two start at 0 and "", so their getters give non-null values unless a setter
         * stores null.
         */
        private Integer AbnormalStatus = 0;
        private String AbnormalMsg = "";

        public Integer getAbnormalStatus() {
            return AbnormalStatus;
        }

        public void setAbnormalStatus(Integer abnormalStatus) {
            AbnormalStatus = abnormalStatus;
        }

        public String getAbnormalMsg() {
            return AbnormalMsg;
        }

        public void setAbnormalMsg(String abnormalMsg) {
            AbnormalMsg = abnormalMsg;
        }

        public String getTrainDate() {
            return TrainDate;
        }

        public void setTrainDate(String trainDate) {
            TrainDate = trainDate;
        }

        public Integer getStatus() {
            return Status;
        }

        public void setStatus(Integer status) {
            Status = status;
        }

        public Integer getTrainedSecond() {
            return TrainedSecond;
        }

        public void setTrainedSecond(Integer trainedSecond) {
            TrainedSecond = trainedSecond;
        }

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

        public Integer getTrainType() {
            return TrainType;
        }

        public String getTrainTypeStr() {
            // Switching on the Integer unboxes it, so a null TrainType throws
            // NullPointerException; each value from 0 to 3 picks one of four fixed labels, and any
            // other value falls through and leaves "".
            String str = "";
            switch (TrainType) {
                case 0:
                    str = "多人一车";
                    break;
                case 1:
                    str = "一人一车";
                    break;
                case 2:
                    str = "体验学车";
                    break;
                case 3:
                    str = "自营模式";
                    break;
            }
            return str;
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

        public String getTrainTimes() {
            return TrainTimes;
        }

        public void setTrainTimes(String trainTimes) {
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

        public Integer getTrainedMinute() {
            return TrainedMinute;
        }

        public String getTrainedTimeStr() {
            // Built from TrainedSecond, not TrainedMinute, by passing it to
            // StringUtil.Inter2HourTime; the format is whatever that helper returns.
            return StringUtil.Inter2HourTime(TrainedSecond);
        }

        public void setTrainedMinute(Integer trainedMinute) {
            TrainedMinute = trainedMinute;
        }

        public Integer getTrainStatus() {
            return TrainStatus;
        }

        public void setTrainStatus(Integer trainStatus) {
            TrainStatus = trainStatus;
        }

        public Integer getAboard() {
            return Aboard;
        }

        public void setAboard(Integer aboard) {
            Aboard = aboard;
        }
    }

    // 我的学员详细
    public static class TrainStuMy {
        /**
         * No Load method in this class builds or sends this type; it only holds order, complaint,
         * car and SvrUUID, SvrName, SvrTel and SvrProPicURL fields behind plain accessors.
         */
        private Integer OrderId;
        private Integer ComplaintId;
        private String OrderNum;
        private Integer OrderType;
        private Integer TrainType;
        private String TrainName;
        private String TrainTimes;
        private String TestSub;
        private String ComplaintName;
        private String ComplaintDesc;
        private String CarType;
        private String CarModel;
        private String SvrUUID;
        private String SvrName;
        private String SvrTel;
        private String SvrProPicURL;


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

        public String getOrderNum() {
            return OrderNum;
        }

        public void setOrderNum(String orderNum) {
            OrderNum = orderNum;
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

        public String getTrainTimes() {
            return TrainTimes;
        }

        public void setTrainTimes(String trainTimes) {
            TrainTimes = trainTimes;
        }

        public String getTestSub() {
            return TestSub;
        }

        public void setTestSub(String testSub) {
            TestSub = testSub;
        }

        public String getCarType() {
            return CarType;
        }

        public void setCarType(String carType) {
            CarType = carType;
        }

        public String getCarModel() {
            return CarModel;
        }

        public void setCarModel(String carModel) {
            CarModel = carModel;
        }

        public String getSvrUUID() {
            return SvrUUID;
        }

        public void setSvrUUID(String svrUUID) {
            SvrUUID = svrUUID;
        }

        public String getSvrName() {
            return SvrName;
        }

        public void setSvrName(String svrName) {
            SvrName = svrName;
        }

        public String getSvrTel() {
            return SvrTel;
        }

        public void setSvrTel(String svrTel) {
            SvrTel = svrTel;
        }

        public String getSvrProPicURL() {
            return SvrProPicURL;
        }

        public void setSvrProPicURL(String svrProPicURL) {
            SvrProPicURL = svrProPicURL;
        }

        public Integer getComplaintId() {
            return ComplaintId;
        }

        public void setComplaintId(Integer complaintId) {
            ComplaintId = complaintId;
        }

        public String getComplaintName() {
            return ComplaintName;
        }

        public void setComplaintName(String complaintName) {
            ComplaintName = complaintName;
        }

        public String getComplaintDesc() {
            return ComplaintDesc;
        }

        public void setComplaintDesc(String complaintDesc) {
            ComplaintDesc = complaintDesc;
        }
    }

    public static class TrainStuComplainSend {
        private Integer OrderId;

        @JSONField(name = "OrderId")
        public Integer getOrderId() {
            return OrderId;
        }

        public void setOrderId(Integer orderId) {
            OrderId = orderId;
        }
    }

    public static class TrainStuComplainList {
        /**
         * ServiceTel is kept beside the list; complaintlist starts empty, so getComplaintlist is
         * non-null until setComplaintlist replaces it.
         */
        private String ServiceTel;
        private List<TrainStuComplain> complaintlist = new ArrayList<TrainStuComplain>();

        public String getServiceTel() {
            return ServiceTel;
        }

        public void setServiceTel(String serviceTel) {
            ServiceTel = serviceTel;
        }

        public List<TrainStuComplain> getComplaintlist() {
            return complaintlist;
        }

        public void setComplaintlist(List<TrainStuComplain> complaintlist) {
            this.complaintlist = complaintlist;
        }
    }

    public static class TrainStuComplain {
        /**
         * Plain Id and Name pair with no JSON names fixed on its getters, unlike the send classes
         * in this file.
         */
        private Integer Id;
        private String Name;

        public Integer getId() {
            return Id;
        }

        public void setId(Integer id) {
            Id = id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }
    }

    public static class TrainStuComplainSumbit {
        private Integer OrderId;
        private Integer ComplaintId;
        private String ComplaintDesc;

        @JSONField(name = "OrderId")
        public Integer getOrderId() {
            return OrderId;
        }

        @JSONField(name = "ComplaintId")
        public Integer getComplaintId() {
            return ComplaintId;
        }

        @JSONField(name = "ComplaintDesc")
        public String getComplaintDesc() {
            return ComplaintDesc;
        }

        public void setOrderId(Integer orderId) {
            OrderId = orderId;
        }

        public void setComplaintId(Integer complaintId) {
            ComplaintId = complaintId;
        }

        public void setComplaintDesc(String complaintDesc) {
            ComplaintDesc = complaintDesc;
        }
    }

    public static class TrainStuAddStuByHand {
        private Integer TestSubId;
        private String BuyerUUID;
        private String BuyerName;
        private String BuyerTel;

        @JSONField(name = "TestSubId")
        public Integer getTestSubId() {
            return TestSubId;
        }

        public void setTestSubId(Integer testSubId) {
            TestSubId = testSubId;
        }

        @JSONField(name = "BuyerUUID")
        public String getBuyerUUID() {
            return BuyerUUID;
        }

        public void setBuyerUUID(String buyerUUID) {
            BuyerUUID = buyerUUID;
        }

        @JSONField(name = "BuyerName")
        public String getBuyerName() {
            return BuyerName;
        }

        public void setBuyerName(String buyerName) {
            BuyerName = buyerName;
        }

        @JSONField(name = "BuyerTel")
        public String getBuyerTel() {
            return BuyerTel;
        }

        public void setBuyerTel(String buyerTel) {
            BuyerTel = buyerTel;
        }
    }

    /**
     * Same Code and Content pair as JieSongStuShangceBack, with plain getters and no fixed JSON
     * names.
     */
    public static class TrainOperationCommonBack {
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
}
