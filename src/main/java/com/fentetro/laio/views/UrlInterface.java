/*
 * Intercepts URLs loaded in the embedded browser. When an inner-interface URL has the method
 * "pay", it opens PayActivity with the order id, order number, product type and pay type from the
 * URL's parameters, and finishes the current activity. The URL is then always passed on to the
 * base class's onLoadding, whose result is returned.
 */
package com.fentetro.laio.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.fentetro.laio.views.myorder.PayActivity;
import com.fentetro.sdk.widget.browser.NSUrlInterface;

import java.util.Map;

public class UrlInterface extends NSUrlInterface {

    public UrlInterface(Context con) {
        super(con);
    }

    @Override
    public boolean onLoadding(WebView view, String url) {
        if (isInnerInterface(url)) {
            String method = getMethod(url);
            if (method.equals("pay")) {
                pay(url);
            }
        }
        return super.onLoadding(view, url);
    }

    public void pay(String url) {
        Map<String, Object> param = getParam(url);
        Intent intent = new Intent(getContext(), PayActivity.class);
        // orderid must be present and parse as an int. The other three parameters go through
        // String.valueOf, so a missing one becomes the text "null".
        intent.putExtra("order_id", Integer.valueOf(param.get("orderid").toString()));
        intent.putExtra("order_num", String.valueOf(param.get("ordernum")));
        intent.putExtra("pro_type", String.valueOf(param.get("protype")));
        intent.putExtra("pay_type", String.valueOf(param.get("paytype")));
        intent.putExtra("logOrder", false);
        // getContext() must be an Activity, because of the cast to finish it below.
        getContext().startActivity(intent);
        ((Activity) getContext()).finish();
    }
}
