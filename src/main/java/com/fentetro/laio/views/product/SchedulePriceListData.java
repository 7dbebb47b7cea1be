/*
 * Holds one schedule price entry: Id, SpecId, Price, SalePrice and Unit.
 */
package com.fentetro.laio.views.product;

import com.fentetro.laio.data.BaseData;

public class SchedulePriceListData extends BaseData {
    public int Id;
    public int SpecId;
    public float Price;
    public float SalePrice;
    public int Unit;
}
