/*
 * Holds one schedule time slot: Id, SpecId, Num, Enable, OrderId, TimeSpace, Name and GUID.
 */
package com.fentetro.laio.views.product;

import com.fentetro.laio.data.BaseData;

public class ScheduleTimeListData extends BaseData {
    public int Id;
    public int SpecId;
    public int Num;
    public int Enable;
    public int OrderId;
    public int TimeSpace;
    public String Name;
    public String GUID;
}
