package com.fentetro.laio.recruit;

import com.fentetro.laio.data.BaseData;

/**
 * 新版教练首页相关参数
 */
public class NewHomeInfoData extends BaseData {
	/**
	 * 教练UUID
	 */
	public String MasterAccount;
	/**
	 * 教练姓名
	 */
	public String MasterName;
	/**
	 * 驾校名称
	 */
	public String MasterSchoolName;
	/**
	 * 头像地址
	 */
	public String MasterPicURL;
	/**
	 * 信誉度（1-10级）
	 */
	public Double MasterCreditRank;
	/**
	 * 账户余额（min分）
	 */
	public float Balance;
	/**
	 * 认证状态:0.未认证，1.审核通过，2.修改资料后待审核
	 */
	public Integer AuthStatus;
	/**
	 * 训练车型
	 */
	public String TrainCarModel;
	/**
	 * 训练车型代号
	 */
	public String TrainCarType;
}
