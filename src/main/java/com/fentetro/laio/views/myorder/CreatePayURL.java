package com.fentetro.laio.views.myorder;

import com.fentetro.laio.data.BaseData;

/**
 * 生成订单支付的链接地址 需要调用底层返回 
 */
public class CreatePayURL extends BaseData{  
	/**
	 * 1 means success; any other value means failure, with the reason in Content.
	 */
	public int Code;		//1.成功 其他失败 
	public String Content;	//描述
	public String UrlStr;	//支付跳转URL地址
	public String OrderNum; //订单号 如果需自定义支付需要  需要把这订单生成jsonObject 传递给底层接口 得到底层返回的URL地址 需要用WebView 跳转网站支付  
	public double PaySum;
}
