/*
 * Collects the coach certification form through setters, turns it into a fastjson request string,
 * and reads the server's reply status into the inherited Code and Content. The setters fill the
 * eight private fields and getApplyPublistFillInfoData writes them out under the same key names.
 * InitData builds a separate instance that holds only the reply status, so the request object and
 * the reply object are different instances.
 */
package com.fentetro.laio.data.me;

import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.data.BaseResponseStatusData;

import org.json.JSONException;

/**
 * 提交教练认证的基本信息（9985）
 */
public class ApplyPublistFillInfoData extends BaseResponseStatusData {
    private String Name;
    private String IDCardNum;
    private String CityDM;
    private String CityName;
    private String DistrictDM;
    private String DistrictName;
    private String SchoolDM;
    private String SchoolName;

    /**
     * Each key repeats its field name exactly, DM suffixes included. A field that was never set is
     * still null, and by fastjson's default a null value is left out of the string.
     */
    public String getApplyPublistFillInfoData() {
        JSONObject js = new JSONObject();
        js.put("Name", Name);
        js.put("IDCardNum", IDCardNum);
        js.put("CityDM", CityDM);
        js.put("CityName", CityName);
        js.put("DistrictDM", DistrictDM);
        js.put("DistrictName", DistrictName);
        js.put("SchoolDM", SchoolDM);
        js.put("SchoolName", SchoolName);
        return js.toJSONString();
    }

    /**
     * Code is required: getInt throws JSONException when it is missing or not a number, while a
     * missing Content becomes an empty string through optString.
     */
    public static ApplyPublistFillInfoData InitData(org.json.JSONObject js) throws JSONException {
        ApplyPublistFillInfoData tmp = new ApplyPublistFillInfoData();
        tmp.Code = js.getInt("Code");
        tmp.Content = js.optString("Content");
        return tmp;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setIDCardNum(String iDCardNum) {
        IDCardNum = iDCardNum;
    }

    public void setCityDM(String cityDM) {
        CityDM = cityDM;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public void setDistrictDM(String districtDM) {
        DistrictDM = districtDM;
    }

    public void setDistrictName(String districtName) {
        DistrictName = districtName;
    }

    public void setSchoolDM(String schoolDM) {
        SchoolDM = schoolDM;
    }

    public void setSchoolName(String schoolName) {
        SchoolName = schoolName;
    }
}
