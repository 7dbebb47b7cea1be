/*
 * One pick-up address: an integer id, the address text and its coordinates as doubles. The fields
 * can be read through getters or, since they are public, set directly.
 */
package com.fentetro.laio.data.me;

import com.fentetro.laio.data.BaseData;

/**
 * 一个接送地址
 */
public class TransferAddrData extends BaseData {

    public int AddrId;
    public String Addr;
    public double AddrLat;
    public double AddrLng;

    public int getAddrId() {
        return AddrId;
    }

    public String getAddr() {
        return Addr;
    }

    public double getAddrLat() {
        return AddrLat;
    }

    public double getAddrLng() {
        return AddrLng;
    }
}
