package com.fentetro.laio.recruit;

import com.fentetro.laio.data.BaseData;

/**
 * One invited student's award record. DoneAmount is 0 until the award has arrived.
 */
public class StatisticsData extends BaseData {
	/**
	 * StuUUID	字符串	学员UUID
	 */
	public String StuUUID;
	/**
	 * StuName	字符串	显示学员姓名（未完成时）
	 */
	public String StuName;
	/**
	 * DoneAmount	数字	已到奖励,未到返回0
	 */
	public Double DoneAmount;
	/**
	 * WaitAmount	数字	未到账预计奖励
	 */
	public Double WaitAmount;
	
}
