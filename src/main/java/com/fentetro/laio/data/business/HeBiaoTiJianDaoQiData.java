package com.fentetro.laio.data.business;

import com.fentetro.laio.data.PageListData;

/**
 * 合同体验到期学员列表（9730），StudentType 为 0 或 1 两类学员
 */
public class HeBiaoTiJianDaoQiData extends PageListData<HeBiaoTiJianDaoQiData.Info> {

    public HeBiaoTiJianDaoQiData() {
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
