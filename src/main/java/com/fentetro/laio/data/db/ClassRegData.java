/*
 * Holds one enrollment-type row with read-only getters for Id and Name, while IsDel has no
 * accessor.
 */
package com.fentetro.laio.data.db;

import com.fentetro.laio.data.BaseData;

/**
 * 报名类型表 laio_class_reg 的一行
 */
public class ClassRegData extends BaseData {

	public int Id;
	public String Name;
	public int IsDel;

	public int getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

}
