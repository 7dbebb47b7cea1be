/*
 * Shows orders in three tabs (awaiting payment, awaiting training, completed), each backed by an
 * OrderListFragment built for group codes 3, 4 and 8. Group counts come from one request with code
 * 10561; until they arrive, selecting a tab only sends that request, and the reply opens tab 0.
 * setFragment creates each tab's fragment once, caches it, and asks it to refresh only on its
 * first display through canRefresh. titles and types share indexes, so the two arrays must stay in
 * the same order.
 */
package com.fentetro.laio.views.myorder;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.model.order.OrderProtos;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.sdk.widget.base.BaseFragment;
import com.fentetro.sdk.widget.base.Event;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyOrderFragment extends BaseFragment implements TabbarView.OnSelectedListener, IResponseListener {

	private TabbarView tabbar;
	/**
	 * One cached child fragment per tab, created on first display in setFragment.
	 */
	private OrderListFragment[] fragments = new OrderListFragment[3];
	private final String[] titles = { "待付款", "待培训", "已完成" };
	/**
	 * Group code for each tab index; for example tab 1 maps to 4.
	 */
	private final int[] types = { 3, 4, 8 };
	/**
	 * Group counts from the 10561 reply; empty means they have not been loaded yet.
	 */
	private List<OrderProtos.OrderGroupItem> list = new ArrayList<>();
	/**
	 * Per-tab flag telling the next display to refresh; set for tabs 0 to 2 in onCreate and
	 * cleared after that tab is shown.
	 */
	private boolean[] canRefresh = new boolean[4];
	private int curIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		canRefresh[0] = true;
		canRefresh[1] = true;
		canRefresh[2] = true;
		// On first creation the layout and tab bar are set up; if a view already exists, the last
		// shown tab is put back.
		if (getView() == null) {
			setContentView(R.layout.order_fragment);
			tabbar = (TabbarView) getView().findViewById(R.id.tabbar);
			tabbar.setOnSelectedListener(this);
			tabbar.setTitles(titles);
		} else {
			setFragment(curIndex);
		}
	}

	public void setFragment(int position) {
		OrderListFragment fragment = fragments[position];
		curIndex = position;
		if (fragment == null) {
			int ptype = getGroupDM(position);
			fragment = new OrderListFragment(getGroupData(ptype));
			fragments[position] = fragment;
		}
		// True only the first time this tab is shown since onCreate, because the flag is cleared
		// right after.
		fragment.refresh(canRefresh[position]);
		canRefresh[position] = false;
		if (getActivity() != null && !getActivity().isFinishing()) {
			// commitAllowingStateLoss lets the switch still happen after state is saved, and the
			// guard skips it while the activity is finishing or once this fragment is detached.
			getChildFragmentManager().beginTransaction().replace(R.id.fragmet_content, fragment).commitAllowingStateLoss();
		}
	}

	/**
	 * Returns the group whose GroupDM matches, or a new one with that code and quantity 0 when the
	 * reply had none, so each tab gets an item.
	 */
	private OrderProtos.OrderGroupItem getGroupData(int GroupDM) {
		for (Iterator<OrderProtos.OrderGroupItem> iterator = list.iterator(); iterator.hasNext();) {
			OrderProtos.OrderGroupItem item = iterator.next();
			if (GroupDM == item.getGroupDM()) {
				return item;
			}
		}
		OrderProtos.OrderGroupItem item = new OrderProtos.OrderGroupItem();
		item.setGroupDM(GroupDM);
		item.setQuantity(0);
		return item;
	}

	private int getGroupDM(int position) {
		return types[position];
	}

	@Override
	public void selected(int position) {
		// With no counts yet, only the request is sent and the reply later opens tab 0 rather than
		// the tab selected.
		if (list.size() <= 0) {
			// 加载订单数量
			loadOrderSum();
		} else {
			setFragment(position);
		}
	}

	private void loadOrderSum() {
		// Sends no body; the reply arrives in messageBack under 10561.
		DataLoadTask.getInstance().loadData((short) 10561, null, this);
	}

	@Override
	protected void setTitleFunc() {
		setTitle("模拟订单");
	}

	@Override
	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
	}

	@Override
	protected void actionBarButtonCallBack(int id, View v, Event e) {
		switch (id) {
		case 0:
			getActivity().finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void messageBack(int code, String result) {
		switch (code) {
		case 10561:
			OrderProtos.OrderSumRsp orderSumRsp = JSON.parseObject(result, OrderProtos.OrderSumRsp.class);
			// Counts are appended, and tab 0 is opened whichever tab started the load.
			list.addAll(orderSumRsp.getGroupList());
			setFragment(0);
			break;
		}
	}

	@Override
	public void messageBack(int code, int lenght, int tcplenght) {
	}

	@Override
	public void messageBackFailed(int errorCode, String error) {
	}

}
