/*
 * Three public strings describing the account now in use; the class has no behaviour.
 */
package com.fentetro.laio.data.me;

import com.fentetro.laio.data.BaseData;

/**
 * 设为默认账号（4098）后的当前账号信息
 */
public class SettingDefaultErpAccountData extends BaseData {

    public String UserPhone;
    public String UserERPName;
    public String UserERPDanwei;
}
