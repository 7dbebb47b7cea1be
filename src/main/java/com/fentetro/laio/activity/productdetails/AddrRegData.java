/*
 * Plain data holder for one address with its latitude and longitude.
 */
package com.fentetro.laio.activity.productdetails;

import com.fentetro.laio.data.BaseData;

public class AddrRegData extends BaseData {
    public int Id;
    public String Addr;
    public Double Lat;
    public Double Lng;
}
