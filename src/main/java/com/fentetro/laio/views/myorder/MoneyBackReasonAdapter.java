/*
 * Lists refund reasons as check boxes, and a tap on a row toggles that reason in mCheckList.
 * Membership is decided by the reasons' equals. setList replaces the data and clears the
 * selection. getCheckList hands out the field itself, so later taps show up in a list the caller
 * already holds.
 */
package com.fentetro.laio.views.myorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.fentetro.FentetroTeacherClient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 退款原因列表，可多选，getCheckList 返回勾选的原因
 */
public class MoneyBackReasonAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<MyOrdMoneyBackReasonData> mList;
	private List<MyOrdMoneyBackReasonData> mCheckList = new ArrayList<MyOrdMoneyBackReasonData>();

	public MoneyBackReasonAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void setList(List<MyOrdMoneyBackReasonData> list) {
		mList = list;
		// Drops the old selection, so getCheckList never holds reasons from a list that is no
		// longer shown.
		mCheckList.clear();
		notifyDataSetChanged();
	}

	public List<MyOrdMoneyBackReasonData> getCheckList() {
		return mCheckList;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public MyOrdMoneyBackReasonData getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_money_back_reason_item, parent, false);
		}
		final MyOrdMoneyBackReasonData data = getItem(position);
		CheckBox cbItem = (CheckBox) convertView.findViewById(R.id.cbItem);
		cbItem.setText(data.Reason);
		// The checked state is recomputed from mCheckList on every bind, because convertView may
		// be a recycled row that showed a different reason.
		cbItem.setChecked(mCheckList.contains(data));
		// A new listener is set on each bind, so a recycled row captures its current reason. The
		// click target is the whole row.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// remove returns false when the reason was not chosen, so one tap either unchecks
				// it or adds it. Tapping a chosen reason removes it, and the redraw clears its
				// box.
				if (!mCheckList.remove(data)) {
					mCheckList.add(data);
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
