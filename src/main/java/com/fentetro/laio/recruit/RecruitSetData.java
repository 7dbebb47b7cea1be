package com.fentetro.laio.recruit;

import com.fentetro.laio.data.BaseData;

/**
 * One registration type's settings. All amounts are whole ints, and RegType is also used as the
 * array index in InvitationAwardFragment.
 */
public class RecruitSetData extends BaseData {
	/**
	 * RegType	整型	老学员招生设置ID
	 */
	public int RegType;
	/**
	 * SalePrice 整型	报名费
	 */
	public int SalePrice;
	/**
	 * AwardAmount	整型	邀请奖励
	 */
	public int AwardAmount;
	/**
	 * DiscountAmount	整型	学员优惠
	 */
	public int DiscountAmount;
	/**
	 * ReservedAmount	整型	预支出费用
	 */
	public int ReservedAmount;
}
