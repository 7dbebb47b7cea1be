/*
 * Plain data holders exchanged as JSON through fastjson: every nested class is static, has a
 * public no-argument constructor, and keeps boxed fields behind getters and setters with no other
 * logic. Most getters carry @JSONField to pin a capitalized key equal to the field name. The
 * classes compose into three shapes: SyllabusDetailRes holds lists of SDTestSubBuf, SDTimeBuf,
 * SDAppointBuf and SDPriceBuf; SyllabusSetReq holds lists of SyllabusDateBuf and SyllabusTimeBuf;
 * SyllabusLoadRes wraps a list of SyllabusListBuf, which itself holds SDTestSubBuf. No state is
 * shared between instances, and no call order is required beyond setting a field before reading
 * it.
 */
package com.fentetro.laio.model.product;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves only as an enclosing namespace; it declares no fields, so an instance of it carries
 * nothing.
 */
public final class ProductProtos
{
    /**
     * Creating an instance is allowed but gives no access to the nested classes, which are static
     * and are constructed on their own.
     */
    public ProductProtos()
    {
    }

    /**
     * One price entry, used as the element type of SyllabusDetailRes.PriceList. Every field is
     * boxed, so an unset field reads as null rather than 0, and a caller can tell a missing value
     * from a real zero.
     */
    public static class SDPriceBuf
    {

        public SDPriceBuf() {
        }

        private Integer Id;
        private Integer SpecId;
        private Integer Unit;
        /**
         * Price and SalePrice are single-precision floats: 19.9 is stored as the nearest float,
         * about 19.8999996, and sums over several entries can drift in the last digits. Nothing
         * here relates the two prices to each other.
         */
        private Float Price;
        private Float SalePrice;

        /**
         * The explicit name keeps the key as "Id"; without it fastjson would derive a lower-camel
         * key such as "id" from the getter name. The same pattern holds for each annotated getter
         * below.
         */
        @JSONField(name = "Id")
        public Integer getId() {
            return Id;
        }

        @JSONField(name = "SpecId")
        public Integer getSpecId() {
            return SpecId;
        }

        @JSONField(name = "Unit")
        public Integer getUnit() {
            return Unit;
        }

        @JSONField(name = "Price")
        public Float getPrice() {
            return Price;
        }

        @JSONField(name = "SalePrice")
        public Float getSalePrice() {
            return SalePrice;
        }

        /**
         * Stores the argument as given, null included, with no range or format check; every setter
         * in this file follows the same rule.
         */
        public void setId(Integer id) {
            Id = id;
        }

        public void setSpecId(Integer specId) {
            SpecId = specId;
        }

        public void setUnit(Integer unit) {
            Unit = unit;
        }

        public void setPrice(Float price) {
            Price = price;
        }

        public void setSalePrice(Float salePrice) {
            SalePrice = salePrice;
        }
    }


	/**
	 * One entry of SyllabusDetailRes.AppointList. Buyer fields and TrainTime are plain strings, so
	 * their format is whatever the filling code supplies; this class neither parses nor checks
	 * them.
	 */
	public static class SDAppointBuf
	{

		public SDAppointBuf()
		{
		}

		private String BuyerUUID;
		private String BuyerName;
		private String BuyerTel;
		private String TrainTime;
		/**
		 * OrderId and OrderStatus are boxed; reading either into an int while it is unset throws
		 * NullPointerException on unboxing.
		 */
		private Integer OrderId;
		private Integer OrderStatus;

		@JSONField(name = "BuyerUUID")
		public String getBuyerUUID()
		{
			return BuyerUUID;
		}

		@JSONField(name = "BuyerName")
		public String getBuyerName()
		{
			return BuyerName;
		}

		@JSONField(name = "BuyerTel")
		public String getBuyerTel()
		{
			return BuyerTel;
		}

		@JSONField(name = "TrainTime")
		public String getTrainTime()
		{
			return TrainTime;
		}

		@JSONField(name = "OrderId")
		public Integer getOrderId() {
			return OrderId;
		}

		@JSONField(name = "OrderStatus")
		public Integer getOrderStatus() {
			return OrderStatus;
		}

		/**
		 * Declared after the getters, unlike the other fields; its position has no effect on the
		 * accessors or on its key, which the annotation below fixes as "TrainType".
		 */
		private Integer TrainType;

