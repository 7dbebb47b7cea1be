/*
 * Holds one enrollment product as public fields: names, prices, status, training site and its
 * coordinates, training date and times, car details, plus lists of value-added items and address
 * entries.
 */
package com.fentetro.laio.activity.productdetails;

import com.fentetro.laio.data.BaseData;

import java.util.ArrayList;
import java.util.List;

public class EnrollProData extends BaseData {
    public int Id;
    public String Name;
    public String CoachName;
    public String School;
    public Double Deposit;
    public Double SalePrice;
    public Double SalePriceMax;
    public int Status;
    public int DealNo;
    public String TrainSite;
    public String TrainSiteAddr;
    public Double TrainSiteLat;
    public Double TrainSiteLng;
    public int RegType;
    public String TrainDate;
    public String TrainBTime;
    public String TrainETime;
    public String CarPicUrl;
    public String CarType;
    public String TestSub;
    public String Intro;
    /**
     * Starts as an empty list, so a newly built instance never holds null here.
     */
    public List<VasData> VasList = new ArrayList<VasData>();
    public int ProType;
    public List<AddrRegData> AddrRegList = new ArrayList<AddrRegData>();
}
