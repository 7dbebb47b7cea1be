/*
 * One school account row as public fields: ERP id, school number and name, ERP user name, and two
 * integer flags.
 */
package com.fentetro.laio.data.me;

import com.fentetro.laio.data.BaseData;

/**
 * 教练名下的一个驾校（ERP）账号：IsDefault 1 为默认账号，BindStatus 1 为已绑定
 */
public class SchoolAccountManagerData extends BaseData {

    public int ERPId;
    public String SchoolNum;
    public String SchoolName;
    public String ERPUserName;
    public int IsDefault;
    public int BindStatus;
}
