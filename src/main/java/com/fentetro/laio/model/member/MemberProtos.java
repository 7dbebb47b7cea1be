/*
 * Gathers member request and reply shapes as static nested classes with no logic or checks.
 * Requests are filled through their setters and sent by fastjson; replies are filled back the same
 * way. Unset string fields stay null and unset numbers stay 0, so what reaches the server for a
 * missing value depends on the field's type.
 */
package com.fentetro.laio.model.member;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 会员相关的请求与回复，经 fastjson 收发；getter 上的 @JSONField 固定服务器使用的首字母大写键名
 */
public final class MemberProtos {

    /**
     * 教练认证信息（9986）；只作整体保存在 Member.authInfo
     */
    public static class LoadAuthInfoRes {
    }

    /**
     * 登录（4096）的请求
     */
    public static class LoginReq {
        /**
         * Every login field is a String, Type and Ver included, so numbers such as a version go
         * out as JSON text; callers fill them through the setters before sending.
         */
        private String Username;
        private String Userpassword;
        private String Type;
        private String Danwei;
        private String Ver;
        private String PhoneManufacturers;
        private String PhoneModel;
        private String SystemVersion;
        private String SystemType;
        private String UserToken;
        private String GUID;

        /**
         * The annotation pins the key to the field's capitalised name. Without it, fastjson would
         * take the name from the getter, username, and the server would not see Username. Each
         * getter below does the same.
         */
        @JSONField(name = "Username")
        public String getUsername() {
            return Username;
        }

        public void setUsername(String username) {
            Username = username;
        }

        /**
         * The key is Userpassword with a lower-case p, as in the field; keep that exact spelling.
         */
        @JSONField(name = "Userpassword")
        public String getUserpassword() {
            return Userpassword;
        }

        public void setUserpassword(String userpassword) {
            Userpassword = userpassword;
        }

        @JSONField(name = "Type")
        public String getType() {
            return Type;
        }

        public void setType(String type) {
            Type = type;
        }

        @JSONField(name = "Danwei")
        public String getDanwei() {
            return Danwei;
        }

        public void setDanwei(String danwei) {
            Danwei = danwei;
        }

        @JSONField(name = "Ver")
        public String getVer() {
            return Ver;
        }

        public void setVer(String ver) {
            Ver = ver;
        }

        @JSONField(name = "PhoneManufacturers")
        public String getPhoneManufacturers() {
            return PhoneManufacturers;
        }

        public void setPhoneManufacturers(String phoneManufacturers) {
            PhoneManufacturers = phoneManufacturers;
        }

        @JSONField(name = "PhoneModel")
        public String getPhoneModel() {
            return PhoneModel;
        }

        public void setPhoneModel(String phoneModel) {
            PhoneModel = phoneModel;
        }

        @JSONField(name = "SystemVersion")
        public String getSystemVersion() {
            return SystemVersion;
        }

        public void setSystemVersion(String systemVersion) {
            SystemVersion = systemVersion;
        }

        @JSONField(name = "SystemType")
        public String getSystemType() {
            return SystemType;
        }

        public void setSystemType(String systemType) {
            SystemType = systemType;
        }

        @JSONField(name = "UserToken")
        public String getUserToken() {
            return UserToken;
        }

        public void setUserToken(String userToken) {
            UserToken = userToken;
        }

        /**
         * The annotation pins the all-capitals key GUID, whatever name the getter would otherwise
         * give.
         */
        @JSONField(name = "GUID")
        public String getGUID() {
            return GUID;
        }

        public void setGUID(String gUID) {
            GUID = gUID;
        }
    }

    /**
     * 注销（4097）的请求
     */
    public static class LogoutReq {
        /**
         * Logout sends only the user name; no token or GUID goes with it.
         */
        private String Username;

        @JSONField(name = "Username")
        public String getUsername() {
            return Username;
        }

        public void setUsername(String username) {
            Username = username;
        }
    }

    /**
     * 训练场添加/删除（10344）的请求，OpeType 为操作类型
     */
    public static class TrainEditReq {
        /**
         * Both fields are primitive ints, so a field left unset still goes out as 0 rather than
         * being dropped.
         */
        private int TrainSiteId;
        private int OpeType;

        @JSONField(name = "TrainSiteId")
        public int getTrainSiteId() {
            return TrainSiteId;
        }

        public void setTrainSiteId(int trainSiteId) {
            TrainSiteId = trainSiteId;
        }

        @JSONField(name = "OpeType")
        public int getOpeType() {
            return OpeType;
        }

        public void setOpeType(int opeType) {
            OpeType = opeType;
        }
    }

