/*
 * Sends order count requests and reads the new-order count from a reply. getNewCnt sends command
 * 10326 with no body. getCnts and getReportCnts share loadGroupCnts, which sends 10562 with the
 * Model value and, for the report screen, the reporting organisation's UUID. prase and getCnt turn
 * a reply into a count.
 */
package com.fentetro.laio.model.order;

import com.fentetro.laio.activity.OrderReportActivity;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.views.IndexActivity;
import com.fentetro.laio.views.product.WorkActivity;

import org.json.JSONObject;

public class Order
{
	/** 新订单数，计入首页的未读角标 */
	public static int ORDER_NEW_CNT = 0;

	private int cnt;

	/** 新订单数（10326），回复在 IndexActivity.messageBack 中由 prase 解析 */
	public static void getNewCnt(IndexActivity act)
	{
		DataLoadTask.getInstance().loadData((short) 10326, null, act);
	}

	/** 工作台各订单分组的数量（10562） */
	public static void getCnts(WorkActivity act, int model)
	{
		loadGroupCnts(act, model, null);
	}

	/** 上报订单各分组的数量（10562），与上报订单的其他请求一样带上报机构 */
	public static void getReportCnts(OrderReportActivity act, int model)
	{
		// When dpAuthData is null, the request goes out without UpOrgUUID, the same as getCnts.
		loadGroupCnts(act, model, ConfigallTea.dpAuthData == null ? null : ConfigallTea.dpAuthData.OrgUUID);
	}

	private static void loadGroupCnts(IResponseListener listener, int model, String upOrgUUID)
	{
		try
		{
			JSONObject jo = new JSONObject();
			jo.put("Model", model);
			if (upOrgUUID != null)
				jo.put("UpOrgUUID", upOrgUUID);
			DataLoadTask.getInstance().loadData((short) 10562, jo.toString(), listener);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Never returns null: a missing or bad reply counts as no new orders.
	 */
	public static Order prase(String json)
	{
		Order o = new Order();
		if (json != null)
			try
			{
				// optInt gives 0 when OrderCount is missing or not a number, and a body that is
				// not JSON leaves cnt at 0 too.
				o.cnt = new JSONObject(json).optInt("OrderCount");
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		return o;
	}

	public int getCnt()
	{
		return cnt;
	}
}
