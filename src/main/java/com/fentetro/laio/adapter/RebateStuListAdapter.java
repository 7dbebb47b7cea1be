/*
 * Fills a pull-to-refresh list with students and their rebate state. doReslut parses each JSON
 * result page into OrdRebateStuPageData and passes its StuList and More flag to addListData.
 * setItemViewContent then binds one OrdRebateStuData per row through a ViewHolder that
 * setItemHolder builds from the view createItemView inflates. Each row turns its numeric Stage and
 * Status codes into text labels and toggles two buttons, both of which pass the row's BackId under
 * "param_key": the apply button starts the apply screen for a result, and the record button opens
 * the record screen.
 */
package com.fentetro.laio.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.me.OrderRebateApplyActivity;
import com.fentetro.laio.activity.me.OrderRebateApplyRecordActivity;
import com.fentetro.laio.data.me.OrdRebateStuData;
import com.fentetro.laio.data.me.OrdRebateStuPageData;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshListView;

public class RebateStuListAdapter extends AbsPullListViewAdapter<OrdRebateStuData, RebateStuListAdapter.ViewHolder> {

	public RebateStuListAdapter(Context context, PullToRefreshListView listView) {
		super(context, listView);
	}

	/**
	 * Row taps do nothing here; a row acts only through its two buttons.
	 */
	@Override
	public void onPullItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public View createItemView() {
		View view = mInflater.inflate(R.layout.activity_rebate_stu_list_item, null);
		return view;
	}

	/**
	 * Caches a row's views so that binding does not look each one up again.
	 */
	public class ViewHolder {
		TextView txtName;
		TextView txtCarType;
		TextView txtPhone;
		TextView txtBackStep;
		TextView txtBackStatus;
		TextView txtBackTimeTitle;
		TextView txtBackTime;
		Button btnApplyRebate;
		Button btnApplyRecord;
	}

	@Override
	public ViewHolder setItemHolder(View v) {
		ViewHolder holder = new ViewHolder();
		holder.txtName = (TextView) v.findViewById(R.id.txtName);
		holder.txtCarType = (TextView) v.findViewById(R.id.txtCarType);
		holder.txtPhone = (TextView) v.findViewById(R.id.txtPhone);
		holder.txtBackStep = (TextView) v.findViewById(R.id.txtBackStep);
		holder.txtBackStatus = (TextView) v.findViewById(R.id.txtBackStatus);
		holder.txtBackTimeTitle = (TextView) v.findViewById(R.id.txtBackTimeTitle);
		holder.txtBackTime = (TextView) v.findViewById(R.id.txtBackTime);
		holder.btnApplyRebate = (Button) v.findViewById(R.id.btn_ApplyRebate);
		holder.btnApplyRecord = (Button) v.findViewById(R.id.btn_ApplyRecord);
		return holder;
	}

	@Override
	public void setItemViewContent(ViewHolder holder, final OrdRebateStuData data, int position) {
		if (data != null) {
			// The labels start empty, so a Stage or Status outside the handled codes leaves that
			// text blank; for example, Stage 5 shows no step text.
			String backStep = "";
			String backStatus = "";
			String backTimeTitle = "";
			switch (data.Stage) {
			case 1:
				backStep = "科目一";
				break;
			case 2:
				backStep = "科目二";
				break;
			case 3:
				backStep = "科目三";
				break;
			case 4:
				backStep = "科目四";
				break;
			}
			// Every branch sets the apply button's visibility, because a recycled row may still
			// show it from an earlier item. Only Status 1 shows the button and attaches a
			// listener.
			switch (data.Status) {
			case 1:
				backStatus = "可申请返款";
				backTimeTitle = "付款时间";
				holder.btnApplyRebate.setVisibility(View.VISIBLE);
				holder.btnApplyRebate.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, OrderRebateApplyActivity.class);
						// The click casts the context to BaseTeaActivity to start the apply screen
						// with request code 10, so this adapter must be built with such an
						// activity.
						intent.putExtra("param_key", data.BackId);
						((BaseTeaActivity) mContext).startActivityForResult(intent, 10);
					}
				});
				break;
			case 2:
				backStatus = "返款申请中";
				backTimeTitle = "申请时间";
				holder.btnApplyRebate.setVisibility(View.GONE);
				break;
			case 3:
				backStatus = "已返款";
				backTimeTitle = "通过时间";
				holder.btnApplyRebate.setVisibility(View.GONE);
				break;
			default:
				holder.btnApplyRebate.setVisibility(View.GONE);
				break;

			}
			holder.txtName.setText(data.Name);
			holder.txtCarType.setText(data.CarType);
			holder.txtPhone.setText(data.Mobile);
			holder.txtBackStep.setText(backStep);
			holder.txtBackStatus.setText(backStatus);
			holder.txtBackTimeTitle.setText(backTimeTitle);
			holder.txtBackTime.setText(data.BackTime);

			// HasRequest 0 hides the record button and 1 shows it; any other value leaves the
			// visibility the recycled row already had.
			switch (data.HasRequest) {
			case 0:
				holder.btnApplyRecord.setVisibility(View.GONE);
				break;

			case 1:
				holder.btnApplyRecord.setVisibility(View.VISIBLE);
				holder.btnApplyRecord.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, OrderRebateApplyRecordActivity.class);
						intent.putExtra("param_key", data.BackId);
						mContext.startActivity(intent);
					}
				});
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void doReslut(int tcpType, String result) {
		// The TypeReference lets fastjson build the page type; the More flag is passed on together
		// with StuList.
		OrdRebateStuPageData data = JSON.parseObject(result, new TypeReference<OrdRebateStuPageData>() {
		});
		addListData(data.StuList, data.More);
	}

}
