/*
 * Reply body for the referral reward screens: the detail adapter reads EnrollList, the statistics
 * adapter reads StatsList, and both pass more on for paging.
 */
package com.fentetro.laio.recruit;

import com.fentetro.laio.data.BaseData;

import java.util.List;

public class EnrollStListData extends BaseData {

	public List<EnrollStData> EnrollList;

	/**
	 * 统计列表
	 */
	public List<StatisticsData> StatsList;

	/**
	 * 用户ID
	 */
	public String StuUUID;

	/**
	 * 用户姓名
	 */
	public String StuName;

	/**
	 * 等待返款金额
	 */
	public Double WaitAmount;

	/**
	 * 已经返款金额
	 */
	public Double DoneAmount;

	/**
	 * 是否可加载更多
	 */
	public boolean more;

}
