/*
 * Pull-to-refresh list adapter that shows one enrollment order per row. The base class drives it:
 * createItemView inflates a row, setItemHolder caches its text views, and setItemViewContent fills
 * them from an EnrollStData. doReslut parses a server reply into EnrollStListData and appends its
 * EnrollList, passing the more flag on for paging.
 */
package com.fentetro.laio.recruit;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.adapter.AbsPullListViewAdapter;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshListView;

import java.text.DecimalFormat;

/**
 * 邀请返款收益业面，详情页面
 * 
 */
public class EnrollmentDetailListAdapter extends
		AbsPullListViewAdapter<EnrollStData, EnrollmentDetailListAdapter.ViewHolder> {
	public EnrollmentDetailListAdapter(Context context, PullToRefreshListView listView) {
		super(context, listView);
	}

	@Override
	public void onPullItemClick(AdapterView<?> parent, View view, int position, long id) {
		EnrollStData item = getItem(position);

	}

	@Override
	public View createItemView() {
		View view = mInflater.inflate(R.layout.enrolldetail_item, null);
		return view;
	}

	@Override
	public ViewHolder setItemHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.tv_OrderName = (TextView) convertView.findViewById(R.id.tv_OrderName);
		holder.tv_IsReward = (TextView) convertView.findViewById(R.id.tv_IsReward);
		holder.tv_OrderNum = (TextView) convertView.findViewById(R.id.tv_OrderNum);
		holder.tv_OrderPayName = (TextView) convertView.findViewById(R.id.tv_OrderPayName);
		holder.tv_InvitationName = (TextView) convertView
				.findViewById(R.id.tv_InvitationName);
		holder.tv_BuyerName = (TextView) convertView.findViewById(R.id.tv_BuyerName);
		holder.tv_DealSum = (TextView) convertView.findViewById(R.id.tv_DealSum);
		holder.tv_OrderTime = (TextView) convertView.findViewById(R.id.tv_OrderTime);
		return holder;
	}

	@Override
	public void setItemViewContent(ViewHolder holder, EnrollStData data, int position) {
		holder.tv_OrderName.setText(data.OrderName);
		// IsReward and AwardAmount are unboxed here, so a row needs both present.
		holder.tv_IsReward.setText(isRewardStr(data.IsReward, data.AwardAmount));
		holder.tv_OrderNum.setText("订单编号:" + data.OrderNum);
		holder.tv_OrderPayName.setText("产品名称:" + data.OrderPayName);
		holder.tv_InvitationName.setText("介  绍  人:" + data.StuName);
		holder.tv_BuyerName.setText("报名学员:" + data.BuyerName);
		// DealSum is concatenated as a Double, so 200 shows as 200.0 and a missing value shows as
		// null.
		holder.tv_DealSum.setText("订单金额:" + data.DealSum);
		holder.tv_OrderTime.setText("下单时间:" + data.OrderTime);
	}

	/**
	 * 判断现实多少钱，以及状态
	 * 
	 * @param isRewardInt
	 * @return
	 */
	public String isRewardStr(int isRewardInt, double awardAmount) {
		// Any status other than 0 or 1 yields an empty label.
		String str = "";
		switch (isRewardInt) {
		case 0:
			// DecimalFormat("0") rounds to a whole number half-even, e.g. 12.5 gives 12 and 13.5
			// gives 14, so the row reads 待奖励14元.
			str = "待奖励" + Integer.parseInt(new DecimalFormat("0").format(awardAmount))
					+ "元";
			break;
		case 1:
			str = "已奖励" + Integer.parseInt(new DecimalFormat("0").format(awardAmount))
					+ "元";
			break;
		default:
			break;
		}
		return str;
	}

	class ViewHolder {

		TextView tv_OrderName, tv_IsReward;
		TextView tv_OrderNum, tv_OrderPayName;// 订单编号 产品名称
		TextView tv_InvitationName, tv_BuyerName;// 介绍人 学员姓名
		TextView tv_DealSum;// 订单金额
		TextView tv_OrderTime;// 下单时间
	}

	@Override
	public void doReslut(int what, String reslut) {
		// The whole reply is parsed as EnrollStListData; only its EnrollList and more fields are
		// used here.
		EnrollStListData data = JSON.parseObject(reslut, EnrollStListData.class);
		addListData(data.EnrollList, data.more);

	}

}
