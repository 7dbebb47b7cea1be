package com.fentetro.laio.data.business;

import com.fentetro.laio.data.PageListData;

/**
 * 报开学体检到期学员列表（9729），StudentType 为 0 或 1 两类学员
 */
public class BaoKaiXueTiJianDaoQiData extends PageListData<BaoKaiXueTiJianDaoQiData.Info> {

    public BaoKaiXueTiJianDaoQiData() {
        super(Info.class);
    }

    public void setStudentType(int studentType) {
        request.put("StudentType", studentType);
    }

    public void setCondition(String condition) {
        request.put("Condition", condition);
    }

    public static class Info {
        public int Id;
        public int StudentId;
        public String Name;
        public String Phone;
        public String DueDate;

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

        public String getDueDate() {
            return DueDate;
        }
    }
}
