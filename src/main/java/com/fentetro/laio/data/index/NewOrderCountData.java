package com.fentetro.laio.data.index;

import com.fentetro.laio.data.BaseData;

/**
 * 名称：NewOrderCount  说明：新订单数量
 */
public class NewOrderCountData extends BaseData {
    /**
     * 名称：OrderCount  说明：新订单数量
     */
    public int OrderCount;
}
