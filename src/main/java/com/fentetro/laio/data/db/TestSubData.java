/*
 * Holds one exam-subject row in which only MC has an accessor, a getter, and the other fields are
 * plain public fields.
 */
package com.fentetro.laio.data.db;

import com.fentetro.laio.data.BaseData;

/**
 * 考试科目表的一行（基础配置 ConfType 15）
 */
public class TestSubData extends BaseData {

	public int Id;
	public String DM;
	public String MC;
	public int IsDel;

	public String getMC() {
		return MC;
	}

}
