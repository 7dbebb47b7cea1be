/*
 * Holds the enrollment address list as nested entries, each with an integer id, the address text,
 * and latitude and longitude as doubles, readable through getters.
 */
package com.fentetro.laio.data.me;

import com.fentetro.laio.data.BaseData;

import java.util.List;

/**
 * 报名地址列表（10068）
 */
public class EnrollAddressListData extends BaseData {

    /**
     * Stays null until something assigns it, so callers of getInfo must handle null as well as an
     * empty list.
     */
    public List<EnrollAddressData> info;

    public List<EnrollAddressData> getInfo() {
        return info;
    }

    public static class EnrollAddressData extends BaseData {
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
}
