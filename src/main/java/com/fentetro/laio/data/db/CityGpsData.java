/*
 * Holds one coordinate row as public fields, with Lat and Lng as doubles that read 0.0 until
 * assigned.
 */
package com.fentetro.laio.data.db;

import com.fentetro.laio.data.BaseData;

/**
 * 城市坐标表 laio_city_gps 的一行
 */
public class CityGpsData extends BaseData {

	public int Id;
	public int CityId;
	public double Lat;
	public double Lng;

}
