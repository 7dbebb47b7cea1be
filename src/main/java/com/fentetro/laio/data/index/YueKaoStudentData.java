package com.fentetro.laio.data.index;

import com.fentetro.laio.data.PageListData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 约考学员列表（9218），Topmsg 为列表上方的提示（HTML）
 */
public class YueKaoStudentData extends PageListData<YueKaoStudentData.Info> {

    private String Topmsg;

    public YueKaoStudentData() {
        super(Info.class);
    }

    @Override
    public void addDataInfoList(JSONObject js) throws JSONException {
        Topmsg = js.optString("Topmsg");
        super.addDataInfoList(js);
    }

    public String getTopmsg() {
        return Topmsg;
    }

    public void setKeMu(String keMu) {
        request.put("KeMu", keMu);
    }

    public void setBatchDate(String batchDate) {
        request.put("BatchDate", batchDate);
    }

    public void setCarType(String carType) {
        request.put("CarType", carType);
    }

    public void setGround(String ground) {
        request.put("Ground", ground);
    }

    public void setShowAll(boolean showAll) {
        request.put("ShowAll", showAll);
    }

    public void setCondition(String condition) {
        request.put("Condition", condition);
    }

    public static class Info {
        public int StudentId;
        public String Name;
        public String Phone;
        /** 是否已约考 */
        public boolean Select;

        public int getStudentId() {
            return StudentId;
        }

        public String getName() {
            return Name;
        }

        public String getPhone() {
            return Phone;
        }

        public boolean isSelect() {
            return Select;
        }

        public void setSelect(boolean select) {
            Select = select;
        }
    }
}
