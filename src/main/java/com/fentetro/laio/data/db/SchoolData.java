/*
 * Holds one driving-school row with getters and setters for Num and MC only, while Id and IsDel
 * are read and written as public fields.
 */
package com.fentetro.laio.data.db;

import com.fentetro.laio.data.BaseData;

/**
 * 驾校表的一行，Num 为驾校编号
 */
public class SchoolData extends BaseData {

	public int Id;
	public String Num;
	public String MC;
	public int IsDel;

	public String getMC() {
		return MC;
	}

	public String getNum() {
		return Num;
	}

	public void setMC(String mC) {
		MC = mC;
	}

	public void setNum(String num) {
		Num = num;
	}

}
