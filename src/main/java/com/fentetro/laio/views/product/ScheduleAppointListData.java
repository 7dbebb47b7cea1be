/*
 * Holds one appointment of a schedule: order id and status, training type and time, and buyer
 * details.
 */
package com.fentetro.laio.views.product;

import com.fentetro.laio.data.BaseData;

public class ScheduleAppointListData extends BaseData {
    public int OrderId;
    public int OrderStatus;
    public int TrainType;
    public String TrainTime;
    public String BuyerUUID;
    public String BuyerName;
    public String BuyerTel;
}
