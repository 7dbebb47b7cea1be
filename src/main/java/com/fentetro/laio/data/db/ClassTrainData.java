/*
 * Holds one training-time row in public fields and has no accessors at all.
 */
package com.fentetro.laio.data.db;

import com.fentetro.laio.data.BaseData;

/**
 * 培训时间表的一行
 */
public class ClassTrainData extends BaseData {

	public int Id;
	public String Name;
	public int IsDel;

}
