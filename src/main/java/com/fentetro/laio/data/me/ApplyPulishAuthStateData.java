/*
 * Holds the coach certification status reply as public fields, with getters only for the district
 * and training-car fields. The other fields are read directly, and nothing here checks or converts
 * any of them.
 */
package com.fentetro.laio.data.me;

import com.fentetro.laio.data.BaseData;

/**
 * 教练认证状态（10001）：AuthStatus 为审核状态（-2 未通过），ERPAccountStatus 1 表示已有 ERP 账号
 */
public class ApplyPulishAuthStateData extends BaseData {

    public int AuthStatus;
    public String AuthStatusName;
    public String AuthDetail;
    public int AppExperiment;
    public String BindSchName;
    public String ExtSchNum;
    public int ERPAccountStatus;
    public int ShowDPModule;
    public String DistrictDM;
    public String DistrictName;
    public String TeachCarType;
    public String TeachCarModel;

    public String getDistrictDM() {
        return DistrictDM;
    }

    public String getDistrictName() {
        return DistrictName;
    }

    public String getTeachCarType() {
        return TeachCarType;
    }

    public String getTeachCarModel() {
        return TeachCarModel;
    }
}
