/*
 * Holds a QR code download address together with the text, link and title used to share it.
 */
package com.fentetro.laio.recruit;

import com.fentetro.laio.data.BaseData;

public class QRcodeInfoData extends BaseData {
	/**
	 * 二维码下载地址
	 */
	public String qrcodeurl;
	/**
	 * 分享二维码文案
	 */
	public String shareinfo;
	/**
	 * 分享二维码链接
	 */
	public String shareurl;
	/**
	 * 分享二维码标题
	 */
	public String sharetitle;
}
