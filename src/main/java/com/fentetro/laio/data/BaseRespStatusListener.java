package com.fentetro.laio.data;

/**
 * 定义了成功和失败的回调
 */
public interface BaseRespStatusListener {
	/**
	 * 失败回调
	 * 
	 * @param nCode
	 * @param sMsg
	 */
	public void onFailure(final int nCode, final String sMsg);

	/**
	 * 成功回调
	 * 
	 * @param nCode
	 * @param sActionType
	 *            操作名
	 */
	public void onSuccess(final int nCode, final String sActionType);
}
