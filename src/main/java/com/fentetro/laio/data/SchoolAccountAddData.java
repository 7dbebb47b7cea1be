/*
 * Add-account reply: the base status fields plus the new account's integer ERPId.
 */
package com.fentetro.laio.data;

/**
 * 添加驾校账号的结果，ERPId 为新账号的编号
 */
public class SchoolAccountAddData extends BaseResponseStatusData {

    public int ERPId;
}
