/*
 * Holds one schedule class: its ids, training site and district, begin, end and dead times,
 * training and product types, and total and used quota. It also carries lists of test subjects,
 * time slots, appointments and prices, which start empty rather than null.
 */
package com.fentetro.laio.views.product;

import com.fentetro.laio.data.BaseData;

import java.util.ArrayList;
import java.util.List;

public class ScheduleData extends BaseData {
    public int ClassId;
    public int ClassTimeTypeId;
    public int TrainSiteId;
    public int DistrictId;
    public String TrainSiteName;
    public String TrainBeginTime;
    public String TrainEndTime;
    public String DeadTime;
    public int TrainType;
    public int ProType;
    public int QuotaTotal;
    public int QuotaUsed;

    public List<ScheduleTestSubListData> TestSubList = new ArrayList<>();
    public List<ScheduleTimeListData> TimeList = new ArrayList<>();
    public List<ScheduleAppointListData> AppointList = new ArrayList<>();
    public List<SchedulePriceListData> PriceList = new ArrayList<>();
}
