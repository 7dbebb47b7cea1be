package com.fentetro.laio.data.db;

import com.fentetro.laio.data.BaseData;

/**
 * 数据表名：TrainingType
 */
public class TrainingTypeData extends BaseData {
	/**
	 * 名称：  Id  说明：数据表Id
	 */
	public int Id;
	/**
	 * 名称：  DM  说明：字典代码
	 */
	public String DM;
	/**
	 * 名称：  MC  说明：类型名称
	 */
	public String MC;
	/**
	 * 名称：  IsDel  说明：逻辑删除标志
	 */
	public int IsDel;
}
