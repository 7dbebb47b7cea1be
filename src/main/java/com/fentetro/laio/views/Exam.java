/*
 * Sends two page requests over DataLoadTask and parses their JSON replies into a small value
 * object. teach posts code 9334 with page type, city code and the current test UUID; appoint posts
 * code 4672 with the city code. Both deliver replies to the calling activity, which must implement
 * IResponseListener. prase turns a reply into an Exam, keeping defaults for any missing key.
 */
package com.fentetro.laio.views;

import android.app.Activity;

import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.config.ExceptionType;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.sdk.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class Exam
{

    private String url;

    
    /**
     * The cast to IResponseListener sits inside the try, so an activity that does not implement it
     * ends up in rFailed with code 9334 instead of crashing.
     */
    public static void teach(Activity act, int pageType)
    {
        try
        {
            JSONObject jo=new JSONObject();
            jo.put("PageType", pageType);
            jo.put("CityDM", ConfigallTea.setandGetDefaultCityInfo.CityDM);
            jo.put("TestUUID", ExaminationActivity.TestUUID);
            DataLoadTask.getInstance().loadData((short) 9334, jo.toString(), (IResponseListener) act);
        }
        catch (Exception e)
        {
            Utils.rFailed(act, 9334, ExceptionType.getName(10001));
        }
        
    }

    private String pageUrl;
    public static void appoint(Activity act)
    {
        try
        {
            JSONObject jsonObject = new JSONObject();
            try
            {
                jsonObject.put("CityDM", Config.CITY_DATA.getDM());
            }
            catch (JSONException e)
            {
                // A failed put is only logged; the request still goes out.
                e.printStackTrace();
            }
            DataLoadTask.getInstance().loadData((short) 4672, jsonObject.toString(), (IResponseListener) act);
        }
        catch (Exception e)
        {
            Utils.rFailed(act, 4672, ExceptionType.getName(10001));
        }
    }

    /**
     * Unparseable text leaves jo null, which yields an Exam with code 0, empty msg and null URLs.
     */
    public static Exam prase(String info)
    {
        JSONObject jo = null;
        try
        {
            jo = new JSONObject(info);
        }
        catch (JSONException e)
        {}
        return prase(jo);
    }

    public static Exam prase(JSONObject jo)
    {
        Exam f = new Exam();
        if (jo == null)
            return f;
        // A type mismatch, such as a non-numeric Code, stops parsing at that key and returns the
        // fields set so far.
        try
        {
            if (jo.has("PageURL"))
                f.setPageUrl(jo.getString("PageURL"));
            if (jo.has("Code"))
                f.setCode(jo.getInt("Code"));
            if (jo.has("Content"))
                f.setMsg(jo.getString("Content"));
            if (jo.has("URL"))
                f.setUrl(jo.getString("URL"));

        }
        catch (JSONException e)
        {}
        return f;
    }

    public String getPageUrl()
    {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl)
    {
        this.pageUrl = pageUrl;
    }

    private int code = 0;
    private String msg = "";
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

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }
    
    
}
