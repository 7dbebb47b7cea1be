/*
 * Holds a reply's Code and Content fields on top of BaseData.
 */
package com.fentetro.laio.views.myorder;

import com.fentetro.laio.data.BaseData;

public class OrdMoneyBackApplyRecordData extends BaseData{
	public int Code;
	public String Content;
}
