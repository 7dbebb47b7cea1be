package com.fentetro.laio.data.index;

import com.fentetro.laio.data.BaseData;

/**
 * One student row in a paged list; the fields are left at their defaults if not supplied.
 */
public class MyErpStudentData extends BaseData {
    /**
     * 名称：StudentId  说明：学员ID
     */
    public int StudentId;
    /**
     * 名称：Name  说明：姓名
     */
    public String Name;
    /**
     * 名称：TeachingType  说明：培训类型
     */
    public String TeachingType;
    /**
     * 名称：Phone  说明：手机号码
     */
    public String Phone;

}
