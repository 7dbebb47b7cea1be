package com.fentetro.laio.data.index;

import com.fentetro.laio.data.BaseData;

/**
 * Report totals; DealTotal is a double, so amounts may carry binary rounding.
 */
public class DataReportData extends BaseData {
    /**
     * 名称：OrderNo  说明：订单数量
     */
    public int OrderNo;
    /**
     * 名称：StuNo  说明：学员数量
     */
    public int StuNo;
    /**
     * 名称：DealTotal  说明：总金额
     */
    public double DealTotal;
    /**
     * 名称：DealTimes  说明：总学时
     */
    public int DealTimes;


}
