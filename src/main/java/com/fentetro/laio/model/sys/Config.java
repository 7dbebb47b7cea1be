/*
 * Sends three server requests whose responses go to the calling activity, which must implement
 * IResponseListener because it is cast to one, and wraps JSON parsing for the replies.
 */
package com.fentetro.laio.model.sys;

import android.app.Activity;

import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.config.ExceptionType;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.sdk.utils.Utils;

import org.json.JSONObject;

public class Config
{
	public static void isYuyue(Activity act)
	{
		// Nothing is sent for a logged-out user, and no callback fires.
		if (ConfigAll.isLogin)
		{
		
			try
			{
				JSONObject js = new JSONObject();
				js.put("ObjectType", 2);
				DataLoadTask.getInstance().loadData(Short.valueOf((short) 8961), js.toString(), (IResponseListener) act);
			} catch (Exception e)
			{
				// Any failure while building or sending is delivered to the activity as a failure
				// for 8961.
				Utils.rFailed(act, 8961,
						ExceptionType.getName(10001));
			}
		}
	}
	public static void getTrainState(Activity act)
	{
		if (ConfigAll.isLogin)
		{
			// Needs both the login flag and the login info object.
			if (ConfigAll.LoginInfo != null)
			{
				try
				{
					DataLoadTask.getInstance().loadData(Short.valueOf((short) 10582), null,
							(IResponseListener) act);
				} catch (Exception e)
				{
					Utils.rFailed(act, 10582, ExceptionType.getName(10001));
				}
			}
		}
	}

	public static void getErpInfo(Activity act)
	{
		
		try
		{
		
			// Sent without any login check.
			DataLoadTask.getInstance().loadData(Short.valueOf((short) 10006), null, (IResponseListener) act);
		} catch (Exception e)
		{
			Utils.rFailed(act, 10006,
					ExceptionType.getName(10001));
		}
		
	}
	/**
	 * 解析返回的JSON信息，失败时返回null
	 * 
	 * @param json
	 * @return
	 */
	public static JSONObject prase(String json)
	{
		JSONObject object = null;
		try
		{
			object = new JSONObject(json);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return object;
	}

	
}
