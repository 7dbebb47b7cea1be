package com.fentetro.laio.data.index;

import com.fentetro.laio.data.BaseData;

/**
 * Times is a String, not a number, even though it holds class hours.
 */
public class SaleStatusData extends BaseData {

    /**
     * 名称：ProId   说明：产品Id
     */
    public int ProId;
    /**
     * 名称：Times     说明：学时
     */
    public String Times;
    /**
     * 名称：Status     说明：状态
     */
    public int Status;
}
