/*
 * Builds a request JSON string from ConfType and UpdateTime, and reads the reply into a new
 * instance. In that instance ConfTypeResult comes from the ConfType key, and the info list keeps
 * every array element as a raw JSONObject. parseObjectbyType maps a type code from 1 to 16 to a
 * new, empty BaseData subclass from the db package.
 */
package com.fentetro.laio.data;

import com.fentetro.laio.data.db.AdmitCarTypeData;
import com.fentetro.laio.data.db.CarModelData;
import com.fentetro.laio.data.db.CityData;
import com.fentetro.laio.data.db.CityGpsData;
import com.fentetro.laio.data.db.ClassDateData;
import com.fentetro.laio.data.db.ClassTimeData;
import com.fentetro.laio.data.db.ClassTrainData;
import com.fentetro.laio.data.db.ClassTypeData;
import com.fentetro.laio.data.db.DistrictData;
import com.fentetro.laio.data.db.EnrollReasonData;
import com.fentetro.laio.data.db.HolidayData;
import com.fentetro.laio.data.db.SchoolData;
import com.fentetro.laio.data.db.SiteData;
import com.fentetro.laio.data.db.TestSubData;
import com.fentetro.laio.data.db.TestSubListData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaoBanConfigInfoData {
    /**
     * Request-side fields: read only by getBaoBanConfigInfoData and the getters and setters;
     * initData never fills them.
     */
    private int ConfType;
    private String UpdateTime;

    /**
     * Reply-side fields. initData sets ConfTypeResult and info on the object it returns, while
     * UpdateTimeResult is only ever set through its setter.
     */
    public String UpdateTimeResult;
    public int ConfTypeResult;
    public List<Object> info;

    /**
     * Serializes the request fields; for example, ConfType 3 gives a string carrying "ConfType":3
     * next to the UpdateTime value.
     */
    public String getBaoBanConfigInfoData() throws JSONException {
        JSONObject js = new JSONObject();
        js.put("ConfType", ConfType);
        js.put("UpdateTime", UpdateTime);
        return js.toString();
    }

    /**
     * Ignores the receiver and returns a fresh instance, so callers must use the return value. A
     * missing or mistyped ConfType or info key throws JSONException before anything is returned.
     */
    public BaoBanConfigInfoData initData(JSONObject json) throws JSONException {
        BaoBanConfigInfoData tmp = new BaoBanConfigInfoData();
        tmp.ConfTypeResult = json.getInt("ConfType");
        JSONArray tmpinfo = json.getJSONArray("info");
        tmp.info = new ArrayList<>();
        // The order of info follows the JSON array; an element that is not an object makes
        // getJSONObject throw, discarding the partial list.
        for (int i = 0; i < tmpinfo.length(); i++) {
            tmp.info.add(tmpinfo.getJSONObject(i));
        }
        return tmp;
    }

    /**
     * Chooses the class by ConfType alone: 2 yields the db CarTypeData and 13 a SchoolData. Code
     * 0, 17 or any other value falls to default and returns null, so callers must check for null
     * before use.
     */
    public Object parseObjectbyType(int ConfType, JSONObject jObj) {
        BaseData data = null;
        switch (ConfType) {
            case 1:
                data = new AdmitCarTypeData();
                break;
            case 2:
                // Fully qualified because com.fentetro.laio.data has its own CarTypeData with the
                // same simple name.
                data = new com.fentetro.laio.data.db.CarTypeData();
                break;
            case 3:
                data = new CarModelData();
                break;
            case 4:
                data = new CityData();
                break;
            case 5:
                data = new CityGpsData();
                break;
            case 6:
                data = new ClassDateData();
                break;
            case 7:
                data = new ClassTimeData();
                break;
            case 8:
                data = new ClassTrainData();
                break;
            case 9:
                data = new ClassTypeData();
                break;
            case 10:
                data = new DistrictData();
                break;
            case 11:
                data = new EnrollReasonData();
                break;
            case 12:
                data = new HolidayData();
                break;
            case 13:
                data = new SchoolData();
                break;
            case 14:
                data = new SiteData();
                break;
            case 15:
                data = new TestSubData();
                break;
            case 16:
                data = new TestSubListData();
                break;
            default:
                break;
        }
        return data;
    }

    public int getConfType() {
        return ConfType;
    }

    public void setConfType(int confType) {
        ConfType = confType;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

    public String getUpdateTimeResult() {
        return UpdateTimeResult;
    }

    public void setUpdateTimeResult(String updateTimeResult) {
        UpdateTimeResult = updateTimeResult;
    }

    public List<Object> getInfo() {
        return info;
    }

    public void setInfo(List<Object> info) {
        this.info = info;
    }


}
