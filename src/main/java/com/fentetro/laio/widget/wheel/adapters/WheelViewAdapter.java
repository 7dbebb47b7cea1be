package com.fentetro.laio.widget.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter that supplies item Views rather than strings, so a wheel can reuse Views the way an
 * AbsListView adapter does. getItem may be handed a convertView to reuse instead of inflating a
 * new one. getEmptyItem is expected to return a real View, not null, because the wheel also
 * measures it. Observers registered here are told when the data changes so the wheel can refresh
 * what it shows.
 */
public interface WheelViewAdapter {
	/**
	 * Gets items number
	 * 
	 * @return the count of wheel items
	 */
	public int getItemsCount();

	/**
	 * Get a View that displays an item using the WheelView by supply the index.<br>
	 * Will re-use the passed in View for better performance. For example, you
	 * can avoid re-inflate the View from XML
	 * 
	 * @param index
	 *            The index of the item
	 * @param convertView
	 *            The <tt>View</tt> to re-use if available
	 * @param parent
	 *            The parent view it will be attached to.
	 * @return The <tt>View</tt> for the specified index.
	 */
	View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * Get a View that displays no item using the WheelView.<br>
	 * Will re-use the passed in View for better performance. For example, if you
	 * have a textview showing empty content. You should return a View
	 * representing the same instead of returning a NULL. The WheelView will
	 * also get the size of the view.
	 * 
	 * @param convertView
	 *            The <tt>View</tt> to re-use if available
	 * @param parent
	 *            The parent view it will be attached to.
	 * @return The <tt>View</tt> for the no items.
	 */
	View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * Register an observer that is called when changes happen to the data used
	 * to create this adapter View. For example, if this adapter is constructed
	 * from a DataVector, a dataset changed event would be fired when the vector
	 * changes, giving the adapter a chance to display current data.
	 * 
	 * @param observer
	 *            The new ViewAdapter.Observer to register.
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregister an observer that is called when changes happen to the data
	 * used to create this adapter View.
	 * 
	 * @param observer
	 *            Tje old ViewAdapter.Observer to unregisters.
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
}
