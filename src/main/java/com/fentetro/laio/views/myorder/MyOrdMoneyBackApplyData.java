/*
 * Holds the reply to a refund application as a result code plus its text.
 */
package com.fentetro.laio.views.myorder;

import com.fentetro.laio.data.BaseData;

/**
 * 申请退款
 */
public class MyOrdMoneyBackApplyData extends BaseData{
	public int Code;	 //1.成功 其他的都是描述有错误提示信息
	public String Content;
}
