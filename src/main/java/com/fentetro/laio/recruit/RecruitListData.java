package com.fentetro.laio.recruit;

import com.fentetro.laio.data.BaseData;

import java.util.List;

/**
 * 招生设置列表
 */
public class RecruitListData extends BaseData {
	/**
	 * 各报名类型的招生设置
	 */
	public List<RecruitSetData> RegTypeList;
	/**
	 * 分享二维码文目
	 */
	public String ShareInfo;
	/**
	 * 分享二维码链接
	 */
	public String ShareUrl;
	/**
	 * 分享二维码标题
	 */
	public String ShareTitle;
}
