/*
 * Holds one table row in public fields; only CarTypes and MC have getters, and the others are read
 * directly as fields.
 */
package com.fentetro.laio.data.db;

import com.fentetro.laio.data.BaseData;

/**
 * 准驾车型表 laio_admitcartype 的一行
 */
public class AdmitCarTypeData extends BaseData {

	public int Id;
	public String DM;
	public String MC;
	public String CarTypes;
	public int IsDel;

	public String getCarTypes() {
		return CarTypes;
	}

	public String getMC() {
		return MC;
	}

}
