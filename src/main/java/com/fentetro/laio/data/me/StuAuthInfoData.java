/*
 * Holds the student's name, ID card number and mobile number as public strings.
 */
package com.fentetro.laio.data.me;

import com.fentetro.laio.data.BaseData;

/**
 * 学员认证信息（10023）
 */
public class StuAuthInfoData extends BaseData {

    public String StuName;
    public String StuIDCardNum;
    public String Mobile;
}
