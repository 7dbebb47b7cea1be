/*
 * Failed-student search list that binds its rows to Info, adding a FailReason text to the common
 * search row. All filters come unchanged from StudentSearchData.
 */
package com.fentetro.laio.data.business;

import com.fentetro.laio.data.StudentSearchData;

/**
 * 报开学失败学员列表（9732）
 */
public class BaoCgFailedStudentSearchData extends StudentSearchData<BaoCgFailedStudentSearchData.Info> {

    public BaoCgFailedStudentSearchData() {
        super(Info.class);
    }

    public static class Info extends StudentSearchData.Info {
        public String FailReason;

        public String getFailReason() {
            return FailReason;
        }
    }
}
