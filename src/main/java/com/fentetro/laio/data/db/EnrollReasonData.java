/*
 * Holds one enrollment-reason row in public fields and has no accessors.
 */
package com.fentetro.laio.data.db;

import com.fentetro.laio.data.BaseData;

/**
 * 报名原因表的一行
 */
public class EnrollReasonData extends BaseData {

	public int Id;
	public String DM;
	public String MC;
	public int IsDel;

}
