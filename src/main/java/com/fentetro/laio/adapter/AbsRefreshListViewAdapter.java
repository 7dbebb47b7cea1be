/*
 * Base adapter that binds a PullToRefreshListView to a command-driven data request. initView wires
 * pull-to-refresh, item clicks and the adapter itself onto the view. loadData stores a JSON
 * request and command id, empties the list and asks DataLoadTask for data. The response goes to
 * the subclass's doReslut, which can append rows through addListData, and the refresh indicator is
 * closed on both success and failure. Subclasses build and fill rows through createItemView,
 * setItemHolder and setItemViewContent.
 */
package com.fentetro.laio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.MyLog;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.ResponseListener;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshBase;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于PullToRefreshListView 的Adapter，实现了下拉刷新数据和加载数据功能，
 * 
 * @param <T>
 *            数据格式类型
 * @param <H>
 *            数据Item控制类的包装类型
 */
public abstract class AbsRefreshListViewAdapter<T, H> extends BaseAdapter {
	protected Context mContext;
	MyLog mylog = new MyLog(getClass());
	/**
	 * 数据集合
	 */
	protected List<T> mList;
	protected TextView emptyTextView;
	public int OffsetCount = 1;// 数据开始的位置

	protected PullToRefreshListView mPullListView;
	protected ListView mListView;
	protected LayoutInflater mInflater;
	public short mCommandId;
	/**
	 * The last request is kept together with mCommandId so that a pull refresh can resend the same
	 * query through doRefresh.
	 */
	protected JSONObject requst;

	/**
	 * Only prepares the empty list and the inflater; initView must run before loadData or a
	 * refresh, since both use mPullListView.
	 */
	public AbsRefreshListViewAdapter(Context context) {
		mList = new ArrayList<T>();
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public AbsRefreshListViewAdapter(Context context,
			PullToRefreshListView listView) {
		this(context);
		initView(listView);
	}

	/**
	 * Builds the empty-view TextView before onSetEmptyView so that an override can use it, allows
	 * pulling only from the top edge, and sets this adapter on the list last.
	 */
	@SuppressWarnings("unchecked")
	public void initView(PullToRefreshListView listView) {
		if (listView == null) {
			throw new NullPointerException("Listview is null");
		}
		emptyTextView = new TextView(mContext);
		mPullListView = listView;
		mListView = mPullListView.getRefreshableView();
		mPullListView.setPullToRefreshOverScrollEnabled(false);// 不允许拉多余的数据
		onSetEmptyView();
		mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Stamps the loading header with the current date and time before the
						// reload starts.
						String label = DateUtils.formatDateTime(mContext,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						doRefresh();
					}
				});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// ListView positions count header rows, so they are shifted to index into mList;
				// with one header, a tap on row 3 reports position 2.
				onPullItemClick(parent, view, position
						- mListView.getHeaderViewsCount(), id);
			}
		});
		mPullListView.setAdapter(this);
	}

	protected void setEmptyView(String string) {
		emptyTextView.setGravity(Gravity.CENTER);
		emptyTextView.setTextSize(14);
		emptyTextView.setVisibility(View.GONE);
		emptyTextView.setText(string);
		mPullListView.setEmptyView(emptyTextView);
	}

	public void onSetEmptyView() {
		// 如果需要自定义EmptyView ，请重写此方法。
		setEmptyView(mContext.getString(R.string.no_data_tip));
	}

	/**
	 * Resends the stored request; loadData also clears the list and redraws, so the old rows
	 * vanish before the response arrives.
	 */
	public void doRefresh() {
		if (mList != null)
			mList.clear();
		loadData(requst, mCommandId);
	}

	/**
	 * Replaces the stored request, empties the visible list, then starts the network call; rows
	 * reappear only once the response reaches doReslut.
	 */
	public void loadData(JSONObject requst, short commandId) {
		this.requst = requst;
		mCommandId = commandId;
		if (mList != null)
			mList.clear();
		notifyDataSetChanged();
		mPullListView.demo();
		requstData();
	}

	/**
	 * A null string loads with no request body; text that is not valid JSON is printed by
	 * printStackTrace and no load starts, though mCommandId has already been updated.
	 */
	public void loadDataFromString(String request, short commandId) {
		mCommandId = commandId;
		try {
			if (request != null) {
				JSONObject jsonObject = new JSONObject(request);
				loadData(jsonObject, commandId);
			}else{
				loadData(null, commandId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null request is sent as a null string; on success doReslut runs before onRefreshComplete,
	 * so the subclass fills the list before the indicator closes.
	 */
	public void requstData() {
		String requstString = null;
		if (requst != null) {
			requstString = requst.toString();
		}
		DataLoadTask.getInstance().loadData(mCommandId, requstString,
				new ResponseListener() {

					@Override
					public void messageBack(int code, int lenght, int tcplenght) {
					}

					@Override
					public void messageBack(int requstCode, String dataString) {
						doReslut(requstCode, dataString);
						mPullListView.onRefreshComplete();
					}

					@Override
					public void messageBackFailed(int errorCode, String Msg) {
						// For codes 10100 and 10102 a non-empty message is shown through
						// showPrompt, which needs mContext to be a BaseTeaActivity; 10200 is only
						// logged, and any other code is logged together with this adapter.
						switch (errorCode) {
						case 10100:
						case 10102:
							if(!TextUtils.isEmpty(Msg)){
								((BaseTeaActivity) mContext).showPrompt(Msg);
							}
							break;
						case 10200:
							mylog.e(Msg);
							break;

						default:
							mylog.e(AbsRefreshListViewAdapter.this
									+ ">>> errorCode= " + errorCode + ", error= "
									+ Msg);
							break;
						}
						mPullListView.onRefreshComplete();
						mPullListView.setRefreshing(false);
					}
				});
	}

	/**
	 * 处理列表数据
	 * 
	 * @param requstCode
	 * @param dataString
	 */
	public abstract void doReslut(int requstCode, String dataString);

	/**
	 * Appends instead of replacing, so later responses add to the earlier rows; a null list is
	 * ignored.
	 */
	public void addListData(List<? extends T> list) {
		if (list != null) {
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}

	/**
	 * Empty hook for subclasses; the position it receives is already corrected for header rows.
	 */
	public void onPullItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row gets its holder from setItemHolder, stored as the tag, and a recycled row
		// reuses that tag, so setItemViewContent has to reset every field it sets.
		H itemHolder;
		if (convertView == null) {
			convertView = createItemView();
			itemHolder = setItemHolder(convertView);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (H) convertView.getTag();
		}
		setItemViewContent(itemHolder, mList.get(position), position);
		return convertView;
	}

	/**
	 * 创建item视图
	 */
	public abstract View createItemView();

	/**
	 * 设置ItemView的ViewHolder
	 */
	public abstract H setItemHolder(View view);

	public abstract void setItemViewContent(H itemHolder, T item, int position);

	/**
	 * Out-of-range positions are ignored, and this method does not call notifyDataSetChanged, so
	 * the change shows only after the next redraw.
	 */
	public void setItem(int position, T item) {
		if (position < 0 || position > mList.size() - 1) {
			return;
		}
		mList.set(position, item);
		return;
	}

	public void notifyChanged(List<T> list) {
		notifyDataSetChanged();
	}
}
