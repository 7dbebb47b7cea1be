/*
 * Builds request bodies and sends them through the shared DataLoadTask singleton, each under a
 * fixed request code, with the caller's IResponseListener receiving the reply. Product instances
 * are only produced by prase, which fills them from a response JSON object. The static request
 * methods and the syllabus instance methods share no state with each other. When building or
 * sending fails, some methods report through Utils.rFailed with the same request code and the
 * message for ExceptionType 10001. The rest only print the stack trace, so their listener is never
 * called.
 */
package com.fentetro.laio.model.product;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.config.ExceptionType;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.sdk.utils.Utils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Product {
    /**
     * Response fields: prase fills these from the Code, Content and Url keys, and they keep their
     * defaults (0 or null) when a key is absent.
     */
    private int code;
    private String content;
    private String url;
    /**
     * The three counters are filled by prase from the ProRegNo, ProTrainNo and ProReTrainNo keys
     * respectively.
     */
    private int regCnt;
    private int trainCnt;
    private int reTrainCnt;
    private int ProId;

    public static Product PRO_CNT = null;

    /**
     * Sends request 8737 with no body, but only while ConfigAll.isLogin is true. Otherwise nothing
     * is sent and the listener is never called.
     */
    public static void getCnt(IResponseListener act) {
        if (ConfigAll.isLogin) {
            try {
                DataLoadTask.getInstance().loadData((short) 8737, null, act);
            } catch (Exception e) {
                // A send failure is turned into a failed callback carrying the same code, so the
                // listener still hears about it.
                Utils.rFailed(act, 8737, ExceptionType.getName(10001));
            }
        }
    }

    /**
     * Unlike getCnt, this sends request 10501 with no body and does not check the login flag.
     */
    public static void getMoney(IResponseListener act) {
        try {
            DataLoadTask.getInstance().loadData((short) 10501, null, act);
        } catch (Exception e) {
            Utils.rFailed(act, 10501, ExceptionType.getName(10001));
        }
    }

    /**
     * 获取协议
     *
     * @param act
     * @param protocolType
     * @param regType
     */
    public static void getProtocol(IResponseListener act, int protocolType, int regType) {
        // The body has the shape {ReqType:0, ProtocolType:p, FindList:[{RegType:r}]}. For example,
        // p=1 and r=2 gives FindList with the single entry {"RegType":2}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ReqType", 0);
            jsonObject.put("ProtocolType", protocolType);
            JSONArray FindList = new JSONArray();
            JSONObject FindListObj = new JSONObject();
            FindListObj.put("RegType", regType);
            FindList.put(FindListObj);
            jsonObject.put("FindList", FindList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This send sits outside the try. If building the JSON failed, a partially filled object
        // is still sent, and any exception from loadData reaches the caller instead of the
        // listener.
        DataLoadTask.getInstance().loadData((short) 10502, jsonObject.toString(), act);
    }

    public static void getServerProtocol(IResponseListener act, int proType, int classType) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("ProType", proType);
            jo.put("ClassType", classType);

            // Serialized as {"ProType":..,"ClassType":..}; any exception, including from the send,
            // becomes a failed callback for 10498.
            DataLoadTask.getInstance().loadData((short) 10498, jo.toString(), act);
        } catch (Exception e) {
            Utils.rFailed(act, 10498, ExceptionType.getName(10001));
        }
    }

    /**
     * 增值项
     *
     * @param act
     * @param vasType
     * @param vasClass
     * @param districtDM
     */
    public static void getVas(IResponseListener act, int vasType, int vasClass, String districtDM) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("VasType", vasType);
            jo.put("VasClass", vasClass);
            // The district code string is put as given; the result is sent as request 10497 under
            // the keys VasType, VasClass and DistrictDM.
            jo.put("DistrictDM", districtDM);

            DataLoadTask.getInstance().loadData((short) 10497, jo.toString(), act);
        } catch (Exception e) {
            Utils.rFailed(act, 10497, ExceptionType.getName(10001));
        }
    }

    /**
     * 发布
     *
     * @param act
     * @param type
     * @param regType
     * @param price
     * @param vasList
     */
    public static void publish(IResponseListener act, int type, int regType, double price, JSONArray vasList) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("OpeType", type);
            jo.put("RegType", regType);
            // The price is stored as a JSON number, and vasList is embedded as a nested array
            // rather than a string.
            jo.put("RegPrice", price);
            jo.put("UpToDate", null);
            jo.put("VasList", vasList);
            DataLoadTask.getInstance().loadData((short) 10499, jo.toString(), act);
        } catch (Exception e) {
            Utils.rFailed(act, 10499, ExceptionType.getName(10001));
        }
    }

    /**
     * @param listener
     * @param beginTime 开始日期
     * @param endTime   结束时间
     * @param uuid      机构的UUId
     */
    public void syllabusLoad(IResponseListener listener, String beginTime, String endTime, String uuid) {
        // Sends the organization UUID with the start and end dates as request 10338. A JSON error
        // is only printed, so the listener gets no callback in that case.
        try {
            JSONObject js = new JSONObject();
            js.put("SvrUUID", uuid);
            js.put("StartDate", beginTime);
            js.put("EndDate", endTime);
            DataLoadTask.getInstance().loadData((short) 10338, js.toString(), listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * @param listener
     * @param opeType           操作类型，0=新增，1=修改
     * @param UUID              课程表的UUId
     * @param trainType         培训类型，0=理论，1=练车
     * @param testSubId         练车时考试科目
     * @param classTimeTypeId   培训时间类型，1=上班，2=随叫随到，3=包车，5=陪练
     * @param classId           所属班次ID，随叫随到时没有班，传了也没用
     * @param districtId        培训地点归属地区ID，为0时使用默认地区
     * @param trainSiteId       培训地点ID
     * @param tel               咨询电话
     * @param trainCount        每次培训耗费的分钟数，随叫随到时存在
     * @param trainBeginTime    培训开始时间，随叫随到时存在
     * @param trainEndTime      培训结束时间，随叫随到时存在
     * @param dateList          日期列表
     * @param timeList          时间段列表
     * @param leaveId           请假学员的ID
     * @param leaveDesc         请假的原因
     */
    public void syllabusSet(IResponseListener listener, int opeType, String UUID, int trainType, String testSubId, int classTimeTypeId,
                            int classId, int districtId, int trainSiteId, String tel, int trainCount,
                            String trainBeginTime, String trainEndTime, List<ProductProtos.SyllabusDateBuf> dateList,
                            List<ProductProtos.SyllabusTimeBuf> timeList, int leaveId, String leaveDesc) {

        // Unlike the other requests, this one fills a ProductProtos.SyllabusSetReq object and
        // serializes it with fastjson. The JSON key names therefore come from that class's
        // properties.
        ProductProtos.SyllabusSetReq req = new ProductProtos.SyllabusSetReq();

        req.setOpeType(opeType);
        req.setTimeTableUUID(UUID);
        req.setTrainType(trainType);
        req.setTestSubId(testSubId);
        req.setClassTimeTypeId(classTimeTypeId);
        req.setClassId(classId);
        // A districtId of 0 is replaced with 2522 before sending. Any other value, negatives
        // included, passes through unchanged.
        req.setDistrictId(districtId == 0 ? 2522 : districtId);
        req.setTrainSiteId(trainSiteId);
        // tel and the two train times become empty strings when null. leaveDesc and testSubId are
        // passed exactly as given.
        req.setTel(tel == null ? "" : tel);
        req.setTrainCount(trainCount);
        req.setTrainBeginTime(trainBeginTime == null ? "" : trainBeginTime);
        req.setTrainEndTime(trainEndTime == null ? "" : trainEndTime);
        // Both lists are appended to whatever the request object already holds, so the caller's
        // lists are not stored directly.
        req.getTimeList().addAll(timeList);
        req.getDateList().addAll(dateList);
        req.setLeaveId(leaveId);
        req.setLeaveDesc(leaveDesc);
        DataLoadTask.getInstance().loadData((short) 10336, JSON.toJSONString(req), listener);
    }


    /**
     * @param listener
     * @param UUID                课程表的UUId
     * @param svrUUID             机构的UUId,添加时必填
     * @param showAppoint         添加时 必填
     */
    public void syllabusDetail(IResponseListener listener, String UUID, String svrUUID, int showAppoint) {
        try {
            JSONObject js = new JSONObject();
            js.put("TimeTableUUID", UUID);
            js.put("SvrUUID", svrUUID);
            js.put("ShowAppoint", showAppoint);
            // ProType is always sent as 0, whatever the caller passes.
            js.put("ProType", 0);
            DataLoadTask.getInstance().loadData((short) 10339, js.toString(), listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param listener
     * @param UUID        课程表的UUId
     */
    public void syllabusSoldOut(IResponseListener listener, String UUID) {
        try {
            JSONObject js = new JSONObject();
            js.put("TimeTableUUID", UUID);
            // Only the timetable UUID is sent as request 10337; errors are printed and not
            // reported to the listener.
            DataLoadTask.getInstance().loadData((short) 10337, js.toString(), listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns null when the text is not valid JSON, so callers must check for null before use.
     */
    public static Product prase(String json) {
        Product m = null;
        try {
            m = prase(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return m;
    }

    public static Product prase(JSONObject jo) {
        // Each key is optional, and a missing key leaves that field at its default. If a getter
        // throws, the fields set so far are kept and the partly filled object is still returned.
        Product m = new Product();
        try {
            if (jo.has("ProRegNo")) {
                // org.json getInt also accepts numeric strings, so "5" and 5 both give 5.
                m.setRegCnt(jo.getInt("ProRegNo"));
            }
            if (jo.has("ProTrainNo")) {
                m.setTrainCnt(jo.getInt("ProTrainNo"));
            }
            if (jo.has("ProReTrainNo")) {
                m.setReTrainCnt(jo.getInt("ProReTrainNo"));
            }
            if (jo.has("Code")) {
                m.setCode(jo.getInt("Code"));
            }
            if (jo.has("Content")) {
                m.setContent(jo.getString("Content"));
            }
            if (jo.has("Url")) {
                m.setUrl(jo.getString("Url"));
            }
            if (jo.has("ProId")) {
                m.setProId(jo.getInt("ProId"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return m;
    }

    public int getRegCnt() {
        return regCnt;
    }

    public void setRegCnt(int regCnt) {
        this.regCnt = regCnt;
    }

    public int getTrainCnt() {
        return trainCnt;
    }

    public void setTrainCnt(int trainCnt) {
        this.trainCnt = trainCnt;
    }

    public int getReTrainCnt() {
        return reTrainCnt;
    }

    public void setReTrainCnt(int reTrainCnt) {
        this.reTrainCnt = reTrainCnt;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getProId() {
        return ProId;
    }

    /**
     * The field is named ProId with a capital P, so it is assigned without this to qualify it.
     */
    public void setProId(int proId) {
        ProId = proId;
    }
}
