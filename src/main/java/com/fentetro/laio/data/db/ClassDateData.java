/*
 * Holds one booking-date row, and only Name has an accessor, a getter.
 */
package com.fentetro.laio.data.db;

import com.fentetro.laio.data.BaseData;

/**
 * 预约日期表的一行
 */
public class ClassDateData extends BaseData {

	public int Id;
	public String Name;
	public int IsDel;

	public String getName() {
		return Name;
	}

}
