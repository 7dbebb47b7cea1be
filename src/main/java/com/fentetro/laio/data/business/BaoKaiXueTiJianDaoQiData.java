/*
 * Due-date student list built directly on PageListData, so only StudentType and Condition can be
 * set, with no dates or subject. Its rows still reuse the search row, including Id, plus a DueDate
 * text.
 */
package com.fentetro.laio.data.business;

import com.fentetro.laio.data.PageListData;
import com.fentetro.laio.data.StudentSearchData;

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

    public static class Info extends StudentSearchData.Info {
        public String DueDate;

        public String getDueDate() {
            return DueDate;
        }
    }
}
