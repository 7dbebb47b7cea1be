/*
 * Carries a single Msg string, which is null until assigned.
 */
package com.fentetro.laio.data.index;

import com.fentetro.laio.data.BaseData;

public class SchoolNoticeDetailsData extends BaseData {

    /**
     * 名称： Msg   说明：内容
     */
    public String Msg;

}
