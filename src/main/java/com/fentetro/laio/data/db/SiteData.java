/*
 * Holds one site row in public fields and has no accessors.
 */
package com.fentetro.laio.data.db;

import com.fentetro.laio.data.BaseData;

/**
 * 场地表的一行
 */
public class SiteData extends BaseData {

	public int Id;
	public String DM;
	public String MC;
	public int IsDel;

}
