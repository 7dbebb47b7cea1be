package com.fentetro.laio.data.index;

import com.fentetro.laio.data.BaseData;

/**
 * RegType takes 11, 12 or 13 as listed; prices are float, so exact cents are not guaranteed.
 */
public class EnrollProPriceData extends BaseData {

    /**
     * 名称：RegType  说明：报名类型  11 二手车费用 12 教练车费用 13 全科费用
     */
    public int RegType;
    /**
     * 名称：Price  说明：预支付金额
     */
    public float Price;
    /**
     * 名称：SalePrice  说明：销售价格
     */
    public float SalePrice;
}
