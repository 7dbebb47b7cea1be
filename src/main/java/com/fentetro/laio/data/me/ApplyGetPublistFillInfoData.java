/*
 * Parses the filled-in coach certification details into a new, read-only instance. Every key is
 * optional: optString returns an empty string for each missing one, so InitData never actually
 * throws JSONException on a sparse reply, even though its signature declares it. City, district
 * and school each arrive as a ...DM field and a ...Name field, read independently, so either one
 * of a pair may be present without the other.
 */
package com.fentetro.laio.data.me;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已填写的教练认证基本信息（9986）
 */
public class ApplyGetPublistFillInfoData {
    private String Name;
    private String IDCardNum;
    private String CityDM;
    private String CityName;
    private String DistrictDM;
    private String DistrictName;
    private String SchoolDM;
    private String SchoolName;

    public static ApplyGetPublistFillInfoData InitData(JSONObject js) throws JSONException {
        ApplyGetPublistFillInfoData tmp = new ApplyGetPublistFillInfoData();
        tmp.Name = js.optString("Name");
        tmp.IDCardNum = js.optString("IDCardNum");
        tmp.CityDM = js.optString("CityDM");
        tmp.CityName = js.optString("CityName");
        tmp.DistrictDM = js.optString("DistrictDM");
        tmp.DistrictName = js.optString("DistrictName");
        tmp.SchoolDM = js.optString("SchoolDM");
        tmp.SchoolName = js.optString("SchoolName");
        return tmp;
    }

    public String getName() {
        return Name;
    }

    public String getIDCardNum() {
        return IDCardNum;
    }

    public String getCityDM() {
        return CityDM;
    }

    public String getCityName() {
        return CityName;
    }

    public String getDistrictDM() {
        return DistrictDM;
    }

    public String getDistrictName() {
        return DistrictName;
    }

    public String getSchoolDM() {
        return SchoolDM;
    }

    public String getSchoolName() {
        return SchoolName;
    }
}
