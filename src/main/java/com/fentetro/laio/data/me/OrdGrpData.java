/*
 * One group code and the number of orders in it, as two public integers.
 */
package com.fentetro.laio.data.me;

import com.fentetro.laio.data.BaseData;

/**
 * 一个订单分组（GroupDM）及其订单数
 */
public class OrdGrpData extends BaseData {

    public int GroupDM;
    public int Quantity;
}
