package com.fentetro.laio.data.index;

import com.fentetro.laio.data.PageListData;

/**
 * 约考查询学员明细（9222）：某科目、考场、考试日期的学员
 */
public class YueKaoStudentDetailsData extends PageListData<YueKaoStudentDetailsData.Info> {

    public YueKaoStudentDetailsData() {
        super(Info.class);
    }

    public void setTestSub(int testSub) {
        request.put("TestSub", testSub);
    }

    public void setGround(String ground) {
        request.put("Ground", ground);
    }

    public void setTestDate(String testDate) {
        request.put("TestDate", testDate);
    }

    public void setCondition(String condition) {
        request.put("Condition", condition);
    }

    public static class Info {
        public int Id;
        public int StudentId;
        public String Name;
        public String Phone;
        public String Danwei;

        public int getId() {
            return Id;
        }

        public int getStudentId() {
            return StudentId;
        }

        public String getName() {
            return Name;
        }

        public String getPhone() {
            return Phone;
        }

        public String getDanwei() {
            return Danwei;
        }
    }
}
