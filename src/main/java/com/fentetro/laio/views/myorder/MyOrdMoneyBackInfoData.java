/*
 * Pairs an order's refund amount with the list of reasons a user can choose from.
 */
package com.fentetro.laio.views.myorder;

import com.fentetro.laio.data.BaseData;

import java.util.List;

/**
 * 订单退款具体信息
 */
public class MyOrdMoneyBackInfoData extends BaseData{
	public double Amount; //退款金额	
	public List<MyOrdMoneyBackReasonData> ReasonList; //退款原因列表	
}
