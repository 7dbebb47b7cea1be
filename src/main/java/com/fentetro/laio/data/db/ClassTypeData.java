/*
 * Holds one class-type row with getters for Id and Name, but the fields stay public and can also
 * be written directly.
 */
package com.fentetro.laio.data.db;

import com.fentetro.laio.data.BaseData;

/**
 * 班型表 laio_class_type 的一行
 */
public class ClassTypeData extends BaseData {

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
