/*
 * Holds a payment result as public fields: a code with its message content, plus the order id and
 * buyer UUID.
 */
package com.fentetro.laio.views.myorder;

import com.fentetro.laio.data.BaseData;

public class OrderPayResultData extends BaseData {

    /**
     * 代码
     */
    public int Code;
    /**
     * 结果信息内容
     */
    public String Content;
    /**
     * 订单ID
     */
    public String OrderId;
    /**
     * 买家UUID
     */
    public String BuyerUUID;
}
