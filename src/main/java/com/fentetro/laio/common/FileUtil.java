package com.fentetro.laio.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    public static boolean isFileExist(String path) {
        return new File(path).exists();
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }

    /** The last part of a path or URL. */
    public static String getFileNameByPath(String path) {
        // "a/b/c.jpg" gives "c.jpg". A string with no slash comes back whole, since lastIndexOf
        // returns -1.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Copies the file from to the path to; an existing target is kept unless overwrite is set. */
    public static void copyFiles(String from, String to, boolean overwrite) {
        File target = new File(to);
        if (target.exists() && !overwrite) {
            return;
        }
        // getParentFile is null for a bare file name, so to must include a folder.
        target.getParentFile().mkdirs();
        try {
            InputStream in = new FileInputStream(from);
            OutputStream out = new FileOutputStream(target);
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at the end of the stream; the file is copied in chunks of up to 4096
            // bytes.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            CrashHandler.getInstance().reportError(e);
        }
    }
}
