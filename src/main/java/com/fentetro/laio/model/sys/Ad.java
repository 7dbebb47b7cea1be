/*
 * Holds one advertisement parsed from server JSON and keeps a shared static list of ads. get sends
 * request 5424 for ads sized to the screen width, answering first from the cached list when it has
 * items. praseList and the two prase overloads turn a response into Ad objects, and setList stores
 * a parsed list for later getList calls.
 */
package com.fentetro.laio.model.sys;

import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.ExceptionType;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.sdk.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Ad
{
	private int id;
	private String title;
	private String desc;
	private String url;
	private String link;
	private int code = 0;
	private String msg = "";
	public static List<Ad> list = new ArrayList<Ad>();

	public static void get(IResponseListener act)
	{
		// With cached ads the listener is told about 5424 at once with no payload, and the network
		// request is still sent afterwards.
		if (list != null)
			if (list.size() > 0)
				Utils.messageBack(act, 5424, null);
		try
		{
			JSONObject jo = new JSONObject();
			jo.put("ObjectType", 2);
			jo.put("Width", ConfigallTea.screenWidth);
			// Height is a third of the width, e.g. 1080 gives 360.
			jo.put("Height", ConfigallTea.screenWidth / 3);
			jo.put("CityDM", ConfigallTea.setandGetDefaultCityInfo.CityDM);
			DataLoadTask.getInstance().loadData(Short.valueOf((short) 5424), jo.toString(), act);
		} catch (Exception e)
		{
			// Any failure building or sending the request is reported to the listener as a 5424
			// failure.
			Utils.rFailed(act, 5424,
					ExceptionType.getName(10001));
		}

	}

	public static List<Ad> praseList(String json, String key)
	{

		List<Ad> list;
		if (json == null)
		{
			list = null;
		} else
		{
			// The list is created before parsing, so bad JSON or a missing key returns the items
			// read up to that point, possibly none; only a null json returns null.
			list = new ArrayList<Ad>();
			try
			{
				JSONObject jo = new JSONObject(json);

				JSONArray ja = jo.getJSONArray(key);
				for (int i = 0; i < ja.length(); i++)
				{
					list.add(prase(ja.getJSONObject(i)));
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return list;
	}

	public static Ad prase(String json)
	{
		Ad ad = null;
		if (json != null)
			try
			{
				ad = prase(new JSONObject(json));
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		return ad;
	}

	public static Ad prase(JSONObject jo)
	{
		// Absent keys leave fields at their defaults, and an error partway keeps the fields
		// already set; code and msg are not filled from JSON.
		Ad p = new Ad();
		try
		{
			if (jo.has("ID"))
				p.setId(jo.getInt("ID"));
			if (jo.has("Title"))
				p.setTitle(jo.getString("Title"));
			if (jo.has("Description"))
				p.setDesc(jo.getString("Description"));
			if (jo.has("PicURL"))
				p.setUrl(jo.getString("PicURL"));
			if (jo.has("TargetURL"))
				p.setLink(jo.getString("TargetURL"));
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return p;
	}

	public static List<Ad> getList()
	{

		return list;
	}

	public static void setList(List<Ad> list)
	{
		// A null argument is ignored and the previous list kept.
		if (list != null)
			Ad.list = list;
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getDesc()
	{
		return desc;
	}

	public void setDesc(String desc)
	{
		this.desc = desc;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public String getLink()
	{
		return link;
	}

	public void setLink(String link)
	{
		this.link = link;
	}

	public int getCode()
	{
		return code;
	}

	public void setCode(int code)
	{
		this.code = code;
	}

	public String getMsg()
	{
		return msg;
	}

	public void setMsg(String msg)
	{
		this.msg = msg;
	}

}
