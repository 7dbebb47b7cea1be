/*
 * Wraps a list of charge standard summaries, each a ChargeStandardListInfoData, under the field
 * info.
 */
package com.fentetro.laio.data.parse;

import com.fentetro.laio.data.BaseData;

import java.util.List;

/**
 * 收费标准列表
 */
public class ChargeStandardListData extends BaseData {

    /**
     * 收费标准信息
     */
    private List<ChargeStandardListInfoData> info;

    /**
     * Returns the list as stored, or null if it was never set.
     */
    public List<ChargeStandardListInfoData> getInfo() {
        return info;
    }

    public void setInfo(List<ChargeStandardListInfoData> info) {
        this.info = info;
    }
}
