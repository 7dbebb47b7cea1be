/*
 * Holds one order's detail reply as public fields: identifiers, times kept as strings, the amount,
 * buyer contact and several integer status flags. Nothing here interprets the status codes, and
 * the two HTML fields are meant to be shown as they come.
 */
package com.fentetro.laio.data.me;

import com.fentetro.laio.data.BaseData;

/**
 * 订单详情：ViewOrder/ViewPro 为订单和产品说明的 HTML，TrainRemainMin 为剩余培训分钟
 */
public class OrdDetailsData extends BaseData {

    public int Id;
    public String Num;
    public String Name;
    public int OrderType;
    public String OrderTime;
    public String DeadTime;
    public String StartTime;
    public int DealSum;
    public String CarType;
    public String ProPicUrl;
    public String CoachUserUUID;
    public String BuyerName;
    public String BuyerTel;
    public int Status;
    public int StatusAccepted;
    public int StatusTrain;
    public int DepositStatus;
    public int TrainType;
    public int TrainRemainMin;
    public String ViewOrder;
    public String ViewPro;
}
