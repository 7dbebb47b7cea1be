/*
 * SQL strings with positional placeholders for finding cities: one by distance from a latitude and
 * longitude, one by name.
 */
package com.fentetro.laio.database;

public class SqlUtils {
	static public String DistrictSql = "select laio_city.*,(abs(lat-?) + abs(lng-?)) as aaa from laio_city_gps left join laio_city on laio_city.id=laio_city_gps.CityId where (abs(lat-?) + abs(lng-?))<0.2 and laio_city.proid!=1 order by aaa";
	static public String DistrictSql1 = "select laio_city.*,? from laio_city where laio_city.MC=? ";
}
