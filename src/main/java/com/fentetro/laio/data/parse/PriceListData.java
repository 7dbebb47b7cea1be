/*
 * One fee item: the list price and sale price as doubles and the integer Unit, readable through
 * getters or the public fields.
 */
package com.fentetro.laio.data.parse;

import com.fentetro.laio.data.BaseData;

/**
 * 收费标准中的一个收费项：原价 Price、优惠价 SalePrice，Unit 为计价单位
 */
public class PriceListData extends BaseData {

    public double Price;
    public double SalePrice;
    public int Unit;

    public double getPrice() {
        return Price;
    }

    public double getSalePrice() {
        return SalePrice;
    }

    public int getUnit() {
        return Unit;
    }
}
