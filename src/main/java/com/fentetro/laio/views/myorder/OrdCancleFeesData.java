/*
 * Carries one Url string, shown as HTML by MyOrderCancleActivity.loadView.
 */
package com.fentetro.laio.views.myorder;

import com.fentetro.laio.data.BaseData;

public class OrdCancleFeesData extends BaseData {
	private static final long serialVersionUID = 1L;
	public String Url;

}
