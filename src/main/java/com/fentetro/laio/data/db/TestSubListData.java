/*
 * Holds one exam-subject-list row in public fields and has no accessors.
 */
package com.fentetro.laio.data.db;

import com.fentetro.laio.data.BaseData;

/**
 * 考试科目列表表的一行（基础配置 ConfType 16）
 */
public class TestSubListData extends BaseData {

	public int Id;
	public String DM;
	public String MC;
	public int IsDel;

}
