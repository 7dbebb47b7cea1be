/*
 * One selectable refund reason: a numeric Id with its text.
 */
package com.fentetro.laio.views.myorder;

import com.fentetro.laio.data.BaseData;

/**
 * 退款原因
 */
public class MyOrdMoneyBackReasonData extends BaseData{
	public int Id;
	public String Reason; //退款描述信息
}
