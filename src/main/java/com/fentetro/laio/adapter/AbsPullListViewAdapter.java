/*
 * Base adapter for server-paged lists shown in a pull-to-refresh list view. Each load call resets
 * to page 1, clears the rows and sends the stored request with paging keys added. A pull-up asks
 * for the next page only while the last reply reported more. Subclasses parse each reply and feed
 * addListData, which appends rows, redraws and tells the listener whether a first or a later page
 * arrived. A failed later page is rolled back so the next pull asks for it again.
 */
package com.fentetro.laio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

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
 * 分页列表的Adapter：请求中加入 Page、PageNum，下拉刷新从第一页重新加载，
 * 上拉在服务端返回还有更多数据时加载下一页。子类在 doReslut 中解析数据并调用 addListData。
 *
 * @param <T> 数据类型
 * @param <H> ViewHolder类型
 */
public abstract class AbsPullListViewAdapter<T, H> extends BaseAdapter {
	public final int PAGE_START_NUM = 1;
	/** 当前页 */
	public int Page = PAGE_START_NUM;
	/** 每页条数 */
	public int PageNum = 10;

	protected Context mContext;
	protected LayoutInflater mInflater;
	/**
	 * Holds the rows of every page loaded since the last reset, in arrival order.
	 */
	protected List<T> mList = new ArrayList<T>();
	protected MyLog mylog = new MyLog(getClass());
	protected PullToRefreshListView mPullListView;
	protected ListView mListView;

	protected short mCommandId;
	/**
	 * Shared request body; requstData writes Page and PageNum into this same object before each
	 * send, so those keys stay in it for later reloads.
	 */
	protected JSONObject requst;
	/** 最后一次返回的数据是否还有下一页 */
	protected boolean hasMore = false;
	private OnRefreshOrLoadListener mOnRefreshOrLoadListener;

	/**
	 * 刷新(第一页)或加载更多(后续页)的数据加入列表后回调
	 */
	public static abstract class OnRefreshOrLoadListener {
		public abstract void onRefresh(boolean haveData);

		public abstract void onLoadMore(boolean haveData, int count);
	}

	public AbsPullListViewAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Only this constructor wires pulling and clicks. With the one-argument constructor
	 * mPullListView stays null, and each later use of it is skipped by a null check.
	 */
	public AbsPullListViewAdapter(Context context, PullToRefreshListView listView) {
		this(context);
		mPullListView = listView;
		mListView = listView.getRefreshableView();
		// BOTH allows a pull from the top to refresh and a pull from the bottom to load the next
		// page.
		mPullListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				doRefresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (hasMore) {
					loadNextData();
				} else {
					// With no more pages, the pull-up indicator is only closed and no request is
					// sent.
					mPullListView.onRefreshComplete();
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the list's header row is counted in position
				onPullItemClick(parent, view, position - mListView.getHeaderViewsCount(), id);
			}
		});
		mPullListView.setAdapter(this);
	}

	public void setOnRefreshOrLoadListener(OnRefreshOrLoadListener listener) {
		mOnRefreshOrLoadListener = listener;
	}

	public void loadData(JSONObject requst, short commandId) {
		loadData(requst, commandId, PageNum);
	}

	/** 新的查询：清空列表，从第一页加载，每页 pageNum 条 */
	public void loadData(JSONObject requst, short commandId, int pageNum) {
		// A null request becomes an empty object so requstData can still add the paging keys.
		this.requst = requst == null ? new JSONObject() : requst;
		mCommandId = commandId;
		PageNum = pageNum;
		// Example: after pages 1 to 3 were loaded, a refresh sets Page back to 1 and empties the
		// list before the request goes out.
		Page = PAGE_START_NUM;
		mList.clear();
		notifyDataSetChanged();
		if (mPullListView != null) {
			mPullListView.setRefreshing(true);
		}
		requstData();
	}

	public void loadData(String requst, short commandId) {
		try {
			// Malformed JSON is printed and nothing is loaded; an empty string sends an empty
			// body.
			loadData(TextUtils.isEmpty(requst) ? null : new JSONObject(requst), commandId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 用上一次的请求内容重新加载 */
	public void loadData(short commandId) {
		loadData(requst, commandId, PageNum);
	}

	public void doRefresh() {
		loadData(requst, mCommandId, PageNum);
	}

	public void loadNextData() {
		Page++;
		requstData();
	}

	private void requstData() {
		try {
			requst.put("Page", Page);
			requst.put("PageNum", PageNum);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		DataLoadTask.getInstance().loadData(mCommandId, requst.toString(), new ResponseListener() {
			@Override
			public void messageBack(int code, String result) {
				doReslut(code, result);
				if (mPullListView != null) {
					mPullListView.onRefreshComplete();
				}
			}

			@Override
			public void messageBackFailed(int code, String msg) {
				// a failed next page is asked for again on the next pull
				if (Page > PAGE_START_NUM) {
					Page--;
				}
				// Only codes 10100 and 10102 that carry a message, with a BaseTeaActivity as
				// context, reach the user; every other failure is only logged.
				if ((code == 10100 || code == 10102) && !TextUtils.isEmpty(msg)
						&& mContext instanceof BaseTeaActivity) {
					((BaseTeaActivity) mContext).showPrompt(msg);
				} else {
					mylog.e(AbsPullListViewAdapter.this + ">>> errorCode= " + code + ", error= " + msg);
				}
				if (mPullListView != null) {
					mPullListView.onRefreshComplete();
				}
			}
		});
	}

	/**
	 * 加入一页数据
	 *
	 * @param isMore 服务端是否还有下一页
	 */
	public void addListData(List<? extends T> list, boolean isMore) {
		hasMore = isMore;
		// A null list counts as zero rows, but the more flag is still stored and the listener is
		// still called.
		int count = list == null ? 0 : list.size();
		if (list != null) {
			mList.addAll(list);
		}
		notifyDataSetChanged();
		if (mOnRefreshOrLoadListener != null) {
			// Page still holds the requested page here, so page 1 reports a refresh and any later
			// page reports a load-more with its row count.
			if (Page == PAGE_START_NUM) {
				mOnRefreshOrLoadListener.onRefresh(count > 0);
			} else {
				mOnRefreshOrLoadListener.onLoadMore(count > 0, count);
			}
		}
	}

	/**
	 * 处理列表数据，调用 addListData
	 */
	public abstract void doReslut(int requstCode, String dataString);

	public void onPullItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder built by setItemHolder is stored as the view's tag and read back when the row
		// view is recycled.
		H holder;
		if (convertView == null) {
			convertView = createItemView();
			holder = setItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (H) convertView.getTag();
		}
		setItemViewContent(holder, mList.get(position), position);
		return convertView;
	}

	public abstract View createItemView();

	public abstract H setItemHolder(View view);

	public abstract void setItemViewContent(H holder, T item, int position);
}
