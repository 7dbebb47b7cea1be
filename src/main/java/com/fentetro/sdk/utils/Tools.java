/*
 * Two prefix checks against fixed lists, one by name and one by numeric code.
 */
package com.fentetro.sdk.utils;

/**
 * 直辖市判断：直辖市的市即省，按省（区划代码前 2 位）查下级区域。
 */
public class Tools {
    private static final String[] CITY_NAMES = {"北京", "天津", "上海", "重庆"};
    private static final String[] CITY_NUMS = {"11", "12", "31", "50"};

    public static boolean isProvinceForCityName(String name) {
        for (String c : CITY_NAMES) {
            // Prefix match, so a name with a suffix such as "北京市" also counts; name must not be
            // null.
            if (name.startsWith(c)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isProviceForCityNum(String num) {
        for (String c : CITY_NUMS) {
            // Only the leading two digits are compared, so a longer code that begins with a listed
            // pair matches.
            if (num.startsWith(c)) {
                return true;
            }
        }
        return false;
    }
}
