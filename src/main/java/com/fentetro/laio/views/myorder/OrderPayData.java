/*
 * Carries the data for paying an order as public fields: the amount, order number and pay method,
 * plus the balances that can fund it, which are the account balance, IC card balance and times,
 * and enabled and disabled gift-ticket counts.
 */
package com.fentetro.laio.views.myorder;

import com.fentetro.laio.data.BaseData;

public class OrderPayData extends BaseData {

    /**
     * 支付金额
     */
    public double PaySum;
    /**
     * 要支付的订单号
     */
    public String OrderNum;
    /**
     * 支付方式
     */
    public int PayWay;
    /**
     * laio余额
     */
    public double LaioBalance;
    /**
     * IC卡信息
     */
    public String ICInfo;
    /**
     * IC卡余额
     */
    public double ICBalance;
    /**
     * IC卡次数
     */
    public double ICTimes;
    /**
     * 可用赠送券次数
     */
    public int LaioTickectEnabled;
    /**
     * 禁用赠送券次数
     */
    public int LaioTickectDisabled;
}
