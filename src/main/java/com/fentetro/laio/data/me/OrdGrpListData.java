/*
 * Group counts. GroupList starts as an empty list, so it is not null unless it is reassigned.
 */
package com.fentetro.laio.data.me;

import com.fentetro.laio.data.BaseData;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单分组统计
 */
public class OrdGrpListData extends BaseData {

    public List<OrdGrpData> GroupList = new ArrayList<OrdGrpData>();
}
