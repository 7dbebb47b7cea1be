/*
 * Two double coordinates, lng and lat, nested in the result.
 */
package com.fentetro.laio.data;

public class AddrParseLocationData {
    public double lng;
    public double lat;
}
