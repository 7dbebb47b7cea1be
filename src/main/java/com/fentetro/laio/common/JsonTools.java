/*
 * Builds JSON object strings from flat maps and reads the integer "Code" field from server
 * replies, logging problems under one tag instead of throwing.
 */
package com.fentetro.laio.common;

import android.util.Log;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Description:Map转json工具类
 * </p>
 * 
 */
public class JsonTools {
	public static final String TEACHER_CLIENT = "laio teacher";

	public static String convertJsonData(Map<String, String> datas) {
		String JsonDatas = null;
		// Only a null map reaches the else branch and returns null; an empty map yields "{}".
		if (datas != null && datas.size() >= 0) {

			JSONObject jsonObject = new JSONObject();

			for (String key : datas.keySet()) {

				try {
					// A key that put rejects is skipped after its stack trace is printed, and the
					// other entries still appear in the output.
					jsonObject.put(key, datas.get(key));
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			JsonDatas = jsonObject.toString();

		} else

		{
			myLog("传入的数据为空，请查看");
		}

		return JsonDatas;
	}

	public static String ConvertJsonDataNew(Map<String, Object> datas) {
		String JsonDatas = null;
		if (datas != null && datas.size() >= 0) {

			JSONObject jsonObject = new JSONObject();
			for (String key : datas.keySet()) {

				try {
					jsonObject.put(key, datas.get(key));
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			JsonDatas = jsonObject.toString();

		} else

		{
			myLog("传入的数据为空，请查看");
		}

		return JsonDatas;
	}

	public static void myLog(String str) {
		Log.i(TEACHER_CLIENT, str);
	}

	public static int checkVerifyCode(String json) {
		int code = 0;

		try {
			JSONObject jObj = new JSONObject(json);
			// Returns 0 when the text is not valid JSON or lacks an integer "Code", so callers
			// cannot tell a failure from a real Code of 0.
			code = jObj.getInt("Code");
		} catch (JSONException e) {
			myLog("check验证码时错误");
			e.printStackTrace();
		}

		return code;
	}

}
