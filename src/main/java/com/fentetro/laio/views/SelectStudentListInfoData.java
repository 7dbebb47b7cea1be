/*
 * Holds one student row: appointment id (0 when none), ID card number, name and password.
 */
package com.fentetro.laio.views;

import com.fentetro.laio.data.BaseData;

public class SelectStudentListInfoData extends BaseData {
    public int AppointId;
    public String StuIDCardNum;
    public String StuName;
    public String StuPwd;

}
