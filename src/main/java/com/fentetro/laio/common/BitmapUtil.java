/*
 * Converts pictures between image files, hex text and Bitmap objects.
 */
package com.fentetro.laio.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    public static Bitmap getBitmapFromFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** The pictures travel as hex text (StringUtil.byte2HexStr of the JPEG bytes). */
    public static Bitmap getBitmapFromHexString(String hex) {
        // Two hex digits make one byte, so "ff10" gives the bytes 0xff and 0x10; decodeByteArray
        // returns null when the bytes are not an image.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static void saveBitmaptoFile(Bitmap bitmap, String path) {
        File file = new File(path);
        // Missing folders are created first; a failed write goes to the crash handler's error log
        // and is not thrown.
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            CrashHandler.getInstance().reportError(e);
        }
    }
}
