/*
 * Sends coupon requests through the shared DataLoadTask and turns a JSON reply into a Coupon
 * holding a code and content. get sends request 10640 with no body, and grant sends 10641 with a
 * JSON body of release id, quantity and buyer id. Both cast the Activity to IResponseListener, so
 * the activity passed in must implement it.
 */
package com.fentetro.laio.model.coupon;

import android.app.Activity;

import com.fentetro.laio.config.ExceptionType;
import com.fentetro.laio.data.BaseData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.sdk.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Coupon extends BaseData {
    private int code;
    private String content;
    public List<TicketDataList> TicketList = new ArrayList<TicketDataList>();
    public static Coupon COUPON_GRANT = null;

    public static void get(Activity act) {
        DataLoadTask.getInstance().loadData((short) 10640, null,
                (IResponseListener) act);
    }

    /**
     * 优惠券发放接口
     */
    public static void grant(Activity act, String TicketReleaseUUID,
                             String BuyerUUID, int TicketQuantity) {
        // Any exception while building or sending, including a failed listener cast, goes to
        // Utils.rFailed for request 10641 instead of being thrown.
        try {
            JSONObject jo = new JSONObject();
            jo.put("TicketReleaseUUID", TicketReleaseUUID);
            jo.put("TicketQuantity", TicketQuantity);
            jo.put("BuyerUUID", BuyerUUID);
            DataLoadTask.getInstance().loadData((short) 10641,
                    jo.toString(), (IResponseListener) act);
        } catch (Exception e) {
            Utils.rFailed(act, 10641, ExceptionType.getName(10001));
        }
    }

    /**
     * Returns null when the text is not valid JSON or Code cannot be read as an int. A missing key
     * leaves code at 0 or content at null, and TicketList is not filled here.
     */
    public static Coupon parseJson(String json) {
        Coupon bean = null;
        try {
            JSONObject obj = new JSONObject(json);
            bean = new Coupon();
            if (obj.has("Code")) {
                bean.setCode(obj.getInt("Code"));
            }
            if (obj.has("Content")) {
                bean.setContent(obj.getString("Content"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            bean = null;
        }
        return bean;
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

    public List<TicketDataList> getTicketList() {
        return TicketList;
    }

    public void setTicketList(List<TicketDataList> ticketList) {
        TicketList = ticketList;
    }
}
