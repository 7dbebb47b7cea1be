package com.fentetro.laio.common;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * Values of the one-touch payment request: times in the bank's formats, order and serial numbers,
 * and the SHA-256 sign.
 */
public class YWTUtil {
    /** The merchant's secret that the bank gives with the merchant number. */
    private static final String MERCHANT_KEY = "MERCHANT_KEY";

    public static String getDateTime() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    public static String getDate() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    /** Ten digits, unique per merchant and day. */
    public static String getOrderNo() {
        // Milliseconds modulo 10^10, zero-padded: 12345678901234 gives "5678901234"; 123 gives
        // "0000000123".
        return String.format("%010d", System.currentTimeMillis() % 10000000000L);
    }

    public static String getMerchantSerialNo() {
        // 14 time digits plus 4 random digits from 0000 to 9999.
        return getDateTime() + String.format("%04d", new Random().nextInt(10000));
    }

    /** Lower-case hex SHA-256 of the signed text joined to the merchant key. */
    public static String getSign(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            // Hashes text + "&" + key as UTF-8. byte2HexStr gives upper case, lowered here to 64
            // characters.
            return StringUtil.byte2HexStr(md.digest((text + "&" + MERCHANT_KEY).getBytes("UTF-8"))).toLowerCase();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Every Java platform must support SHA-256 and UTF-8, so this is not expected to be
            // reached.
            throw new IllegalStateException(e);
        }
    }
}
