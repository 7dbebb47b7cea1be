/*
 * Holds one training-site row with read-only getters for Id, MC and Addr, while AreaDM and IsDel
 * are reachable only as public fields.
 */
package com.fentetro.laio.data.db;

import com.fentetro.laio.data.BaseData;

/**
 * 训练场地表 laio_train_site 的一行
 */
public class TrainSiteData extends BaseData {

	public int Id;
	public String MC;
	public String Addr;
	public String AreaDM;
	public int IsDel;

	public String getAddr() {
		return Addr;
	}

	public int getId() {
		return Id;
	}

	public String getMC() {
		return MC;
	}

}