		@JSONField(name = "TrainType")
		public Integer getTrainType() {
			return TrainType;
		}

		public void setBuyerUUID(String buyerUUID)
		{
			BuyerUUID = buyerUUID;
		}

		public void setBuyerName(String buyerName)
		{
			BuyerName = buyerName;
		}

		public void setBuyerTel(String buyerTel)
		{
			BuyerTel = buyerTel;
		}

		public void setTrainTime(String trainTime)
		{
			TrainTime = trainTime;
		}

		public void setOrderId(Integer orderId)
		{
			OrderId = orderId;
		}

		public void setOrderStatus(Integer orderStatus)
		{
			OrderStatus = orderStatus;
		}

		public void setTrainType(Integer trainType)
		{
			TrainType = trainType;
		}
	}


    /**
     * One entry of SyllabusDetailRes.TimeList. It carries SpecId, which SDPriceBuf also has, and
     * OrderId, which SDAppointBuf also has; any matching of entries by these ids is left to
     * callers, since this class holds no references to the other entries.
     */
    public static class SDTimeBuf
    {

        public SDTimeBuf() {
        }

        private Integer Id;
        private Integer Num;
        /**
         * GUID is a String while Id is an Integer; both are stored, and nothing here keeps them
         * consistent.
         */
        private String GUID;
        private String Name;
        private Integer TimeSpace;
        private Integer SpecId;
        /**
         * Enable is an Integer, not a boolean, so it can be null or any int; the meaning of each
         * value is not fixed in this class.
         */
        private Integer Enable;
        private Integer OrderId;

        @JSONField(name = "Id")
        public Integer getId() {
            return Id;
        }

        @JSONField(name = "Num")
        public Integer getNum() {
            return Num;
        }

        @JSONField(name = "GUID")
        public String getGUID() {
            return GUID;
        }

        @JSONField(name = "Name")
        public String getName() {
            return Name;
        }

        @JSONField(name = "TimeSpace")
        public Integer getTimeSpace() {
            return TimeSpace;
        }

        @JSONField(name = "SpecId")
        public Integer getSpecId() {
            return SpecId;
        }

        @JSONField(name = "Enable")
        public Integer getEnable() {
            return Enable;
        }

        @JSONField(name = "OrderId")
        public Integer getOrderId() {
            return OrderId;
        }

        public void setId(Integer id) {
            Id = id;
        }

        public void setNum(Integer num) {
            Num = num;
        }

        /**
         * this.GUID is required because the parameter has the same name as the field; a bare GUID
         * = GUID would only reassign the parameter and leave the field null.
         */
        public void setGUID(String GUID) {
            this.GUID = GUID;
        }

        public void setName(String name) {
            Name = name;
        }

        public void setTimeSpace(Integer timeSpace) {
            TimeSpace = timeSpace;
        }

        public void setSpecId(Integer specId) {
            SpecId = specId;
        }

        public void setEnable(Integer enable) {
            Enable = enable;
        }

        public void setOrderId(Integer orderId) {
            OrderId = orderId;
        }
    }


    /**
     * Holds one string Id and is the element type of TestSubList in both SyllabusDetailRes and
     * SyllabusListBuf, so changing it changes both JSON shapes.
     */
    public static class SDTestSubBuf
    {

        public SDTestSubBuf() {
        }

        private String Id;

