package com.fentetro.laio.data.index;

import com.fentetro.laio.data.BaseData;

/**
 * OrderType holds an order status code, not a type.
 */
public class StudentListDataByName extends BaseData {

    /**
     * 名称：OrderNum  说明：订单号
     */
    public String OrderNum;
    /**
     * 名称：OrderId  说明：订单Id
     */
    public int OrderId;
    /**
     * 名称：OrderTime  说明：订单时间
     */
    public String OrderTime;
    /**
     * 名称：OrderType  说明：订单状态
     */
    public int OrderType;

}
