/*
 * Banner entity carrying only a picture URL, with a shared static list. praseList reads the array
 * under the given key and maps each element through prase, which copies PicURL when present;
 * setList stores the result for getList.
 */
package com.fentetro.laio.recruit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告Banner实体类
 * 
 */
public class BannerList
{
	public static List<BannerList> list = new ArrayList<BannerList>();
	private String PicURL;

	public static List<BannerList> praseList(String json, String key)
	{
		List<BannerList> list;
		if (json == null)
		{
			list = null;
		} else
		{
			// Created before parsing, so malformed JSON returns whatever banners were read before
			// the error; only a null json yields null.
			list = new ArrayList<BannerList>();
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

	public static BannerList prase(String json)
	{
		BannerList list = null;
		if (json != null)
			try
			{
				list = prase(new JSONObject(json));
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		return list;
	}

	public static BannerList prase(JSONObject jo)
	{
		BannerList p = new BannerList();
		try
		{
			if (jo.has("PicURL"))
				p.setPicURL(jo.getString("PicURL"));
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return p;
	}

	public static List<BannerList> getList()
	{

		return list;
	}

	public static void setList(List<BannerList> list)
	{
		// A null list is ignored and the previous one kept.
		if (list != null)
			BannerList.list = list;
	}

	public String getPicURL()
	{
		return PicURL;
	}

	public void setPicURL(String picURL)
	{
		PicURL = picURL;
	}

}
