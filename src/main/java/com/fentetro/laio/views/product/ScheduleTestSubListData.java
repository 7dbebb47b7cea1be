/*
 * Holds a single Id for an entry of a schedule's TestSubList.
 */
package com.fentetro.laio.views.product;

import com.fentetro.laio.data.BaseData;

public class ScheduleTestSubListData extends BaseData {
    public int Id;
}
