/*
 * Models a coach's student as parsed from server replies. Static helpers build small JSON bodies
 * and send them through the DataLoadTask singleton to the given listener. The record lookups each
 * take a student id and always send ObjectType 1; they differ only in request code, and train also
 * adds paging. prase maps the reply keys named in the field comments onto the fields, and
 * getRegType(int) turns a registration type into its display label.
 */
package com.fentetro.laio.model.member;

import android.app.Activity;

import com.fentetro.laio.config.ExceptionType;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.sdk.config.BaseMember;
import com.fentetro.sdk.utils.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Student extends BaseMember implements Serializable {

    /**
     * 教练的学员的model
     */
    // CACId int 必填 关系Id
    private int id;
    // CACIsVerify int 必填 0=未验证，1=已验证
    private int verity;
    // ShowType int 必填 1=显示分享按钮
    private int type;
    // StuAccUUID string 必填 学员UUID
    private String uuid;
    // StuName string 必填 学员名称
    private String name;
    // StuNickName string 必填 学员别名
    private String nickName;
    // StuPhone string 必填 联系方式
    private String tel;
    // StuPicURL string 必填 学员头像
    private String head;
    // StuIDCardNum string 必填 学员身份证号
    private String idCard;
    // StuCarType string 必填 准驾车型
    private String carType;
    // StuSchoolName string 必填 报考驾校
    private String SchoolName;
    // StuRemark string 必填 学员备注
    private String remark;
    // TestStatusId int 必填 当前科目Id，0=未绑定，1=科一 2=科二 3=科三 4=科四
    private int stateId;
    // TestStatusName string 必填 科目名称
    private String stateName;

    // TicketTotal int 必填 总抵用卷总数
    private int couponTotalAmout;
    // TicketRemainNum int 必填 剩余抵用卷数量
    private int couponResAmout;

    /**
     * Registration type from the RegType key; getRegType(int) turns it into a label.
     */
    private int regType;

    /**
     * Read from the StuDPId key, the same key detail sends alongside CACId.
     */
    private int stuDPId;

    /**
     * Fetches one student's details (10275) by relation id and StuDPId. act must implement
     * IResponseListener. The cast sits inside the try, so a mismatch ends in Utils.rFailed.
     */
    public static void detail(Activity act, int cacId, int sutDPId) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("CACId", cacId);
            jo.put("StuDPId", sutDPId);
            DataLoadTask.getInstance().loadData((short) 10275, jo.toString(), (IResponseListener) act);
        } catch (Exception e) {
            Utils.rFailed(act, 10275, ExceptionType.getName(10001));
        }
    }

    /**
     * Unlike detail, this method only prints a JSONException and still sends the request with
     * whatever keys were already put.
     */
    public static void bizFlow(IResponseListener act, int id) {
        JSONObject js = new JSONObject();
        try {
            js.put("StudentId", id);
            js.put("ObjectType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DataLoadTask.getInstance().loadData((short) 8708, js.toString(), act);
    }

    /**
     * Same body shape as bizFlow; only the request code differs.
     */
    public static void money(IResponseListener act, int id) {
        JSONObject js = new JSONObject();
        try {
            js.put("StudentId", id);
            js.put("ObjectType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DataLoadTask.getInstance().loadData((short) 8709, js.toString(), act);
    }

    public static void exam(IResponseListener act, int id) {
        JSONObject js = new JSONObject();
        try {
            js.put("StudentId", id);
            js.put("ObjectType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DataLoadTask.getInstance().loadData((short) 8710, js.toString(), act);
    }

    /**
     * Pages hold a fixed 10 entries, and pn is passed through unchanged as Page.
     */
    public static void train(IResponseListener act, int id, int pn) {
        JSONObject js = new JSONObject();
        try {
            js.put("StudentId", id);
            js.put("ObjectType", 1);
            js.put("Page", pn);
            js.put("PageNum", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DataLoadTask.getInstance().loadData((short) 8711, js.toString(), act);
    }

    public static void reach(IResponseListener act, int id) {
        JSONObject js = new JSONObject();
        try {
            js.put("StudentId", id);
            js.put("ObjectType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DataLoadTask.getInstance().loadData((short) 8712, js.toString(), act);
    }

    /**
     * Returns null for text that is not a JSON object; otherwise it delegates to the JSONObject
     * overload.
     */
    public static Student prase(String json) {
        Student m = null;
        try {
            m = prase(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return m;
    }

    /**
     * Each key is copied only if present, so absent keys keep Java defaults: 0 for ints and null
     * for strings. A value of the wrong type throws at its key. Fields set before it are kept,
     * later ones stay at their defaults, and the partly filled Student is still returned.
     */
    public static Student prase(JSONObject jo) {
        Student m = new Student();
        try {
            if (jo.has("CACId")) {
                m.setId(jo.getInt("CACId"));
            }
            if (jo.has("CACIsVerify")) {
                m.setVerity(jo.getInt("CACIsVerify"));
            }
            if (jo.has("ShowType")) {
                m.setType(jo.getInt("ShowType"));
            }
            if (jo.has("TicketTotal")) {
                m.setCouponTotalAmout(jo.getInt("TicketTotal"));
            }
            if (jo.has("TicketRemainNum")) {
                m.setCouponResAmout(jo.getInt("TicketRemainNum"));
            }
            if (jo.has("StuAccUUID")) {
                m.setUuid(jo.getString("StuAccUUID"));
            }
            if (jo.has("StuName")) {
                m.setName(jo.getString("StuName"));
            }
            if (jo.has("StuNickName")) {
                m.setNickName(jo.getString("StuNickName"));
            }
            if (jo.has("StuPhone")) {
                m.setTel(jo.getString("StuPhone"));
            }
            if (jo.has("StuPicURL")) {
                m.setHead(jo.getString("StuPicURL"));
            }
            if (jo.has("StuIDCardNum")) {
                m.setIdCard(jo.getString("StuIDCardNum"));
            }
            if (jo.has("StuCarType")) {
                m.setCarType(jo.getString("StuCarType"));
            }
            if (jo.has("StuSchoolName")) {
                m.setSchoolName(jo.getString("StuSchoolName"));
            }
            if (jo.has("StuRemark")) {
                m.setRemark(jo.getString("StuRemark"));
            }
            // stateId reads the same TestStatusId key that Friends sends as its subject.
            if (jo.has("TestStatusId")) {
                m.setStateId(jo.getInt("TestStatusId"));
            }
            if (jo.has("TestStatusName")) {
                m.setStateName(jo.getString("TestStatusName"));
            }
            if (jo.has("RegType")) {
                m.setRegType(jo.getInt("RegType"));
            }
            if (jo.has("StuDPId")) {
                m.setStuDPId(jo.getInt("StuDPId"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return m;
    }

    /**
     * Holds the CACId relation id, the value detail expects as cacId.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVerity() {
        return verity;
    }

    public void setVerity(int verity) {
        this.verity = verity;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public void setSchoolName(String schoolName) {
        SchoolName = schoolName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getStateId() {
        return stateId;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public int getCouponTotalAmout() {
        return couponTotalAmout;
    }

    public void setCouponTotalAmout(int couponTotalAmout) {
        this.couponTotalAmout = couponTotalAmout;
    }

    public int getCouponResAmout() {
        return couponResAmout;
    }

    public void setCouponResAmout(int couponResAmout) {
        this.couponResAmout = couponResAmout;
    }

    public int getRegType() {
        return regType;
    }

    public void setRegType(int regType) {
        this.regType = regType;
    }

    public int getStuDPId() {
        return stuDPId;
    }

    public void setStuDPId(int stuDPId) {
        this.stuDPId = stuDPId;
    }

    /**
     * Static overload of the instance getter. Values 0 to 3 map to the four fee or mode labels,
     * and any other value, negatives included, maps to the not-set label. For example,
     * getRegType(2) returns the multi-person-per-car one-fee label.
     */
    public static String getRegType(int regType) {
        if (regType == 0) {
            return "一人一车一费制";
        } else if (1 == regType) {
            return "一人一车先学后付";
        } else if (2 == regType) {
            return "多人一车一费制";
        } else if (3 == regType) {
            return "自营模式";
        } else {
            return "未设置";
        }
    }

}
