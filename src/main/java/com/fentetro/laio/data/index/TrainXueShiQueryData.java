/*
 * Configures the paged training-hours query. Rows reuse StudentId, Name and Phone from
 * BatchStudentData.Info and add ReachMarkInfo, but the class extends PageListData directly, so no
 * Topmsg is read.
 */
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

    public static class Info extends BatchStudentData.Info {
        public String ReachMarkInfo;

        public String getReachMarkInfo() {
            return ReachMarkInfo;
        }
    }
}
