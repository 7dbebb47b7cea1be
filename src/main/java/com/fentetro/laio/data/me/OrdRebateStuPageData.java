/*
 * One page of rebate students plus the boolean More flag; StuList stays null until assigned.
 */
package com.fentetro.laio.data.me;

import com.fentetro.laio.data.BaseData;

import java.util.List;

/**
 * 返利学员列表的一页
 */
public class OrdRebateStuPageData extends BaseData {

    public List<OrdRebateStuData> StuList;
    public boolean More;
}
