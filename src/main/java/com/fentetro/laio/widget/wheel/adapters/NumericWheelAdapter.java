/*
 * Supplies a wheel with one text item per integer from minValue to maxValue inclusive, so item
 * index i shows minValue + i. A single helper builds or recycles every item view, so real and
 * empty slots look the same. Observers are only kept in the DataSetObservable.
 */
package com.fentetro.laio.widget.wheel.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter for the whole numbers minValue..maxValue, each shown with the given format (e.g.
 * "%02d").
 */
public class NumericWheelAdapter implements WheelViewAdapter {

	private final Context context;
	private final int minValue;
	private final int maxValue;
	private final String format;
	private final DataSetObservable observable = new DataSetObservable();

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		this.context = context;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		// Inclusive range: minValue 0 and maxValue 59 give 60 items.
		return maxValue - minValue + 1;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		TextView view = textView(convertView);
		int value = minValue + index;
		// With "%02d" and minValue 0, index 5 shows "05"; a null format falls back to plain
		// decimal.
		view.setText(format != null ? String.format(format, value) : Integer.toString(value));
		return view;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView view = textView(convertView);
		// Blank text on a view styled like the real items keeps empty slots the same height as
		// filled ones.
		view.setText("");
		return view;
	}

	/**
	 * Reuses convertView only when it is already a TextView; otherwise builds a centred 20sp black
	 * label with 12px top and bottom padding.
	 */
	private TextView textView(View convertView) {
		if (convertView instanceof TextView) {
			return (TextView) convertView;
		}
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(20);
		view.setTextColor(Color.BLACK);
		view.setPadding(0, 12, 0, 12);
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}
}
