/*
 * Plain fields for one user coupon: its number, name, description and discount amount.
 */
package com.fentetro.laio.views.myorder;

import com.fentetro.laio.data.BaseData;

/**
 * 用户优惠券数据
 */
public class CouponData extends BaseData{
	public int TicketId;  //优惠券编号
	public String TicketName; //优惠券名称
	public String TicketView; //优惠券描述
	public double TicketPrice;  //优惠金额	
}
