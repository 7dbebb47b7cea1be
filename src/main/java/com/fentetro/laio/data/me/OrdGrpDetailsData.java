/*
 * One order row of a group list: integer ids and status codes, the buyer's phone, and the HTML for
 * the row.
 */
package com.fentetro.laio.data.me;

import com.fentetro.laio.data.BaseData;

/**
 * 分组订单列表中的一个订单，View 为该行显示的 HTML
 */
public class OrdGrpDetailsData extends BaseData {

    public int Id;
    public int OrderType;
    public int Status;
    public int StatusAccepted;
    public int StatusTrain;
    public int InviteCanRegister;
    public String BuyerTel;
    public String View;
}
