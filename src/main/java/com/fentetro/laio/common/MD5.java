/*
 * Computes the MD5 of a file's bytes by streaming it through MessageDigest in 8 KB chunks, then
 * renders the digest as lower-case hex via StringUtil.byte2HexStr.
 */
package com.fentetro.laio.common;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class MD5 {

    /** Lower-case hex MD5 of the file at path; "" when it cannot be read. */
    public static String md5sum(String path) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(path);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            in.close();
            // An MD5 digest is 16 bytes, so a successful result is always 32 hex characters.
            return StringUtil.byte2HexStr(md.digest()).toLowerCase();
        } catch (Exception e) {
            return "";
        }
    }
}
