/*
 * One page of group orders plus the boolean More flag; OrderList stays null until assigned.
 */
package com.fentetro.laio.data.me;

import com.fentetro.laio.data.BaseData;

import java.util.List;

/**
 * 分组订单列表的一页
 */
public class OrdGrpDetailsListData extends BaseData {

    public List<OrdGrpDetailsData> OrderList;
    public boolean More;
}
