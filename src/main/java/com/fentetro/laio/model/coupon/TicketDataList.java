/*
 * Public-field record for one coupon row: release id, name, value, per-grant maximum, minimum sale
 * sum and note and scope text.
 */
package com.fentetro.laio.model.coupon;

import com.fentetro.laio.data.BaseData;

public class TicketDataList extends BaseData {
    public String TicketReleaseUUID;
    public String TicketName;
    public Double TicketValue;
    public Integer PerMaxQuantity;
    public Double MinSaleSum;
    public String TicketContent;
    public String TicketPro;
}
