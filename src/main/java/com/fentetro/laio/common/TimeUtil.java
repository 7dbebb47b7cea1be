/*
 * Date helpers built on Calendar and SimpleDateFormat, in the default locale and time zone.
 */
package com.fentetro.laio.common;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeUtil {

    public static String FormatDate(String pattern, Calendar calendar) {
        return new SimpleDateFormat(pattern).format(calendar.getTime());
    }

    /** Monday of the current week, at the current time of day. */
    public static Calendar getFirstDayOfWeek() {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        // Weeks start on Monday here, so Sunday steps back six days. Wednesday (4) moves by 2 - 4
        // = -2.
        calendar.add(Calendar.DATE, day == Calendar.SUNDAY ? -6 : Calendar.MONDAY - day);
        return calendar;
    }
}
