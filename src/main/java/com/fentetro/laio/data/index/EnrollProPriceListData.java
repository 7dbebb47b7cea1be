/*
 * Wraps PriceList, a list of EnrollProPriceData entries, which stays null until it is assigned.
 */
package com.fentetro.laio.data.index;

import com.fentetro.laio.data.BaseData;

import java.util.List;

public class EnrollProPriceListData extends BaseData {
    /**
     * 名称：PriceList  说明：see EnrollProPriceData
     */
    public List<EnrollProPriceData> PriceList;

}
