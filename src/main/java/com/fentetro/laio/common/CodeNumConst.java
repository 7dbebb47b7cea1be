/*
 * Short error codes from 0x1000 upward, each mapping a server error identifier named in the
 * constant to a numbered client code, grouped into a booking section and an invitation section.
 */
package com.fentetro.laio.common;

public class CodeNumConst {

	// #################################################约车#################################################
	// 通用错误码区
	public static final short CODENUM_DEFAULT = 0x1000;// 未定义的错误
	/**
	 * Each value is a short, so new codes must stay at or below 0x7FFF.
	 */
	public static final short CODENUM_093 = 0x1001;// 奖金不能小于0
	public static final short CODENUM_098 = 0x1002;// 体验卡已抢光
	public static final short CODENUM_CD001 = 0x1003;// 教练不可用,由于已认证教练平台跳转过来的信息不完整
	public static final short CODENUM_CD006 = 0x1004;// 该教练已认证为合伙人教练

	// #################################################邀请#################################################
	public static final short CODENUM_0062 = 0x1005;// 有效邀请码数量大于最大数量，添加失败
	/**
	 * Values do not follow declaration order: 0x1006 belongs to the constant below.
	 */
	public static final short CODENUM_079 = 0x1007;// 邀请关系已确定，不允许关闭
	public static final short CODENUM_087 = 0x1006;// 您只有回复教练的邀请信息后才能进行已认证教练预约

}
