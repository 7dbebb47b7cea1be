/*
 * Reverse-geocodes a latitude and longitude by building a request URL, fetching it on an
 * AsyncTask, and passing the parsed result to a listener on the UI thread. The key, mcode and
 * package name are looked up on first use and cached in instance fields. The response is
 * JSONP-wrapped, so its inner JSON is cut out, checked for a "result" object, and mapped into
 * BaiduMapProtos. Errors are only logged, and the listener is not called.
 */
package com.fentetro.sdk.map;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.common.ServerConfigall;
import com.fentetro.laio.common.Utils;
import com.fentetro.laio.config.Config;
import com.fentetro.sdk.network.HttpTool;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduGeocoder {
    private static final String TAG = BaiduGeocoder.class.getSimpleName();
    String apiKey = null;
    String mcode = null;
    String packageName = null;

    public interface ResponseListener {
        void success(BaiduMapProtos.resultBuf resultbuf);
    }

    public void reverse(Context context, double lat, double lon, ResponseListener listener) {
        if (this.apiKey == null) {
            this.apiKey = Utils.getMetaValue(context, "com.baidu.lbsapi.API_KEY");
        }
        if (this.mcode == null) {
            this.mcode = Utils.getMetaValue(context, "sha1");
        }
        if (this.packageName == null) {
            this.packageName = Config.packageName;
        }
        // Doubles use Java's default formatting, so 39.9 and 116.4 give location=39.9,116.4.
        String url = ServerConfigall.MapApiHost + "/geocoder/v2/?ak=" + this.apiKey + "&mcode=" + this.mcode + ";" + this.packageName + "&callback=renderReverse&location=" + lat + "," + lon + "&output=json&pois=1";
        // The listener rides along as the second task parameter and is cast back in
        // doInBackground.
        new ReverseTask().execute(url, listener);
    }

    class ReverseTask extends AsyncTask<Object, Object, Object> {
        private ResponseListener listener;
        private String url;

        @Override // android.os.AsyncTask
        protected Object doInBackground(Object... params) {
            this.url = (String) params[0];
            this.listener = (ResponseListener) params[1];
            return HttpTool.doGet(this.url, null);
        }

        @Override // android.os.AsyncTask
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // A null from doGet is logged and the listener is not called.
            if (result == null) {
                Log.e(BaiduGeocoder.TAG, "地理反编码错误");
                return;
            }
            try {
                String ret = result.toString();
                // For renderReverse({...}) this keeps {...}; with no ")" the end index is -1 and
                // substring throws, which is caught below.
                String json = ret.substring(ret.indexOf("(") + 1, ret.lastIndexOf(")"));
                // Throws if the response carries no "result" object
                new JSONObject(json).getJSONObject("result");
                BaiduMapProtos baiduMapProtos = JSON.parseObject(json, BaiduMapProtos.class);
                this.listener.success(baiduMapProtos.getResult());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (StringIndexOutOfBoundsException e1) {
                Log.e(BaiduGeocoder.TAG, "地理反编码结果错误");
            }
        }
    }
}
