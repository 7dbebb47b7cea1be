/*
 * Serializable record of three int flags plus Mobile, defaulting empty.
 */
package com.fentetro.laio.data;

public class AccountStatusInfoData  extends BaseData{
	public String Mobile ="";
	public int MobileIsVerify;
	public int AlipayIsVerify;
	public int PayPwdIsSet;
}
