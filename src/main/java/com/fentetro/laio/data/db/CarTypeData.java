/*
 * Holds one car type row in public fields. DM has a getter and every field has a setter, so code
 * can fill a row by hand without touching the fields directly.
 */
package com.fentetro.laio.data.db;

import com.fentetro.laio.data.BaseData;

/**
 * 车型表的一行（基础配置 ConfType 2）
 */
public class CarTypeData extends BaseData {

	public int Id;
	public String DM;
	public String MC;
	public int IsDel;

	public String getDM() {
		return DM;
	}

	public void setDM(String dM) {
		DM = dM;
	}

	public void setId(int id) {
		Id = id;
	}

	public void setIsDel(int isDel) {
		IsDel = isDel;
	}

	public void setMC(String mC) {
		MC = mC;
	}

}
