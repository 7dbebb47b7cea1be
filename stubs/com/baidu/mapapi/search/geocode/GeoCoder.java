// Stand-in for the Baidu map SDK's GeoCoder: the code only declares a field of this type
// (its geocoding goes through com.fentetro.sdk.map.BaiduGeocoder).
package com.baidu.mapapi.search.geocode;

public class GeoCoder {
}
