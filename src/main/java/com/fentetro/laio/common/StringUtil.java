/*
 * Small string helpers: a seconds-to-clock formatter, byte-to-hex conversion, an emptiness check
 * and a list join.
 */
package com.fentetro.laio.common;

import java.util.List;

public class StringUtil {

    /** Seconds as "HH:mm:ss". */
    public static String Inter2HourTime(long seconds) {
        // Hours do not wrap at 24. For example, 3725 gives 01:02:05 and 90061 gives 25:01:01.
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    public static String Inter2HourTime(Integer seconds) {
        // A null Integer formats as 00:00:00.
        return Inter2HourTime(seconds == null ? 0L : seconds.longValue());
    }

    /** Upper-case hex, two digits a byte. */
    public static String byte2HexStr(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff stops negative bytes from sign-extending, so (byte) -1 prints FF
            // rather than FFFFFFFF.
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static String join(List<String> list, String separator) {
        StringBuilder sb = new StringBuilder();
        // The separator goes only between items: [a, b, c] with "," gives a,b,c, and an empty list
        // gives "".
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }
}
