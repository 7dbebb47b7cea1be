/*
 * Holds one province, city or district row. Every field has a getter, but only DM and MC have
 * setters, so the other fields change only by direct assignment to the public fields.
 */
package com.fentetro.laio.data.db;

import com.fentetro.laio.data.BaseData;

/**
 * 行政区划表 laio_district 的一行（省、市、区）
 */
public class DistrictData extends BaseData {

	public int Id;
	public String DM;
	public String MC;
	public String FirstLetter;
	public String Spell;
	public int IsDel;

	public String getDM() {
		return DM;
	}

	public String getFirstLetter() {
		return FirstLetter;
	}

	public int getId() {
		return Id;
	}

	public int getIsDel() {
		return IsDel;
	}

	public String getMC() {
		return MC;
	}

	public String getSpell() {
		return Spell;
	}

	public void setDM(String dM) {
		DM = dM;
	}

	public void setMC(String mC) {
		MC = mC;
	}

}