        @JSONField(name = "Id")
        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }
    }

    /**
     * Detail aggregate: scalar fields plus four lists of the SD classes. The lists start empty, so
     * a freshly built object serializes them as [] instead of null until a setter replaces one.
     */
    public static class SyllabusDetailRes
    {

        public SyllabusDetailRes() {
        }

        /**
         * Times and DeadTime are kept as given strings; any ordering between TrainBeginTime and
         * TrainEndTime is up to the callers.
         */
        private String TrainBeginTime;
        private String TrainEndTime;
        /**
         * QuotaTotal and QuotaUsed are independent boxed counts; the class neither derives a
         * remainder nor keeps QuotaUsed at or below QuotaTotal. A caller computing places left,
         * e.g. 30 - 12 = 18, must first handle null on either side.
         */
        private Integer QuotaTotal;
        private Integer QuotaUsed;
        private String DeadTime;
        private Integer ProType;
        private Integer TrainType;
        private Integer TrainSiteId;
        private String TrainSiteName;
        private Integer ClassTimeTypeId;
        private Integer ClassId;
        private Integer DistrictId;

        private Integer LeaveId;
        private String LeaveDesc;


        /**
         * Each list starts as a new empty ArrayList per instance, so two objects share a list only
         * when a setter hands the same list to both.
         */
        private List<SDTestSubBuf> TestSubList = new ArrayList<ProductProtos.SDTestSubBuf>();
        private List<SDTimeBuf> TimeList = new ArrayList<ProductProtos.SDTimeBuf>();
        private List<SDAppointBuf> AppointList = new ArrayList<ProductProtos.SDAppointBuf>();
        private List<SDPriceBuf> PriceList = new ArrayList<ProductProtos.SDPriceBuf>();

        /**
         * A second pair of quota counts beside QuotaTotal/QuotaUsed; the pairs are stored
         * separately and neither is computed from the other here.
         */
        private Integer TrainQuotaTotal;
        private Integer TrainQuotaUsed;

        public Integer getTrainQuotaTotal() {
            return TrainQuotaTotal;
        }

        public void setTrainQuotaTotal(Integer trainQuotaTotal) {
            TrainQuotaTotal = trainQuotaTotal;
        }

        public Integer getTrainQuotaUsed() {
            return TrainQuotaUsed;
        }

        public void setTrainQuotaUsed(Integer trainQuotaUsed) {
            TrainQuotaUsed = trainQuotaUsed;
        }

        public Integer getLeaveId() {
            return LeaveId;
        }

        public void setLeaveId(Integer leaveId) {
            LeaveId = leaveId;
        }

        public String getLeaveDesc() {
            return LeaveDesc;
        }

        public void setLeaveDesc(String leaveDesc) {
            LeaveDesc = leaveDesc;
        }

        @JSONField(name = "ProType")
        public Integer getProType() {
            return ProType;
        }

        @JSONField(name = "TrainType")
        public Integer getTrainType() {
            return TrainType;
        }

        /**
         * Returns the stored list itself, not a copy: adding to or removing from it changes this
         * object directly. The other list getters in this file behave the same way.
         */
        @JSONField(name = "TestSubList")
        public List<SDTestSubBuf> getTestSubList() {
            return TestSubList;
        }

        @JSONField(name = "ClassTimeTypeId")
        public Integer getClassTimeTypeId() {
            return ClassTimeTypeId;
        }

        @JSONField(name = "ClassId")
        public Integer getClassId() {
            return ClassId;
        }

        @JSONField(name = "DistrictId")
        public Integer getDistrictId() {
            return DistrictId;
        }

        @JSONField(name = "TrainSiteId")
        public Integer getTrainSiteId() {
            return TrainSiteId;
        }

        @JSONField(name = "TrainSiteName")
        public String getTrainSiteName() {
            return TrainSiteName;
        }

        @JSONField(name = "TimeList")
        public List<SDTimeBuf> getTimeList() {
            return TimeList;
        }

        @JSONField(name = "TrainBeginTime")
        public String getTrainBeginTime() {
            return TrainBeginTime;
        }

        @JSONField(name = "TrainEndTime")
        public String getTrainEndTime() {
            return TrainEndTime;
        }

        @JSONField(name = "QuotaTotal")
        public Integer getQuotaTotal() {
            return QuotaTotal;
        }

        @JSONField(name = "QuotaUsed")
        public Integer getQuotaUsed() {
            return QuotaUsed;
        }

        @JSONField(name = "DeadTime")
        public String getDeadTime() {
            return DeadTime;
        }

        @JSONField(name = "AppointList")
        public List<SDAppointBuf> getAppointList() {
            return AppointList;
        }

        @JSONField(name = "PriceList")
        public List<SDPriceBuf> getPriceList() {
            return PriceList;
        }

        public void setProType(Integer proType) {
            ProType = proType;
        }

        public void setTrainType(Integer trainType) {
            TrainType = trainType;
        }

        /**
         * Replaces the list reference, so the caller's list is now shared with this object and the
         * caller's later edits show up here; passing null makes getTestSubList return null.
         */
        public void setTestSubList(List<SDTestSubBuf> testSubList) {
            TestSubList = testSubList;
        }

        public void setClassTimeTypeId(Integer classTimeTypeId) {
            ClassTimeTypeId = classTimeTypeId;
        }

        public void setClassId(Integer classId) {
            ClassId = classId;
        }

        public void setDistrictId(Integer districtId) {
            DistrictId = districtId;
        }

        public void setTrainSiteId(Integer trainSiteId) {
            TrainSiteId = trainSiteId;
        }

        public void setTrainSiteName(String trainSiteName) {
            TrainSiteName = trainSiteName;
        }

        /**
         * Same reference-replacing rule as setTestSubList; null is stored as is.
         */
        public void setTimeList(List<SDTimeBuf> timeList) {
            TimeList = timeList;
        }

        public void setTrainBeginTime(String trainBeginTime) {
            TrainBeginTime = trainBeginTime;
        }

        public void setTrainEndTime(String trainEndTime) {
            TrainEndTime = trainEndTime;
        }

        public void setQuotaTotal(Integer quotaTotal) {
            QuotaTotal = quotaTotal;
        }

        public void setQuotaUsed(Integer quotaUsed) {
            QuotaUsed = quotaUsed;
        }

        public void setDeadTime(String deadTime) {
            DeadTime = deadTime;
        }

        /**
         * Same reference-replacing rule; the previous AppointList is dropped, not merged.
         */
        public void setAppointList(List<SDAppointBuf> appointList) {
            AppointList = appointList;
        }

        public void setPriceList(List<SDPriceBuf> priceList) {
            PriceList = priceList;
        }
    }


    /**
     * Element of SyllabusSetReq.TimeList. It shares Id and Num with SDTimeBuf but adds Status and
     * none of the other fields; the two are separate types, so neither converts to the other
     * automatically.
     */
    public static class SyllabusTimeBuf
    {

        public SyllabusTimeBuf() {
        }

        private Integer Id;
        private Integer Num;
        /**
         * Status is a boxed int with no fixed set of values in this class.
         */
        private Integer Status;

        @JSONField(name = "Id")
        public Integer getId() {
            return Id;
        }

        public void setId(Integer id) {
            Id = id;
        }

        @JSONField(name = "Num")
        public Integer getNum() {
            return Num;
        }

        public void setNum(Integer num) {
            Num = num;
        }

        @JSONField(name = "Status")
        public Integer getStatus() {
            return Status;
        }

        public void setStatus(Integer status) {
            Status = status;
        }

    }


    /**
     * Wraps a single date string, so SyllabusSetReq.DateList serializes as an array of objects
     * each with a "Date" key rather than as an array of bare strings.
     */
    public static class SyllabusDateBuf
    {

        public SyllabusDateBuf() {
        }

        private String Date;

        @JSONField(name = "Date")
        public String getDate() {
            return Date;
        }

        public void setDate(String date) {
            Date = date;
        }
    }


    /**
     * A generic code and content pair. Code is boxed, so an absent code is null and differs from
     * 0; what each code means is not defined here.
     */
    public static class SyllabusStdRes
    {

        public SyllabusStdRes() {
        }

        private Integer Code;
        private String Content;

        @JSONField(name = "Code")
        public Integer getCode() {
            return Code;
        }

        public void setCode(Integer code) {
            Code = code;
        }

        @JSONField(name = "Content")
        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            Content = content;
        }
    }


    public static class SyllabusSetReq
    {

        public SyllabusSetReq() {
        }

        /**
         * OpeType accepts any int or null; its values are interpreted elsewhere.
         */
        private Integer OpeType;
        /**
         * TimeTableUUID is a free-form string; its format is not checked here.
         */
        private String TimeTableUUID;
        private Integer TrainType; // 培训种类
        private String TestSubId; // 考试科目
        private Integer ClassTimeTypeId; // 培训班级类型
        private Integer ClassId; // 培训班级
        private Integer DistrictId; // 培训片区
        private Integer TrainSiteId; // 培训地点
        private String Tel; // 联系方式
        /**
         * Both lists start empty per instance, so a request built without calling their setters
         * still returns non-null lists.
         */
        private List<SyllabusDateBuf> DateList = new ArrayList<>(); // 可预约日期
        private List<SyllabusTimeBuf> TimeList = new ArrayList<>(); // 可预约时段
        private Integer TrainCount; // 培训时长
        private String TrainBeginTime;
        private String TrainEndTime;
        private Integer LeaveId;
        private String LeaveDesc;





        @JSONField(name = "OpeType")
        public Integer getOpeType() {
            return OpeType;
        }

        public void setOpeType(Integer opeType) {
            OpeType = opeType;
        }

        @JSONField(name = "TimeTableUUID")
        public String getTimeTableUUID() {
            return TimeTableUUID;
        }

        public void setTimeTableUUID(String timeTableUUID) {
            TimeTableUUID = timeTableUUID;
        }

        @JSONField(name = "TrainType")
        public Integer getTrainType() {
            return TrainType;
        }

        public void setTrainType(Integer trainType) {
            TrainType = trainType;
        }

        @JSONField(name = "TestSubId")
        public String getTestSubId() {
            return TestSubId;
        }

        public void setTestSubId(String testSubId) {
            TestSubId = testSubId;
        }

        @JSONField(name = "ClassTimeTypeId")
        public Integer getClassTimeTypeId() {
            return ClassTimeTypeId;
        }

        public void setClassTimeTypeId(Integer classTimeTypeId) {
            ClassTimeTypeId = classTimeTypeId;
        }

        @JSONField(name = "ClassId")
        public Integer getClassId() {
            return ClassId;
        }

        public void setClassId(Integer classId) {
            ClassId = classId;
        }

        @JSONField(name = "DistrictId")
        public Integer getDistrictId() {
            return DistrictId;
        }

        public void setDistrictId(Integer districtId) {
            DistrictId = districtId;
        }

        @JSONField(name = "TrainSiteId")
        public Integer getTrainSiteId() {
            return TrainSiteId;
        }

        public void setTrainSiteId(Integer trainSiteId) {
            TrainSiteId = trainSiteId;
        }

        @JSONField(name = "Tel")
        public String getTel() {
            return Tel;
        }

        public void setTel(String tel) {
            Tel = tel;
        }

        @JSONField(name = "DateList")
        public List<SyllabusDateBuf> getDateList() {
            return DateList;
        }

        public void setDateList(List<SyllabusDateBuf> dateList) {
            DateList = dateList;
        }

        @JSONField(name = "TimeList")
        public List<SyllabusTimeBuf> getTimeList() {
            return TimeList;
        }

        public void setTimeList(List<SyllabusTimeBuf> timeList) {
            TimeList = timeList;
        }

        @JSONField(name = "TrainCount")
        public Integer getTrainCount() {
            return TrainCount;
        }

        public void setTrainCount(Integer trainCount) {
            TrainCount = trainCount;
        }

        @JSONField(name = "TrainBeginTime")
        public String getTrainBeginTime() {
            return TrainBeginTime;
        }

        public void setTrainBeginTime(String trainBeginTime) {
            TrainBeginTime = trainBeginTime;
        }

        @JSONField(name = "TrainEndTime")
        public String getTrainEndTime() {
            return TrainEndTime;
        }

        public void setTrainEndTime(String trainEndTime) {
            TrainEndTime = trainEndTime;
        }

        @JSONField(name = "LeaveId")
        public Integer getLeaveId() {
            return LeaveId;
        }

        public void setLeaveId(Integer leaveId) {
            LeaveId = leaveId;
        }

        @JSONField(name = "LeaveDesc")
        public String getLeaveDesc() {
            return LeaveDesc;
        }

        public void setLeaveDesc(String leaveDesc) {
            LeaveDesc = leaveDesc;
        }
    }

    /**
     * One row of SyllabusLoadRes.Info. It shares the TestSubList element type, both quota pairs
     * and the leave fields with SyllabusDetailRes, and adds UUID, a single TrainDate string and an
     * Integer FromDP.
     */
    public static class SyllabusListBuf
    {

        public SyllabusListBuf() {
        }

        private String UUID;
        private String TrainDate;
        private Integer TrainType;
        private List<SDTestSubBuf> TestSubList = new ArrayList<ProductProtos.SDTestSubBuf>();
        private Integer ClassTimeTypeId;
        private Integer QuotaTotal;
        private Integer QuotaUsed;
        private Integer FromDP;
        private String DeadTime;
        private Integer ProType;

        private Integer LeaveId;
        private String LeaveDesc;

        public Integer getTrainQuotaTotal() {
            return TrainQuotaTotal;
        }

        public void setTrainQuotaTotal(Integer trainQuotaTotal) {
            TrainQuotaTotal = trainQuotaTotal;
        }

        public Integer getTrainQuotaUsed() {
            return TrainQuotaUsed;
        }

        public void setTrainQuotaUsed(Integer trainQuotaUsed) {
            TrainQuotaUsed = trainQuotaUsed;
        }

        private Integer TrainQuotaTotal;
        private Integer TrainQuotaUsed;

        /**
         * Here LeaveId and LeaveDesc are annotated and appear as "LeaveId" and "LeaveDesc", while
         * the same fields in SyllabusDetailRes get default-named keys; code reading both shapes
         * must expect the difference.
         */
        @JSONField(name = "LeaveId")
        public Integer getLeaveId() {
            return LeaveId;
        }

        public void setLeaveId(Integer leaveId) {
            LeaveId = leaveId;
        }

        @JSONField(name = "LeaveDesc")
        public String getLeaveDesc() {
            return LeaveDesc;
        }

        public void setLeaveDesc(String leaveDesc) {
            LeaveDesc = leaveDesc;
        }

        @JSONField(name = "UUID")
        public String getUUID() {
            return UUID;
        }

        @JSONField(name = "TrainDate")
        public String getTrainDate() {
            return TrainDate;
        }

        @JSONField(name = "TrainType")
        public Integer getTrainType() {
            return TrainType;
        }

        @JSONField(name = "TestSubList")
        public List<SDTestSubBuf> getTestSubList() {
            return TestSubList;
        }

        @JSONField(name = "ClassTimeTypeId")
        public Integer getClassTimeTypeId() {
            return ClassTimeTypeId;
        }

        @JSONField(name = "QuotaTotal")
        public Integer getQuotaTotal() {
            return QuotaTotal;
        }

        @JSONField(name = "QuotaUsed")
        public Integer getQuotaUsed() {
            return QuotaUsed;
        }

        @JSONField(name = "FromDP")
        public Integer getFromDP() {
            return FromDP;
        }

        @JSONField(name = "DeadTime")
        public String getDeadTime() {
            return DeadTime;
        }

        @JSONField(name = "ProType")
        public Integer getProType() {
            return ProType;
        }

        /**
         * this.UUID is required because the parameter shadows the field of the same name.
         */
        public void setUUID(String UUID) {
            this.UUID = UUID;
        }

        public void setTrainDate(String trainDate) {
            TrainDate = trainDate;
        }

        public void setTrainType(Integer trainType) {
            TrainType = trainType;
        }

        /**
         * Stores the caller's list reference, so this row and the caller share one list
         * afterwards.
         */
        public void setTestSubList(List<SDTestSubBuf> testSubList) {
            TestSubList = testSubList;
        }

        public void setClassTimeTypeId(Integer classTimeTypeId) {
            ClassTimeTypeId = classTimeTypeId;
        }

        public void setQuotaTotal(Integer quotaTotal) {
            QuotaTotal = quotaTotal;
        }

        public void setQuotaUsed(Integer quotaUsed) {
            QuotaUsed = quotaUsed;
        }

        public void setFromDP(Integer fromDP) {
            FromDP = fromDP;
        }

        public void setDeadTime(String deadTime) {
            DeadTime = deadTime;
        }

        public void setProType(Integer proType) {
            ProType = proType;
        }
    }


    /**
     * Wrapper returning many SyllabusListBuf rows at once.
     */
    public static class SyllabusLoadRes
    {

        public SyllabusLoadRes() {
        }

        /**
         * Starts empty, so a response with no rows yields an empty list rather than null.
         */
        private List<SyllabusListBuf> Info = new ArrayList<ProductProtos.SyllabusListBuf>();

        public List<SyllabusListBuf> getInfo() {
            return Info;
        }

        /**
         * Stores the caller's list reference, null included, replacing the initial empty list.
         */
        public void setInfo(List<SyllabusListBuf> info) {
            Info = info;
        }
    }
}
