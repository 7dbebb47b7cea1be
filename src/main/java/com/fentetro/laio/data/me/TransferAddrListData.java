/*
 * Holds the address list; info stays null until assigned, so getInfo may return null.
 */
package com.fentetro.laio.data.me;

import com.fentetro.laio.data.BaseData;

import java.util.List;

/**
 * 接送地址列表（10071）
 */
public class TransferAddrListData extends BaseData {

    public List<TransferAddrData> info;

    public List<TransferAddrData> getInfo() {
        return info;
    }
}
