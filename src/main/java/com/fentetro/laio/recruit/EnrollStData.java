package com.fentetro.laio.recruit;

import com.fentetro.laio.data.BaseData;

/**
 * 报名详情
 * 
 * 
 */
public class EnrollStData extends BaseData
{
	/**
	 * 报名详情ID
	 */
	public String StuUUID;

	/**
	 * 订单名称
	 */
	public String OrderName;

	/**
	 * 订单编号
	 */
	public String OrderNum;

	/**
	 * 商品名称
	 */
	public String OrderPayName;

	/**
	 * 介绍人姓名
	 */
	public String StuName;

	/**
	 * 学员姓名
	 */
	public String BuyerName;

	/**
	 * 订单金额
	 */
	public Double DealSum;

	/**
	 * 下单时间
	 */
	public String OrderTime;

	/**
	 * 奖励金额
	 */
	public Double AwardAmount;
	
	/**
	 * 判断是否已奖励：0：未奖励，1：已奖励
	 */
	public Integer IsReward;

}
