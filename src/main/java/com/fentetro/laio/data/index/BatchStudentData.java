/*
 * Builds the paged student-list request for one batch and reads its reply. The setters put filter
 * values into the inherited request. The overridden addDataInfoList captures Topmsg and then lets
 * the base class handle the rest of the reply as rows of type E. Subclasses fix E through the
 * protected constructor and add their own row flag.
 */
package com.fentetro.laio.data.index;

import com.fentetro.laio.data.PageListData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个批次（BatchDate、CarType）的学员分页列表（8963 车管预约、9218 约考），Topmsg 为列表上方的提示（HTML）；
 * 子类的行再加是否已选
 */
public class BatchStudentData<E extends BatchStudentData.Info> extends PageListData<E> {

    public String Topmsg;

    /**
     * Subclasses pass their own Info class here so that it matches E.
     */
    protected BatchStudentData(Class<E> infoClass) {
        super(infoClass);
    }

    @Override
    public void addDataInfoList(JSONObject js) throws JSONException {
        // Topmsg is read before delegating to the base class, and optString yields an empty string
        // rather than null when the key is missing.
        Topmsg = js.optString("Topmsg");
        super.addDataInfoList(js);
    }

    public String getTopmsg() {
        return Topmsg;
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

        public int getStudentId() {
            return StudentId;
        }

        public String getName() {
            return Name;
        }

        public String getPhone() {
            return Phone;
        }
    }
}
