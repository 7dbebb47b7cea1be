/*
 * Holds one car model row in public fields and has no accessors, so unset ints read 0 and unset
 * strings read null.
 */
package com.fentetro.laio.data.db;

import com.fentetro.laio.data.BaseData;

/**
 * 车辆型号表的一行（基础配置 ConfType 3）
 */
public class CarModelData extends BaseData {

	public int Id;
	public String DM;
	public String MC;
	public int IsDel;

}
