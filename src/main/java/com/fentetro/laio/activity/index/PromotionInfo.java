/*
 * Holds one promotion entry as public fields with matching getters and setters, and builds one
 * from JSON. loadpromotion sends request 4119 with no body and leaves the reply to the given
 * listener. The reply text can be turned into an instance with prase.
 */
package com.fentetro.laio.activity.index;

import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PromotionInfo {

	/**
	 * Static list shared by the whole process; nothing in this class fills it.
	 */
	public static List<PromotionInfo> Coupon_List = new ArrayList<PromotionInfo>();
	public int Id;
	public String Title;
	public String Msg;
	public String ImgURL;
	public String Key;
	public String BeginTime;
	public String EndTime;
	public String ShowTime;

	public static void loadpromotion(IResponseListener context) {
		DataLoadTask.getInstance().loadData((short) 4119, null, context);
	}

	/**
	 * Returns null when the text is not a valid JSON object, because the exception is swallowed.
	 */
	public static PromotionInfo prase(String json) {
		PromotionInfo c = null;
		try {
			c = prase(new JSONObject(json));
		} catch (Exception e) {

		}
		return c;

	}

	/**
	 * Copies only the keys that are present, leaving the others at null or 0. A failing read, such
	 * as a non-numeric Id, stops copying at that key and returns the object filled so far.
	 */
	public static PromotionInfo prase(JSONObject jo) {
		PromotionInfo c = new PromotionInfo();
		try {
			if (jo.has("Id"))
				c.setId(jo.getInt("Id"));
			if (jo.has("Title"))
				c.setTitle(jo.getString("Title"));
			if (jo.has("Msg"))
				c.setMsg(jo.getString("Msg"));
			if (jo.has("ImgURL"))
				c.setImgURL(jo.getString("ImgURL"));
			if (jo.has("Key"))
				c.setKey(jo.getString("Key"));
			if (jo.has("BeginTime"))
				c.setBeginTime(jo.getString("BeginTime"));
			if (jo.has("EndTime"))
				c.setEndTime(jo.getString("EndTime"));
			if (jo.has("ShowTime"))
				c.setShowTime(jo.getString("ShowTime"));

		} catch (Exception e) {

		}
		return c;

	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getMsg() {
		return Msg;
	}

	public void setMsg(String msg) {
		Msg = msg;
	}

	public String getImgURL() {
		return ImgURL;
	}

	public void setImgURL(String imgURL) {
		ImgURL = imgURL;
	}

	public String getKey() {
		return Key;
	}

	public void setKey(String key) {
		Key = key;
	}

	public String getBeginTime() {
		return BeginTime;
	}

	public void setBeginTime(String beginTime) {
		BeginTime = beginTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	public String getShowTime() {
		return ShowTime;
	}

	public void setShowTime(String showTime) {
		ShowTime = showTime;
	}

}
