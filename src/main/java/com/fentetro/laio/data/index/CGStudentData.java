package com.fentetro.laio.data.index;

import com.fentetro.laio.data.PageListData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车管预约学员列表（8963），Topmsg 为列表上方的提示（HTML）
 */
public class CGStudentData extends PageListData<CGStudentData.Info> {

    public String Topmsg;

    public CGStudentData() {
        super(Info.class);
    }

    @Override
    public void addDataInfoList(JSONObject js) throws JSONException {
        Topmsg = js.optString("Topmsg");
        super.addDataInfoList(js);
    }

    public void setOperateType(int operateType) {
        request.put("OperateType", operateType);
    }

    public void setBatchDate(String batchDate) {
        request.put("BatchDate", batchDate);
    }

    public void setCarType(String carType) {
        request.put("CarType", carType);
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
        /** 是否已预约 */
        public boolean YuYue;

        public int getStudentId() {
            return StudentId;
        }

        public String getName() {
            return Name;
        }

        public String getPhone() {
            return Phone;
        }

        public boolean isYuYue() {
            return YuYue;
        }

        public void setYuYue(boolean yuYue) {
            YuYue = yuYue;
        }
    }
}
