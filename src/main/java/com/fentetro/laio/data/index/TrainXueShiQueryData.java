package com.fentetro.laio.data.index;

import com.fentetro.laio.data.PageListData;

/**
 * 学时查询（8464）：按姓名或证件号查学员的达标情况
 */
public class TrainXueShiQueryData extends PageListData<TrainXueShiQueryData.Info> {

    public TrainXueShiQueryData() {
        super(Info.class);
    }

    public void setCondition(String condition) {
        request.put("Condition", condition);
    }

    public static class Info {
        public int StudentId;
        public String Name;
        public String Phone;
        public String ReachMarkInfo;

        public int getStudentId() {
            return StudentId;
        }

        public String getName() {
            return Name;
        }

        public String getPhone() {
            return Phone;
        }

        public String getReachMarkInfo() {
            return ReachMarkInfo;
        }
    }
}
