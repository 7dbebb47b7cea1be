/*
 * Registration-success list that binds its rows to Info, adding a RegDate text to the common
 * search row. All filters, including the date range, come from StudentSearchData.
 */
package com.fentetro.laio.data.business;

import com.fentetro.laio.data.StudentSearchData;

/**
 * 车管注册成功学员列表（9731）
 */
public class CgRegistSuccessStuSearchData extends StudentSearchData<CgRegistSuccessStuSearchData.Info> {

    public CgRegistSuccessStuSearchData() {
        super(Info.class);
    }

    public static class Info extends StudentSearchData.Info {
        public String RegDate;

        public String getRegDate() {
            return RegDate;
        }
    }
}
