/*
 * Copies one asset to a file as a side effect of construction, overwriting any existing file; I/O
 * errors are printed and swallowed.
 */
package com.fentetro.sdk.utils;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把 assets 中的文件复制到 path + fileName（直接拼接，调用方按同样方式读取）。
 */
public class AssetsWriteToSD {

    public AssetsWriteToSD(Context context, String fileName, String path) {
        try {
            InputStream in = context.getAssets().open(fileName);
            // path needs its own trailing separator, e.g. "dir/" plus "a.db" gives "dir/a.db".
            OutputStream out = new FileOutputStream(path + fileName);
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
