/*
 * Lets the user pick a reason for cancelling an order and submits the cancellation. onCreate
 * builds a ListView whose rows come from list, and adds a footer that holds a free-text "other"
 * option and the submit button; list is filled once the reason request sent by getCancelReason
 * answers with code 10560. The selection lives in adapter.selectedIndex: a row index, -1 for none,
 * or -2 for the footer text. Submitting fills Reason and ReasonId, and orderCancle sends them
 * under code 10548, whose reply parseOrderCancle reads to decide whether the screen closes.
 */
package com.fentetro.laio.views.myorder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.model.order.OrderProtos;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.sdk.widget.base.Event;

import java.util.ArrayList;
import java.util.List;

public class MyOrderCancleActivity extends BaseTeaActivity implements View.OnClickListener {

	/**
	 * Sent as OrderType when loading reasons; read from the "orderType" extra, 0 if absent.
	 */
	private int orderType = 0;
	/**
	 * OrderId comes from the "param_key" extra and stays -1 if absent; ReasonId is set on submit
	 * to a chosen item's id or -2 for free text, and only a positive value goes into ReasonList.
	 */
	private int OrderId = -1, ReasonId = -1;
	/**
	 * Text typed in otherEt when the footer option is chosen, otherwise the empty string.
	 */
	private String Reason;
	private ListView listview;
	private TextView otherTv, subBtn;
	private EditText otherEt;
	/**
	 * Shared with adapter, so appending here and calling notifyDataSetChanged shows new rows;
	 * selectedIndex indexes into it.
	 */
	private List<OrderProtos.ReasonItem> list = new ArrayList<OrderProtos.ReasonItem>();
	/**
	 * Right-side selection marks; they get bounds in onCreate because setCompoundDrawables draws
	 * nothing for a drawable without bounds.
	 */
	private Drawable selectedDown, selectedNornal;
	private MyAdapter<OrderProtos.ReasonItem> adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, true);
		selectedDown = getResources().getDrawable(R.drawable.selected_down);
		selectedDown.setBounds(0, 0, selectedDown.getMinimumWidth(), selectedDown.getMinimumHeight());
		selectedNornal = getResources().getDrawable(R.drawable.selected_normal);
		selectedNornal.setBounds(0, 0, selectedNornal.getMinimumWidth(), selectedNornal.getMinimumHeight());

		listview = new ListView(this);
		listview.setDivider(null);
		listview.setBackgroundColor(getResources().getColor(R.color.app_bg));
		View otherView = getLayoutInflater().inflate(R.layout.order_cancle_activity, null);
		// The footer sits outside the adapter's data, so getView never receives its position, and
		// it is added before setAdapter as older Android releases require.
		listview.addFooterView(otherView);
		otherTv = (TextView) otherView.findViewById(R.id.other_tv);
		otherEt = (EditText) otherView.findViewById(R.id.other_et);
		subBtn = (TextView) otherView.findViewById(R.id.sub_btn);
		otherTv.setOnClickListener(this);
		subBtn.setOnClickListener(this);

		listview.setAdapter(adapter = (new MyAdapter<OrderProtos.ReasonItem>(this, R.layout.order_cancle_item, list)));
		setContentView(listview);
		Intent intent = getIntent();
		OrderId = intent.getIntExtra("param_key", OrderId);
		orderType = intent.getIntExtra("orderType", 0);

		// The list stays empty until the 10560 reply arrives, with a wait dialog shown meanwhile.
		getCancelReason();
	}

	/**
	 * Shows data.Url in the other-reason box, rendered through Html.fromHtml; a null data does
	 * nothing.
	 */
	public void loadView(OrdCancleFeesData data) {
		if (data != null) {
			otherEt.setText(Html.fromHtml(data.Url));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.other_tv:
			// -2 marks the custom "other" reason entered in otherEt
			adapter.selectedIndex = -2;
			// Rebinding draws every row as unselected, since no row position equals -2.
			adapter.notifyDataSetChanged();
			otherTv.setCompoundDrawables(null, null, selectedDown, null);
			otherEt.setVisibility(View.VISIBLE);
			break;
		case R.id.sub_btn:
			// -1 is the adapter's start value, meaning nothing has been chosen yet.
			if (adapter.selectedIndex == -1) {
				Toast.makeText(this, "请选择取消原因", Toast.LENGTH_SHORT).show();
			} else {
				if (adapter.selectedIndex == -2) {
					Reason = otherEt.getText().toString().trim();
					ReasonId = -2;
				} else {
					Reason = "";
					// For a list row the reason text is left empty and only the item's id is sent.
					OrderProtos.ReasonItem item = list.get(adapter.selectedIndex);
					ReasonId = item.getId();
				}
				// Rejects free text that is empty after trim (Reason "" with ReasonId -2), and
				// also a row whose id is 0 or less.
				if (Reason.equals("") && ReasonId <= 0) {
					showPrompt("请输入您要取消订单的原因");
					break;
				}
				orderCancle();
			}
			break;
		}
	}

	@Override
	public void messageBack(int code, String result) {
		// Dispatches replies by request code: 10548 answers the cancel request, 10560 the reason
		// list, and any other code goes to the base class.
		switch (code) {
		case 10548:
			parseOrderCancle(result);
			break;
		case 10560:
			closeWaitDialog();
			OrderProtos.CancelReasonRsp orderListRsp = JSON.parseObject(result, OrderProtos.CancelReasonRsp.class);
			// Reasons are appended to what list already holds, not replacing it.
			list.addAll(orderListRsp.getReasonList());
			adapter.notifyDataSetChanged();
			break;
		default:
			super.messageBack(code, result);
			break;
		}
	}

	/**
	 * Requests the reasons for the current orderType; the reply reaches messageBack under 10560.
	 */
	public void getCancelReason() {
		showWaitDialog();
		JSONObject js = new JSONObject();
		js.put("OrderType", orderType);
		DataLoadTask.getInstance().loadData((short) 10560, js.toString(), this);
	}

	/**
	 * Builds the cancel body from OrderId, Reason and a ReasonList that holds one Id entry only
	 * when ReasonId is positive. Example: a row with id 5 sends Reason "" and ReasonList
	 * [{"Id":5}], while free text sends that text with an empty ReasonList.
	 */
	public void orderCancle() {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("OrderId", OrderId);
		jsonObject.put("Reason", Reason);
		JSONArray jsonArray = new JSONArray();
		if (ReasonId > 0) {
			JSONObject obj = new JSONObject();
			obj.put("Id", ReasonId);
			jsonArray.add(obj);
		}
		jsonObject.put("ReasonList", jsonArray);
		showWaitDialog();
		DataLoadTask.getInstance().loadData((short) 10548, jsonObject.toString(), this);
	}

	/**
	 * Sends the same fields as orderCancle under code 10548, but by serialising an
	 * OrderProtos.CancelOrderReq with fastjson.
	 */
	public void cancelOrder() {
		OrderProtos.CancelOrderReq req = new OrderProtos.CancelOrderReq();
		req.setOrderId(OrderId);
		req.setReason(Reason);
		if (ReasonId > 0) {
			OrderProtos.ReasonIdItem item = new OrderProtos.ReasonIdItem();
			item.setId(ReasonId);
			req.getReasonList().add(item);
		}
		showWaitDialog();
		DataLoadTask.getInstance().loadData((short) 10548, JSON.toJSONString(req), this);
	}

	/*
	 * 订单取消
	 */
	public void parseOrderCancle(String result) {
		// Code 0 only shows Content and keeps the screen open; any other Code shows Content and,
		// when the dialog button is pressed, returns RESULT_OK and finishes.
		closeWaitDialog();
		OrdCancleData data = JSON.parseObject(result, OrdCancleData.class);
		if (data.Code == 0) {
			showPrompt(data.Content);
		} else {
			// 点击返回上一页面
			showPrompt(data.Content, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					setResult(RESULT_OK);
					finish();
				}
			});
		}
	}

	@Override
	protected void setTitleFunc() {
		setTitle("订单取消");
	}

	@Override
	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
	}

	@Override
	protected void actionBarButtonCallBack(int id, View v, Event e) {
		// Id 0 closes with RESULT_CANCELED; other ids are ignored.
		if (id == 0) {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	/**
	 * Row adapter over list that also holds the selection state; binding a row updates that row
	 * and, when it is selected, the footer controls.
	 */
	private class MyAdapter<T> extends ArrayAdapter<T> {

		private int resId;
		/**
		 * Chosen row position, -1 for none or -2 for the footer's free-text option; set by row
		 * clicks and by onClick.
		 */
		private int selectedIndex = -1;

		public MyAdapter(Context context, int resource, List<T> objects) {
			super(context, resource, objects);
			resId = resource;
			selectedIndex = -1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Handler handler;
			OrderProtos.ReasonItem item;
			// Reads the activity's list directly; it is the same list handed to the constructor in
			// onCreate.
			item = list.get(position);
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(resId, null);
				handler = new Handler();
				handler.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
				// The listener is attached once per created view and reads the position from the
				// tag set at each bind, so a recycled view reports its current row.
				handler.nameTv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						adapter.selectedIndex = Integer.parseInt(v.getTag().toString());
						adapter.notifyDataSetChanged();
					}
				});
				convertView.setTag(handler);
			} else {
				handler = (Handler) convertView.getTag();
			}
			// Must be refreshed on every bind, because the view may have been recycled from
			// another position.
			handler.nameTv.setTag(position);
			handler.nameTv.setText(item.getReason());
			// When this row is the selection, the footer option is unmarked and its text box
			// hidden, so the footer no longer looks chosen.
			if (selectedIndex == position) {
				handler.nameTv.setCompoundDrawables(null, null, selectedDown, null);
				otherTv.setCompoundDrawables(null, null, selectedNornal, null);
				otherEt.setVisibility(View.GONE);
			} else {
				handler.nameTv.setCompoundDrawables(null, null, selectedNornal, null);
			}
			return convertView;
		}
	}

	/**
	 * View holder stored as the row's tag so findViewById runs only when a row view is created.
	 */
	class Handler {
		TextView nameTv;
	}

}
