/*
 * Holds one student-status row. SeqType has no accessor, so code that sorts by it must read the
 * public field directly.
 */
package com.fentetro.laio.data.db;

import com.fentetro.laio.data.BaseData;

/**
 * 学员状态表 laio_stustatus 的一行，按 SeqType 排序
 */
public class StuStatusData extends BaseData {

	public int Id;
	public String MC;
	public int SeqType;
	public int IsDel;

	public int getId() {
		return Id;
	}

	public String getMC() {
		return MC;
	}

}
