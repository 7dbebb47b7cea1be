/*
 * Performs a blocking HTTP GET and returns the body as a string, or null on any non-200 status or
 * I/O error.
 */
package com.fentetro.sdk.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 简单的 HTTP GET，在调用线程上同步执行。
 */
public class HttpTool {

    /** params 追加为查询参数（可为 null）；失败时返回 null */
    public static String doGet(String url, Map<String, String> params) {
        try {
            StringBuilder sb = new StringBuilder(url);
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    // The first pair is joined with '?' unless the URL already has one, and later
                    // pairs with '&'; e.g. "/geo" with a=1 and b="x y" gives "/geo?a=1&b=x+y". Map
                    // iteration order decides the parameter order.
                    sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(e.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
                }
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(sb.toString()).openConnection();
            // Connecting and reading each get up to 10 seconds before an IOException ends in null.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Only 200 counts as success; any other status returns null after disconnecting.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            conn.disconnect();
            // The body is decoded as UTF-8 whatever charset the server declares.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
