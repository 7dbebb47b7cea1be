/*
 * Plain data classes for demand records, nested in one final holder so they are reached as
 * DemandProtos.Name. Only DemandBidReq and TimeItemSimple carry @JSONField names on their getters,
 * so serialization writes exactly those capitalized keys. The other classes have no annotations:
 * delRes and DemandStdRsp hold a code and content pair, DemandDetailRsp describes one demand with
 * a list of TimeItem entries, and DemandListRsp holds a list of DemandItem plus a More flag. No
 * class holds logic beyond field initializers, getters and setters, so every value is stored
 * exactly as set, text or number.
 */
package com.fentetro.laio.model.demand;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * Final, with only static nested types, so it works as a namespace for them.
 */
public final class DemandProtos {
    /**
     * Minimal time slot with only an Id and a Name, unlike TimeItem, which adds Num, Enable and
     * OrderId.
     */
    public static class TimeItemSimple {
        private Integer Id;
        private String Name;

        @JSONField(name = "Id")
        public Integer getId() {
            return Id;
        }

        public void setId(Integer id) {
            Id = id;
        }

        @JSONField(name = "Name")
        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }
    }

    /**
     * Pairs one demand id with a list of time slots. TimeList starts as an empty ArrayList, so a
     * freshly built object has a list to add to and writes it as an empty array, until setTimeList
     * replaces it.
     */
    public static class DemandBidReq {
        private String DemandUUID;
        private List<TimeItemSimple> TimeList = new ArrayList<TimeItemSimple>();

        /**
         * Both getters here are annotated, so the written keys keep the DemandUUID and TimeList
         * spellings.
         */
        @JSONField(name = "DemandUUID")
        public String getDemandUUID() {
            return DemandUUID;
        }

        public void setDemandUUID(String demandUUID) {
            DemandUUID = demandUUID;
        }

        @JSONField(name = "TimeList")
        public List<TimeItemSimple> getTimeList() {
            return TimeList;
        }

        public void setTimeList(List<TimeItemSimple> timeList) {
            TimeList = timeList;
        }
    }

    /**
     * Code is a primitive int, so an unset code reads as 0 and cannot be told apart from a real 0.
     */
    public static class delRes {
        private int Code;
        private String Content;

        public int getCode() {
            return Code;
        }

        public void setCode(int code) {
            Code = code;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            Content = content;
        }
    }

    /**
     * Same pair as delRes, but Code is an Integer, so an unset code stays null and unboxing it
     * into an int throws NullPointerException; compare it with equals or check for null first.
     */
    public static class DemandStdRsp {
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

    /**
     * Details of one demand. Times and dates such as DeadTime, PubTime and TrainDate are kept as
     * strings, with no parsing or format checks here. Numeric fields are Integer objects, so any
     * one never set stays null and throws when unboxed.
     */
    public static class DemandDetailRsp {

        private String DemandUUID;
        private String DemandName;
        /**
         * SeekId appears here, while DemandItem has SeekCount instead. The two classes share most
         * other fields but are not related by inheritance, so a change to one is not reflected in
         * the other.
         */
        private Integer SeekId;
        private String DeadTime;
        private Integer ProType;
        private String ProTypeName;
        private Integer CarTypeId;
        private String Addr;
        private String Content;
        private Integer DemandStatus;
        private String PubTime;
        private Integer RegType;
        private String TrainIntro;
        private Integer CarModelId;
        private Integer TestSubId;
        private String TrainDate;
        private Integer TrainSpan;

        private Integer ClassTimeTypeId;
        /**
         * Starts as an empty list; setTimeList can replace it with any list, including null, so
         * getTimeList is non-null only until then.
         */
        private List<TimeItem> TimeList = new ArrayList<TimeItem>();

        public String getDemandUUID() {
            return DemandUUID;
        }

        public void setDemandUUID(String DemandUUID) {
            this.DemandUUID = DemandUUID;
        }

        public String getDemandName() {
            return DemandName;
        }

        public void setDemandName(String DemandName) {
            this.DemandName = DemandName;
        }

        public Integer getSeekId() {
            return SeekId;
        }

        public void setSeekId(Integer SeekId) {
            this.SeekId = SeekId;
        }

        public Integer getProType() {
            return ProType;
        }

        public void setProType(Integer ProType) {
            this.ProType = ProType;
        }

        public String getProTypeName() {
            return ProTypeName;
        }

        public void setProTypeName(String ProTypeName) {
            this.ProTypeName = ProTypeName;
        }

        public Integer getCarTypeId() {
            return CarTypeId;
        }

        public void setCarTypeId(Integer CarTypeId) {
            this.CarTypeId = CarTypeId;
        }

        public String getAddr() {
            return Addr;
        }

        public void setAddr(String Addr) {
            this.Addr = Addr;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public Integer getDemandStatus() {
            return DemandStatus;
        }

        public void setDemandStatus(Integer DemandStatus) {
            this.DemandStatus = DemandStatus;
        }

        public String getPubTime() {
            return PubTime;
        }

        public void setPubTime(String PubTime) {
            this.PubTime = PubTime;
        }


        public Integer getRegType() {
            return RegType;
        }

        public void setRegType(Integer RegType) {
            this.RegType = RegType;
        }

        public String getDeadTime() {
            return DeadTime;
        }

        public void setDeadTime(String DeadTime) {
            this.DeadTime = DeadTime;
        }

        public String getTrainIntro() {
            return TrainIntro;
        }

        public void setTrainIntro(String TrainIntro) {
            this.TrainIntro = TrainIntro;
        }

        public Integer getCarModelId() {
            return CarModelId;
        }

        public void setCarModelId(Integer CarModelId) {
            this.CarModelId = CarModelId;
        }

        public Integer getTestSubId() {
            return TestSubId;
        }

        public void setTestSubId(Integer TestSubId) {
            this.TestSubId = TestSubId;
        }

        public String getTrainDate() {
            return TrainDate;
        }

        public void setTrainDate(String TrainDate) {
            this.TrainDate = TrainDate;
        }

        public Integer getClassTimeTypeId() {
            return ClassTimeTypeId;
        }

        public void setClassTimeTypeId(Integer ClassTimeTypeId) {
            this.ClassTimeTypeId = ClassTimeTypeId;
        }

        public Integer getTrainSpan() {
            return TrainSpan;
        }

        public void setTrainSpan(Integer TrainSpan) {
            this.TrainSpan = TrainSpan;
        }

        public List<TimeItem> getTimeList() {
            return TimeList;
        }

        public void setTimeList(List<TimeItem> TimeList) {
            this.TimeList = TimeList;
        }

    }

    /**
     * One row of a demand list: the detail fields with SeekCount in place of SeekId and no
     * TimeList, plus buyer fields and the training begin, end and seek times. All times stay
     * unparsed strings.
     */
    public static class DemandItem {
        private String DemandUUID;
        private String DemandName;
        private Integer SeekCount;
        private String DeadTime;
        private Integer ProType;
        private String ProTypeName;
        private Integer CarTypeId;
        private String Addr;
        private String Content;
        private Integer DemandStatus;
        private String PubTime;
        private Integer RegType;
        private String TrainIntro;
        private Integer CarModelId;
        private Integer TestSubId;
        private String TrainDate;
        private Integer TrainSpan;

        private Integer ClassTimeTypeId;

        /**
         * Buyer id, name and phone are plain strings with no format rules applied here.
         */
        private String BuyerUUID;
        private String BuyerName;
        private String BuyerTel;
        private String TrainEndTime;
        private String TrainBeginTime;
        private String SeekTime;

        public String getDemandUUID() {
            return DemandUUID;
        }

        public void setDemandUUID(String DemandUUID) {
            this.DemandUUID = DemandUUID;
        }

        public String getDemandName() {
            return DemandName;
        }

        public void setDemandName(String DemandName) {
            this.DemandName = DemandName;
        }

        public Integer getProType() {
            return ProType;
        }

        public void setProType(Integer ProType) {
            this.ProType = ProType;
        }

        public String getProTypeName() {
            return ProTypeName;
        }

        public void setProTypeName(String ProTypeName) {
            this.ProTypeName = ProTypeName;
        }

        public Integer getCarTypeId() {
            return CarTypeId;
        }

        public void setCarTypeId(Integer CarTypeId) {
            this.CarTypeId = CarTypeId;
        }

        public String getAddr() {
            return Addr;
        }

        public void setAddr(String Addr) {
            this.Addr = Addr;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public Integer getDemandStatus() {
            return DemandStatus;
        }

        public void setDemandStatus(Integer DemandStatus) {
            this.DemandStatus = DemandStatus;
        }

        public String getPubTime() {
            return PubTime;
        }

        public void setPubTime(String PubTime) {
            this.PubTime = PubTime;
        }


        public Integer getRegType() {
            return RegType;
        }

        public void setRegType(Integer RegType) {
            this.RegType = RegType;
        }

        public String getDeadTime() {
            return DeadTime;
        }

        public void setDeadTime(String DeadTime) {
            this.DeadTime = DeadTime;
        }

        public String getTrainIntro() {
            return TrainIntro;
        }

        public void setTrainIntro(String TrainIntro) {
            this.TrainIntro = TrainIntro;
        }

        public Integer getCarModelId() {
            return CarModelId;
        }

        public void setCarModelId(Integer CarModelId) {
            this.CarModelId = CarModelId;
        }

        public Integer getTestSubId() {
            return TestSubId;
        }

        public void setTestSubId(Integer TestSubId) {
            this.TestSubId = TestSubId;
        }

        public String getTrainDate() {
            return TrainDate;
        }

        public void setTrainDate(String TrainDate) {
            this.TrainDate = TrainDate;
        }

        public Integer getClassTimeTypeId() {
            return ClassTimeTypeId;
        }

        public void setClassTimeTypeId(Integer ClassTimeTypeId) {
            this.ClassTimeTypeId = ClassTimeTypeId;
        }

        public Integer getTrainSpan() {
            return TrainSpan;
        }

        public void setTrainSpan(Integer TrainSpan) {
            this.TrainSpan = TrainSpan;
        }

        public Integer getSeekCount() {
            return SeekCount;
        }

        public void setSeekCount(Integer SeekCount) {
            this.SeekCount = SeekCount;
        }

        public String getBuyerUUID() {
            return BuyerUUID;
        }

        public void setBuyerUUID(String BuyerUUID) {
            this.BuyerUUID = BuyerUUID;
        }

        public String getBuyerName() {
            return BuyerName;
        }

        public void setBuyerName(String BuyerName) {
            this.BuyerName = BuyerName;
        }

        public String getBuyerTel() {
            return BuyerTel;
        }

        public void setBuyerTel(String BuyerTel) {
            this.BuyerTel = BuyerTel;
        }

        public String getTrainBeginTime() {
            return TrainBeginTime;
        }

        public void setTrainBeginTime(String TrainBeginTime) {
            this.TrainBeginTime = TrainBeginTime;
        }

        public String getTrainEndTime() {
            return TrainEndTime;
        }

        public void setTrainEndTime(String TrainEndTime) {
            this.TrainEndTime = TrainEndTime;
        }

        public String getSeekTime() {
            return SeekTime;
        }

        public void setSeekTime(String SeekTime) {
            this.SeekTime = SeekTime;
        }
    }

    /**
     * DemandList starts as an empty ArrayList, so a new object holds no rows rather than null
     * until setDemandList replaces it.
     */
    public static class DemandListRsp {


        private List<DemandItem> DemandList = new ArrayList<DemandItem>();
        /**
         * More is a primitive boolean, so it reads false whenever it is never set.
         */
        private boolean More;

        public List<DemandItem> getDemandList() {
            return DemandList;
        }

        public void setDemandList(List<DemandItem> DemandList) {
            this.DemandList = DemandList;
        }

        public boolean isMore() {
            return More;
        }

        public void setMore(boolean More) {
            this.More = More;
        }

    }

    /**
     * Full time slot: adds Num, Enable and OrderId to the Id and Name of TimeItemSimple. Enable is
     * an Integer rather than a boolean, so callers compare its numeric value and must handle null.
     */
    public static class TimeItem {
        private Integer Id;
        private Integer Num;
        private String Name;
        private Integer Enable;
        private Integer OrderId;

        public Integer getId() {
            return Id;
        }

        public void setId(Integer Id) {
            this.Id = Id;
        }

        public Integer getNum() {
            return Num;
        }

        public void setNum(Integer Num) {
            this.Num = Num;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public Integer getEnable() {
            return Enable;
        }

        public void setEnable(Integer Enable) {
            this.Enable = Enable;
        }

        public Integer getOrderId() {
            return OrderId;
        }

        public void setOrderId(Integer OrderId) {
            this.OrderId = OrderId;
        }
    }
}
