/*
 * Lets JavaScript in a web page open the payment screen for an order, passing the order's details,
 * and then closes the page's own activity.
 */
package com.fentetro.laio.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.fentetro.laio.views.myorder.PayActivity;
import com.fentetro.sdk.widget.browser.NSJavascriptInterface;

public class JSInterface extends NSJavascriptInterface {

	public JSInterface(Context c) {
		super(c);
	}

	
	@JavascriptInterface
	public void pay(int orderId, int payType, int proType, String orderNum) {
		Intent it = new Intent(getContext(), PayActivity.class);
		it.putExtra("order_id", orderId);
		it.putExtra("order_num", orderNum);
		it.putExtra("pro_type", proType);
		it.putExtra("pay_type", payType);
		it.putExtra("logOrder", false);
		// The context must be an Activity, because it is cast and finished right after the payment
		// screen starts.
		getContext().startActivity(it);
		((Activity)getContext()).finish();
	}
	
}
