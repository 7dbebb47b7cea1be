/*
 * Holds one city row in public fields. All six fields have setters, but only DM, MC and Spell have
 * getters.
 */
package com.fentetro.laio.data.db;

import com.fentetro.laio.data.BaseData;

/**
 * 城市表 laio_city 的一行
 */
public class CityData extends BaseData {

	public int Id;
	public String DM;
	public String MC;
	/**
	 * This field is spelled Firstletter here, while DistrictData spells its matching field
	 * FirstLetter, so code that handles both classes must use each class's own spelling.
	 */
	public String Firstletter;
	public String Spell;
	public int IsDel;

	public String getDM() {
		return DM;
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

	public void setFirstletter(String firstletter) {
		Firstletter = firstletter;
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

	public void setSpell(String spell) {
		Spell = spell;
	}

}
