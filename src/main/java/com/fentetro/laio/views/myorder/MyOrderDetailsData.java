/*
 * Holds four public string fields about a first student, on top of BaseData.
 */
package com.fentetro.laio.views.myorder;

import com.fentetro.laio.data.BaseData;

public class MyOrderDetailsData extends BaseData {
	public String FirstStuName;
	public String FirstStuMobile;
	public String FirstStuAppointMsg;
	public String FirstStuUUID;
}