    /**
     * 训练场添加/删除（10344）的结果
     */
    public static class TrainEditRes {
        /**
         * Code is a primitive int here, so a reply without Code reads as 0, while TrainSiteRes
         * keeps a boxed Code that stays null in that case.
         */
        private int Code;
        private String Content;

        @JSONField(name = "Code")
        public int getCode() {
            return Code;
        }

        public void setCode(int code) {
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

    /**
     * 教练的一个训练场；可序列化，以便放进 Parcel
     */
    public static class TrainItem implements Serializable {
        /**
         * Every field is an int or a String, both serializable, so the item passes Java
         * serialization as a whole; any new field must be serializable too, or serialization
         * fails.
         */
        private int Id;
        private String Name;
        private String Addr;
        /**
         * IsDefault is an int, not a boolean, so callers compare it as a number.
         */
        private int IsDefault;

        @JSONField(name = "Id")
        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        @JSONField(name = "Name")
        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        @JSONField(name = "Addr")
        public String getAddr() {
            return Addr;
        }

        public void setAddr(String addr) {
            Addr = addr;
        }

        @JSONField(name = "IsDefault")
        public int getIsDefault() {
            return IsDefault;
        }

        public void setIsDefault(int isDefault) {
            IsDefault = isDefault;
        }
    }

    /**
     * 训练场列表（10329/10345）
     */
    public static class TrainListRes {
        /**
         * Starts as an empty list, so getTrainSiteList is not null when the reply lacks the key,
         * unless setTrainSiteList is given null.
         */
        private List<TrainItem> TrainSiteList = new ArrayList<TrainItem>();

        @JSONField(name = "TrainSiteList")
        public List<TrainItem> getTrainSiteList() {
            return TrainSiteList;
        }

        public void setTrainSiteList(List<TrainItem> trainSiteList) {
            TrainSiteList = trainSiteList;
        }
    }

    /**
     * 新建训练场（10343）的请求
     */
    public static class TrainSiteReq {
        private String TrainSiteMC;
        /**
         * Each region level (province, city, area) goes out as two keys, a numeric Id and a DM
         * string; nothing here checks that the two agree.
         */
        private int ProvinceId;
        private String ProvinceDM;
        private int CityId;
        private String CityDM;
        private int AreaId;
        private String AreaDM;
        private String Addr;
        /**
         * Longitude and latitude default to 0, so a site sent without a position goes out at 0, 0.
         */
        private double AddrLng;
        private double AddrLat;

        @JSONField(name = "TrainSiteMC")
        public String getTrainSiteMC() {
            return TrainSiteMC;
        }

        public void setTrainSiteMC(String trainSiteMC) {
            TrainSiteMC = trainSiteMC;
        }

        @JSONField(name = "ProvinceId")
        public int getProvinceId() {
            return ProvinceId;
        }

        public void setProvinceId(int provinceId) {
            ProvinceId = provinceId;
        }

        @JSONField(name = "ProvinceDM")
        public String getProvinceDM() {
            return ProvinceDM;
        }

        public void setProvinceDM(String provinceDM) {
            ProvinceDM = provinceDM;
        }

        @JSONField(name = "CityId")
        public int getCityId() {
            return CityId;
        }

        public void setCityId(int cityId) {
            CityId = cityId;
        }

        @JSONField(name = "CityDM")
        public String getCityDM() {
            return CityDM;
        }

        public void setCityDM(String cityDM) {
            CityDM = cityDM;
        }

        @JSONField(name = "AreaId")
        public int getAreaId() {
            return AreaId;
        }

        public void setAreaId(int areaId) {
            AreaId = areaId;
        }

        @JSONField(name = "AreaDM")
        public String getAreaDM() {
            return AreaDM;
        }

        public void setAreaDM(String areaDM) {
            AreaDM = areaDM;
        }

        @JSONField(name = "Addr")
        public String getAddr() {
            return Addr;
        }

        public void setAddr(String addr) {
            Addr = addr;
        }

        @JSONField(name = "AddrLng")
        public double getAddrLng() {
            return AddrLng;
        }

        public void setAddrLng(double addrLng) {
            AddrLng = addrLng;
        }

        @JSONField(name = "AddrLat")
        public double getAddrLat() {
            return AddrLat;
        }

        public void setAddrLat(double addrLat) {
            AddrLat = addrLat;
        }
    }

    /**
     * 新建训练场（10343）的结果
     */
    public static class TrainSiteRes {
        /**
         * Code is boxed, so getCode returns null when the reply has no Code. Assigning that to an
         * int throws NullPointerException, so test for null first.
         */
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
}
