/*
 * Holds one friend record (id, name, phone, ID card, registration type, subject) and offers static
 * helpers that turn friend operations into JSON request bodies. Each helper sends its body through
 * the shared DataLoadTask singleton, and replies go to the IResponseListener passed in. If
 * building or sending throws, Utils.rFailed reports a generic failure to that same listener
 * instead. prase turns a reply into a Friends that carries only the status code and message,
 * leaving the record fields at their defaults.
 */
package com.fentetro.laio.model.member;

import android.app.Activity;

import com.fentetro.laio.config.ExceptionType;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.sdk.utils.Contacts;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.utils.VerityUtil;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Friends implements Serializable {

    private static final long serialVersionUID = 1L;
    private long id;
    private String name;
    private String phone;
    private String idCard;
    private int regType;
    private int subject;

    public Friends() {
        super();
    }

    public Friends(long id, String name, String phone, String idCard, int regType, int subject) {
        super();
        this.id = id;
        this.name = name;
        this.phone = phone;
        this.idCard = idCard;
        this.regType = regType;
        this.subject = subject;
    }

    /**
     * Sends a delete for the relation id under request 9344. The Activity is cast to
     * IResponseListener inside the try, so an Activity that does not implement it lands in the
     * catch and takes the failure path instead of throwing to the caller.
     */
    public static void del(Activity act, int id) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("CACId", id);
            DataLoadTask.getInstance().loadData((short) 9344, jo.toString(), (IResponseListener) act);
        } catch (Exception e) {
            Utils.rFailed(act, 9344, ExceptionType.getName(10001));
        }
    }

    /**
     * Same request 9344 as del, for callers that are listeners but not Activities.
     */
    public static void delFrag(IResponseListener act, int id) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("CACId", id);
            DataLoadTask.getInstance().loadData((short) 9344, jo.toString(), act);
        } catch (Exception e) {
            Utils.rFailed(act, 9344, ExceptionType.getName(10001));
        }
    }

    public static void invite(IResponseListener act, int id) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("CACId", id);
            DataLoadTask.getInstance().loadData((short) 9345, jo.toString(), act);
        } catch (Exception e) {
            Utils.rFailed(act, 9345, ExceptionType.getName(10001));
        }
    }

    /**
     * Batches every contact into one request 10272. Each contact becomes an object with its name,
     * its number normalized by VerityUtil.Tel and a fixed TestStatusId of 9, and all of them are
     * wrapped under ObjectList. An empty list still sends a request with an empty array, and one
     * failing contact sends the whole batch into the catch.
     */
    public static void adds(Activity act, List<Contacts> fs) {
        JSONArray ja = new JSONArray();
        try {
            for (Contacts c : fs) {
                JSONObject jo = new JSONObject();
                jo.put("Name", c.getName());
                jo.put("Mobile", VerityUtil.Tel(c.getNumber()));
                jo.put("TestStatusId", 9);
                ja.put(jo);
            }
            DataLoadTask.getInstance().loadData((short) 10272, new JSONObject().put("ObjectList", ja).toString(),
                    (IResponseListener) act);
        } catch (Exception e) {
            Utils.rFailed(act, 10272, ExceptionType.getName(10001));
        }
    }

    /**
     * Sends the full editable state of f under request 10273. subject travels as TestStatusId, the
     * same key adds uses.
     */
    public static void edit(Activity act, Friends f) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("CACId", f.getId());
            jo.put("Name", f.getName());
            jo.put("Mobile", VerityUtil.Tel(f.getPhone()));
            jo.put("RegType", f.getRegType());
            jo.put("TestStatusId", f.getSubject());
            DataLoadTask.getInstance().loadData((short) 10273, jo.toString(), (IResponseListener) act);
        } catch (Exception e) {
            Utils.rFailed(act, 10272, ExceptionType.getName(10001));
        }
    }

    /**
     * Only Code and Content are read. A missing key keeps the defaults 0 and empty string, and
     * malformed JSON is swallowed, so the caller always gets a non-null Friends. A non-integer
     * Code throws before Content is read, which leaves msg empty.
     */
    public static Friends prase(String json) {
        Friends f = new Friends();
        try {
            JSONObject jo = new JSONObject(json);
            if (jo.has("Code")) {
                f.setCode(jo.getInt("Code"));
            }
            if (jo.has("Content")) {
                f.setMsg(jo.getString("Content"));
            }
        } catch (JSONException e) {
        }
        return f;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public int getRegType() {
        return regType;
    }

    public void setRegType(int regType) {
        this.regType = regType;
    }

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    /**
     * Reply status filled by prase, kept apart from the record fields, which prase never touches.
     */
    private int code = 0;
    private String msg = "";

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
