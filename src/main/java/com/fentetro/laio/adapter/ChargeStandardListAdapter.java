/*
 * Expandable list adapter that groups charge-standard entries by their getTestSub value. setmList
 * builds an ordered list of group names and a parallel list of child lists, and the group and
 * child view methods read both by the same index. Group rows show the name with an up or down
 * arrow for the expanded state. Child rows show the train name, a check-status label and three
 * price lines formatted by getServiceString. Until setmList receives a non-null list the adapter
 * reports no groups.
 */
package com.fentetro.laio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.data.parse.ChargeStandardListInfoData;
import com.fentetro.laio.data.parse.PriceListData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChargeStandardListAdapter extends BaseExpandableListAdapter {
	Context context;
	/**
	 * Group names in first-seen order; index i here matches child list i in list.
	 */
	List<String> grouplist;
	List<List<ChargeStandardListInfoData>> list;
	LayoutInflater inflater;

	public ChargeStandardListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * A null argument keeps the previous data. Example: entries with subjects A, B, A give
	 * grouplist [A, B] and list [[first A, third A], [B]], because the map collects children per
	 * subject and the second loop reads them out in grouplist order.
	 */
	public void setmList(List<ChargeStandardListInfoData> mList) {
		if (mList != null) {
			grouplist = new ArrayList<String>();
			list = new ArrayList<List<ChargeStandardListInfoData>>();
			Map<String, List<ChargeStandardListInfoData>> map = new HashMap<String, List<ChargeStandardListInfoData>>();
			for (ChargeStandardListInfoData data : mList) {
				if (!grouplist.contains(data.getTestSub())) {
					grouplist.add(data.getTestSub());
				}
				if (!map.containsKey(data.getTestSub())) {
					List<ChargeStandardListInfoData> childlist = new ArrayList<ChargeStandardListInfoData>();
					childlist.add(data);
					map.put(data.getTestSub(), childlist);
				} else {
					map.get(data.getTestSub()).add(data);
				}
			}
			for (String string : grouplist) {
				list.add(map.get(string));
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public int getGroupCount() {
		return grouplist == null ? 0 : grouplist.size();
	}

	@Override
	public int getChildrenCount(final int groupPosition) {
		int count = 0;
		if (list != null) {
			List<ChargeStandardListInfoData> childlist = list.get(groupPosition);
			if (childlist != null) {
				count = childlist.size();
			}
		}
		return count;
	}

	@Override
	public List<ChargeStandardListInfoData> getGroup(int groupPosition) {
		return list == null ? null : list.get(groupPosition);
	}

	@Override
	public ChargeStandardListInfoData getChild(final int groupPosition, final int childPosition) {
		ChargeStandardListInfoData Data = null;
		if (list != null) {
			List<ChargeStandardListInfoData> childlist = list.get(groupPosition);
			if (list != null) {
				Data = childlist.get(childPosition);
			}
		}
		return Data;
	}

	@Override
	public long getGroupId(final int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(final int groupPosition, final int childPosition) {
		return childPosition;
	}

	/**
	 * Ids are just positions, which is why stable ids are reported as false.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView,
	                         final ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_charge_standard_list_item, null);
			holder.textName = (TextView) convertView.findViewById(R.id.txt_Name);
			holder.imgState = (ImageView) convertView.findViewById(R.id.img_State);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String Data = grouplist.get(groupPosition);
		holder.textName.setText(Data);
		// The arrow is set on every bind because a recycled view may come from a group in the
		// other state.
		if (isExpanded) {
			holder.imgState.setBackgroundResource(R.drawable.sanjiao_up);
		} else {
			holder.imgState.setBackgroundResource(R.drawable.sanjiao_down);
		}
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild,
	                         View convertView, final ViewGroup parent) {
		ChildViewHolder holder;
		if (convertView == null) {
			holder = new ChildViewHolder();
			convertView = inflater.inflate(R.layout.activity_charge_standard_list_item2, null);
			holder.textName = (TextView) convertView.findViewById(R.id.txt_Name);
			holder.textState = (TextView) convertView.findViewById(R.id.txt_Status);
			holder.txtService1 = (TextView) convertView.findViewById(R.id.txt_Service1);
			holder.txtService2 = (TextView) convertView.findViewById(R.id.txt_Service2);
			holder.txtService3 = (TextView) convertView.findViewById(R.id.txt_Service3);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		ChargeStandardListInfoData Data = list.get(groupPosition).get(childPosition);
		holder.textName.setText(Data.getTrainName());
		// Status -1, 0 and 1 map to the not-passed, pending-review and passed labels; any other
		// value leaves the label's current text as it is.
		switch (Data.getCheckStatus()) {
			case -1:
				holder.textState.setText("未通过");
				break;
			case 0:
				holder.textState.setText("待审核");
				break;
			case 1:
				holder.textState.setText("已通过");
				break;
		}
		// Each of the three lines takes the matching price entry if it exists, otherwise the
		// placeholder form of getServiceString. With two entries, lines one and two show prices
		// and line three the placeholder, and entries after the third are not shown.
		List<PriceListData> priceList = Data.getPriceList();
		if (priceList == null || priceList.size() == 0) {
			holder.txtService1.setText(getServiceString("一"));
			holder.txtService2.setText(getServiceString("二"));
			holder.txtService3.setText(getServiceString("三"));
		} else {
			switch (priceList.size()) {
				case 1:
					holder.txtService1.setText(
							getServiceString("一", priceList.get(0).getPrice(), priceList.get(0).getSalePrice(),
									priceList.get(0).getUnit()));
					holder.txtService2.setText(getServiceString("二"));
					holder.txtService3.setText(getServiceString("三"));
					break;
				case 2:
					holder.txtService1.setText(
							getServiceString("一", priceList.get(0).getPrice(), priceList.get(0).getSalePrice(),
									priceList.get(0).getUnit()));
					holder.txtService2.setText(
							getServiceString("二", priceList.get(1).getPrice(), priceList.get(1).getSalePrice(),
									priceList.get(1).getUnit()));
					holder.txtService3.setText(getServiceString("三"));
					break;
				case 3:
					holder.txtService1.setText(
							getServiceString("一", priceList.get(0).getPrice(), priceList.get(0).getSalePrice(),
									priceList.get(0).getUnit()));
					holder.txtService2.setText(
							getServiceString("二", priceList.get(1).getPrice(), priceList.get(1).getSalePrice(),
									priceList.get(1).getUnit()));
					holder.txtService3.setText(
							getServiceString("三", priceList.get(2).getPrice(), priceList.get(2).getSalePrice(),
									priceList.get(2).getUnit()));
					break;
				default:
					holder.txtService1.setText(
							getServiceString("一", priceList.get(0).getPrice(), priceList.get(0).getSalePrice(),
									priceList.get(0).getUnit()));
					holder.txtService2.setText(
							getServiceString("二", priceList.get(1).getPrice(), priceList.get(1).getSalePrice(),
									priceList.get(1).getUnit()));
					holder.txtService3.setText(
							getServiceString("三", priceList.get(2).getPrice(), priceList.get(2).getSalePrice(),
									priceList.get(2).getUnit()));
					break;
			}

		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(final int groupPosition, final int childPosition) {
		return false;
	}

	/**
	 * Formats one priced service line from its ordinal, price, sale price and unit. A unit of 1 is
	 * passed as an empty string, so both unit slots of charge_service_one stay blank, while a unit
	 * of 5 passes "5" into both.
	 */
	public String getServiceString(final String num, final double price, final double SalePrice, final int unit) {
		String str = "";
		if (unit != 1) {
			str = "" + unit;
		}
		return context.getString(R.string.charge_service_one, num, price, str, SalePrice, str);
	}

	/**
	 * Placeholder line for a service slot that has no price entry, built from charge_service_two
	 * and the ordinal.
	 */
	public String getServiceString(final String num) {
		return context.getString(R.string.charge_service_two, num);
	}

	/**
	 * Caches the group row's views in its tag so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView textName;
		ImageView imgState;
	}

	class ChildViewHolder {
		TextView textName;
		TextView textState;
		TextView txtService1;
		TextView txtService2;
		TextView txtService3;
	}
}
