/*
 * Cancel reply: Code decides whether the screen closes; Content is shown.
 */
package com.fentetro.laio.views.myorder;

import com.fentetro.laio.data.BaseData;

public class OrdCancleData extends BaseData {
	public int Code;
	public String Content;
}
