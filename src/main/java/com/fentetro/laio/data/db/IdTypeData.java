/*
 * Holds one row of Id, DM and MC values plus an IsDel integer.
 */
package com.fentetro.laio.data.db;

import com.fentetro.laio.data.BaseData;

public class IdTypeData extends BaseData {

	public int Id;
	public String DM;
	public String MC;
	public int IsDel;

}
