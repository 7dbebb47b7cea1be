/*
 * Holds one holiday row, keeping HolidayDate as a String rather than a parsed date type.
 */
package com.fentetro.laio.data.db;

import com.fentetro.laio.data.BaseData;

/**
 * 节假日表 laio_holiday 的一行
 */
public class HolidayData extends BaseData {

	public int Id;
	public String Name;
	public String HolidayDate;
	public int IsDel;

}
