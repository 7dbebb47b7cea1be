/*
 * Configures the student detail query for one exam ground and date. Ground and TestDate go into
 * the request inherited from StudentSearchData, and each row adds Danwei to the base row fields.
 */
package com.fentetro.laio.data.index;

import com.fentetro.laio.data.StudentSearchData;

/**
 * 约考查询学员明细（9222）：某科目、考场、考试日期的学员
 */
public class YueKaoStudentDetailsData extends StudentSearchData<YueKaoStudentDetailsData.Info> {

    public YueKaoStudentDetailsData() {
        super(Info.class);
    }

    public void setGround(String ground) {
        request.put("Ground", ground);
    }

    public void setTestDate(String testDate) {
        request.put("TestDate", testDate);
    }

    public static class Info extends StudentSearchData.Info {
        public String Danwei;

        public String getDanwei() {
            return Danwei;
        }
    }
}
