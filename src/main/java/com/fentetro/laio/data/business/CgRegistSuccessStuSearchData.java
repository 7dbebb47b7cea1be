package com.fentetro.laio.data.business;

import com.fentetro.laio.data.PageListData;

/**
 * 车管注册成功学员列表（9731）
 */
public class CgRegistSuccessStuSearchData extends PageListData<CgRegistSuccessStuSearchData.Info> {

    public CgRegistSuccessStuSearchData() {
        super(Info.class);
    }

    public void setBDate(String bDate) {
        request.put("BDate", bDate);
    }

    public void setEDate(String eDate) {
        request.put("EDate", eDate);
    }

    public void setTestSub(int testSub) {
        request.put("TestSub", testSub);
    }

    public void setCondition(String condition) {
        request.put("Condition", condition);
    }

    public static class Info {
        public int Id;
        public int StudentId;
        public String Name;
        public String Phone;
        public String RegDate;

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

        public String getRegDate() {
            return RegDate;
        }
    }
}
