/*
 * Holds one booking time-slot row in public fields and has no accessors.
 */
package com.fentetro.laio.data.db;

import com.fentetro.laio.data.BaseData;

/**
 * 预约时段表的一行
 */
public class ClassTimeData extends BaseData {

	public int Id;
	public String Name;
	public int IsDel;

}
