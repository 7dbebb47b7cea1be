/*
 * Holds one page of products plus the More flag, and ProList stays null until something assigns
 * it.
 */
package com.fentetro.laio.data.index;

import com.fentetro.laio.data.BaseData;

import java.util.List;

/**
 * 产品管理列表的一页
 */
public class ProManagerListData extends BaseData {

    public List<ProManagerData> ProList;
    public boolean More;

    public List<ProManagerData> getProList() {
        return ProList;
    }

    public boolean isMore() {
        return More;
    }
}
