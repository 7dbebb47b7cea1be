/*
 * Holds one exam-item row. TestSubId is a plain int field, and the getters cover only Id and Item.
 */
package com.fentetro.laio.data.db;

import com.fentetro.laio.data.BaseData;

/**
 * 考试项目表 laio_testsub_info 的一行，Item 为项目名称
 */
public class TestSubInfoData extends BaseData {

	public int Id;
	public int TestSubId;
	public String Item;
	public int IsDel;

	public int getId() {
		return Id;
	}

	public String getItem() {
		return Item;
	}

}
