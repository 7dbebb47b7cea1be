/*
 * Geocodes a free-text address off the UI thread. parseAddr starts an AsyncTask whose background
 * step sends a geocoder GET request to ServerConfigall.MapApiHost and reads the body as text. Its
 * post-execute step then parses that JSON into AddrParseData and passes it to the listener on the
 * main thread. Empty input, a non-200 status, a caught protocol or I/O error, or unparseable JSON
 * all end as a null result for the listener.
 */
package com.fentetro.laio.common;

import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.fentetro.laio.data.AddrParseData;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class AddrParseUtils {

  // address 为待解析的地址，解析结果通过 resultListener 回调
  public static void parseAddr(String address, AddrResultListener resultListener) {
    // A new task is built for every call, because an AsyncTask instance can be executed only once.
    AddrTask task = new AddrTask(resultListener);
    task.execute(address);
  }

  static class AddrTask extends AsyncTask<String, Integer, String> {

    AddrResultListener resultListener;

    public AddrTask(AddrResultListener addrResultListener) {
      resultListener = addrResultListener;
    }

    @Override
    protected String doInBackground(String... params) {
      // Only the first argument is used; any extra addresses passed to execute are ignored.
      String locationInfo = getLocationInfo(params[0]);
      return locationInfo;
    }

    @Override
    protected void onPostExecute(String result) {
      super.onPostExecute(result);

      AddrParseData addrParseData = null;
      // getLocationInfo returns "" instead of null on every path, so this check separates a failed
      // request from a real body.
      if (!result.equals("")) {
        try {
          addrParseData =
              JSON.parseObject(result, new TypeReference<AddrParseData>() {
              });
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      // Called on every outcome, so the listener must accept null when the request or the JSON
      // parsing failed.
      resultListener.onAddrResultListener(addrParseData);
    }

  }

  public interface AddrResultListener {
    public void onAddrResultListener(AddrParseData addrParseData);
  }

  public static String getLocationInfo(String url1) {
    String url = "";
    if (url1 != null && !url1.equals("")) {
      try {
        // The address is URL-encoded as UTF-8 so spaces and Chinese characters survive in the
        // query string, and output=json makes the body parseable by fastjson.
        url = ServerConfigall.MapApiHost + "/geocoder/v2/?address="
            + URLEncoder.encode(url1, "UTF-8") + "&ak=YOUR_BAIDU_MAP_AK&output=json";
        Log.i("parseAddress", "url=" + url);
        HttpGet httpRequest = new HttpGet(url);
        HttpClient httpclient = new DefaultHttpClient();
        HttpResponse httpResponse = null;
        StringBuilder strBuilder = new StringBuilder();
        HttpEntity httpEntity = null;
        httpResponse = httpclient.execute(httpRequest);
        // Only a 200 response is read; any other status returns "" without touching the entity.
        if (httpResponse.getStatusLine().getStatusCode() == 200) {
          httpEntity = httpResponse.getEntity();
          InputStream is = httpEntity.getContent();
          InputStreamReader reader = new InputStreamReader(is, "UTF-8");
          int ch;
          // Reads the response as UTF-8 characters, so multi-byte text such as Chinese place names
          // is decoded correctly.
          while ((ch = reader.read()) != -1) {
            strBuilder.append((char) ch);
          }

          return strBuilder.toString();
        } else {
          return "";
        }
      } catch (ClientProtocolException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      } catch (IllegalStateException e) {
        e.printStackTrace();
      }
    }
    // Reached when the address is null or empty, or after one of the caught exceptions.
    return "";
  }
}
