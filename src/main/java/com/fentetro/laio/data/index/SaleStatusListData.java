/*
 * Wraps ProList, a list of SaleStatusData entries, which stays null until it is assigned.
 */
package com.fentetro.laio.data.index;

import com.fentetro.laio.data.BaseData;

import java.util.List;

public class SaleStatusListData extends BaseData {

    /**
     * 名称：ProList   说明：学时在售状态（SaleStatus）
     */
    public List<SaleStatusData> ProList;
}
