/*
 * List adapter for cities that is also the SectionIndexer and pinned-header source for
 * LetterListView. Sections are the upper-cased first letter of each city's getSpell value, so the
 * headings line up when the list is ordered by that spelling. getView shows a letter heading only
 * on the first row of each section, and getHeaderState tells the list when that heading is pushed
 * up by the next one.
 */
package com.fentetro.laio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.data.db.CityData;
import com.fentetro.laio.widget.city.LetterListView;

import java.util.List;

public class CityListAdapter extends BaseAdapter implements LetterListView.HeaderAdapter, SectionIndexer {
	private Context mContext;
	private List<CityData> mList;

	public CityListAdapter(Context context) {
		this.mContext = context;
	}

	public CityListAdapter(Context context, List<CityData> mList) {
		this.mContext = context;
		this.mList = mList;
	}

	public void setList(List<CityData> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	public List<CityData> getList() {
		return mList;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public CityData getItem(final int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ItemHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.select_city_item, null);
			holder = new ItemHolder();
			holder.groupTextView = (TextView) convertView.findViewById(R.id.group_title);
			holder.cityTextView = (TextView) convertView.findViewById(R.id.column_title);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		CityData column = mList.get(position);
		int section = getSectionForPosition(position);
		// A row carries the heading only when it is the first index of its letter.
		if (position == getPositionForSection(section)) {
			holder.groupTextView.setVisibility(View.VISIBLE);
			holder.groupTextView.setText(String.valueOf(column.getSpell().toUpperCase().charAt(0)));
		} else {
			holder.groupTextView.setVisibility(View.GONE);
		}
		holder.cityTextView.setText(column.getMC());
		return convertView;
	}

	private class ItemHolder {
		TextView groupTextView, cityTextView;
	}

	/**
	 * 返回头部状态：0 隐藏，1 显示，2 被下一组推上去。
	 */
	@Override
	public int getHeaderState(final int position) {
		// Returns 0 outside the list, 2 on the last row before the next letter, and 1 otherwise.
		// Example: spellings Anqing, Aomen, Beijing give state 2 at position 1, since section 'B'
		// starts at 2; if no city starts with the next letter, -1 comes back and the state stays
		// 1.
		int realPosition = position;
		if (realPosition < 0 || position >= getCount()) {
			return 0;
		}
		int section = getSectionForPosition(realPosition);
		int nextSectionPosition = getPositionForSection(section + 1);
		if (nextSectionPosition != -1 && realPosition == nextSectionPosition - 1) {
			return 2;
		}
		return 1;
	}

	@Override
	public void configureHeader(final View header, final int position, final int alpha) {
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * 根据参数中传入的<tt>section</tt>，返回列表中相对应的第一项的位置。
	 * 
	 * @param section
	 *            部分的字符
	 * @return 列表中相对应的第一项的位置。
	 */
	@Override
	public int getPositionForSection(final int section) {
		// Linear scan that compares each first upper-cased letter with section as a char code, for
		// example 65 for A, and returns -1 when no city starts with it.
		for (int i = 0; i < getCount(); i++) {
			CityData column = mList.get(i);
			String py = column.getSpell();
			char firstChar = py.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 根据参数中传入的<tt>position</tt>,返回相对应的部分的字符
	 * 
	 * @param position
	 * @return
	 */
	@Override
	public int getSectionForPosition(final int position) {
		return mList.get(position).getSpell().toUpperCase().charAt(0);
	}
}
