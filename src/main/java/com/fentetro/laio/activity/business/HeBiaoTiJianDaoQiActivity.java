/*
 * Lists students in one of two groups, chosen by two side-by-side tabs and filtered by an optional
 * search text, with paging on demand. Choosing a tab through setButton highlights it, records the
 * group in StudentType and sends a fresh request; onCreate does this once for the first tab.
 * CMD_HBTJDQ_GETLIST copies the group and text into mData, asks it for the request body and sends
 * that with code 9730 through DataLoadTask. messageBack routes that code to parseData, which feeds
 * the reply to mData and refreshes the list. MyAdapter reads mData.infoList directly, and its last
 * row offers a button that fetches the next page.
 */
package com.fentetro.laio.activity.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.business.HeBiaoTiJianDaoQiData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.views.friend.FriendsDetailActivity;
import com.fentetro.laio.widget.Widget_Button;
import com.fentetro.laio.widget.Widget_Link;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

public class HeBiaoTiJianDaoQiActivity extends BaseTeaActivity implements
		View.OnClickListener {

	Widget_Button myorder_btnUndeal;

	Widget_Button myorder_btnDeal;

	private Widget_Button search;

	/**
	 * Group sent with each request: 0 for myorder_btnUndeal and 1 for myorder_btnDeal.
	 */
	private int StudentType = 0;

	/**
	 * Search text. It is sent as empty until the search button is pressed, and it is kept across
	 * tab changes.
	 */
	private String condition = "";

	private EditText edtcondition;

	private MyAdapter adapter;

	private HeBiaoTiJianDaoQiData mData;

	private ListView listView;

	@Override
	public void messageBack(int code, String result) {
		switch (code) {
		// Matches the code passed to loadData in CMD_HBTJDQ_GETLIST. Other codes go to the base
		// class.
		case 9730:
			parseData(result);
			break;
		default:
			super.messageBack(code, result);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bao_kai_xue_ti_jian_dao_qi);
		edtcondition = (EditText) findViewById(R.id.bkxtjdq_edtCondition);
		search = (Widget_Button) findViewById(R.id.bkxtjdq__btnSearch);
		myorder_btnUndeal = (Widget_Button) findViewById(R.id.bkxtjdq_btnUndeal);
		myorder_btnDeal = (Widget_Button) findViewById(R.id.bkxtjdq_btnDeal);
		listView = (ListView) findViewById(R.id.bkxtjdq_listView);
		
		myorder_btnUndeal.setOnClickListener(this);
		myorder_btnDeal.setOnClickListener(this);
		search.setOnClickListener(this);

		// Must exist before setButton(0), which reaches CMD_HBTJDQ_GETLIST and writes the filters
		// into mData.
		mData = new HeBiaoTiJianDaoQiData();

		// Runs before the adapter is created, which is why CMD_HBTJDQ_GETLIST checks the adapter
		// for null before calling notifyDataSetChanged.
		setButton(0);

		// The second tab gets the remainder so the two fill the screen exactly. For example, a
		// screen width of 1081 gives widths of 540 and 541.
		int width = ConfigallTea.screenWidth / 2;
		myorder_btnUndeal.setWidth(width);
		myorder_btnDeal.setWidth(ConfigallTea.screenWidth - width);

		//设置Adapter
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bkxtjdq__btnSearch:
			// Taken as typed, without trimming, so a text made only of spaces is not empty and is
			// sent.
			condition = edtcondition.getText().toString();
			if (condition == null || condition.equals("")) {
				showPrompt("提示", "请输入学员姓名或证件号");
			}
			CMD_HBTJDQ_GETLIST(false);
			break;
		case R.id.bkxtjdq_btnUndeal:
			// Tab clicks only change the group; setButton then restyles the tabs and sends the new
			// request.
			StudentType = 0;
			setButton(StudentType);
			break;
		case R.id.bkxtjdq_btnDeal:
			StudentType = 1;
			setButton(StudentType);
			break;
		default:
			break;
		}
	}

	private void setButton(int index) {
		// Both tabs start with the plain background, and the case below swaps in the highlighted
		// one for the chosen index. Any other index leaves both tabs plain but still records the
		// index and sends a request.
		int bgBtn1 = R.drawable.mycoach_list_middle;
		int bgBtn2 = R.drawable.mycoach_list_middle;
		switch (index) {
		case 0:
			bgBtn1 = R.drawable.mycoach_list_middle_1;
			break;
		case 1:
			bgBtn2 = R.drawable.mycoach_list_middle_1;
			break;
		default:
			break;
		}
		myorder_btnUndeal.setBackgroundResource(bgBtn1);
		myorder_btnDeal.setBackgroundResource(bgBtn2);
		// Stored here as well as by the callers, so the setButton(0) call in onCreate also sets
		// the group.
		StudentType = index;
		CMD_HBTJDQ_GETLIST(false);
	}

	private void parseData(String jsonStr) {
		// Closed first, so the dialog goes away even when parsing throws.
		closeWaitDialog();
		try {
			JSONObject jsonObjs = new JSONObject(jsonStr);
			mData.addDataInfoList(jsonObjs);
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取列表
	 * 
	 * @param isMore
	 *            是否加载更多,true:是
	 */
	private void CMD_HBTJDQ_GETLIST(boolean isMore) {
		String content = null;
		mData.setStudentType(StudentType);
		mData.setCondition(condition);
		try {
			if (isMore) {
				content = mData.getNextDataInfoList();
			} else {
				content = mData.getDataInfoList();
				// A fresh request empties the rows before the reply arrives, so a tab change or a
				// new search replaces the list instead of adding to it.
				mData.infoList.clear();
				if (adapter != null) adapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Null when mData returned null or threw JSONException. In that case only a log line is
		// written, no wait dialog is shown and nothing is sent.
		if (content == null) {
			mylog.e("send JSON：" + content);
		} else {
			showWaitDialog();
			DataLoadTask.getInstance().loadData((short) 9730,
					content, this);
		}
	}

	@Override
	protected void setTitleFunc() {
		setTitle("合同体验到期");
	}

	@Override
	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
	}

	@Override
	protected void actionBarButtonCallBack(int id, View v, Event e) {
		switch (id) {
		case 0:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Caches a row's subviews in its tag, so recycled rows skip findViewById.
	 */
	class ViewHolder{
		Widget_Button myAdapter_linearLayout;
		RelativeLayout myAdapter_layMore;
		RelativeLayout myAdapter_layLoading;
		Widget_Link myAdapter_btnMore;
		TextView name;
		TextView phoneNumber;
		TextView time;
	}
	
	class MyAdapter extends BaseAdapter {
		ViewHolder holder = null;
		
		@Override
		public int getCount() {
			// Reports zero rows until mData exists; after that the count is the size of infoList.
			return mData != null ? mData.infoList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				holder = new ViewHolder();
				convertView = View.inflate(HeBiaoTiJianDaoQiActivity.this,
						R.layout.activity_bao_kai_xue_ti_jian_dao_qi_item,
						null);
				holder.myAdapter_linearLayout = (Widget_Button) convertView.findViewById(R.id.myaddapter_linearLayout);
				holder.myAdapter_layMore = (RelativeLayout) convertView.findViewById(R.id.myaddapter_layMore);
				holder.myAdapter_layLoading = (RelativeLayout) convertView.findViewById(R.id.myaddapter_layLoading);
				holder.myAdapter_btnMore = (Widget_Link) convertView.findViewById(R.id.myaddapter_btnMore);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.phoneNumber = (TextView) convertView.findViewById(R.id.phoneNumber);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			final HeBiaoTiJianDaoQiData.Info info = mData.infoList.get(position);
			String name = info.getName();
			// Shows at most five characters, so a seven-character name is cut to its first five.
			if(name.length()>5){
				holder.name.setText(name.substring(0, 5));
			}else{
				holder.name.setText(name);
			}
			holder.phoneNumber.setText(info.getPhone());
			holder.time.setText(info.getDueDate());
			
			holder.myAdapter_linearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(HeBiaoTiJianDaoQiActivity.this, FriendsDetailActivity.class);
					intent.putExtra("id", info.getId());
					intent.putExtra("stuDPId", info.getStudentId());
					startActivity(intent);
				}
			});
			
			// Only the final row shows the more bar, and only while mData.isMore() is true. Other
			// rows hide both bars, because a recycled view may still show them.
			if (position == mData.infoList.size() - 1 && mData.isMore()) {
				holder.myAdapter_layLoading.setVisibility(View.GONE);
				holder.myAdapter_layMore.setVisibility(View.VISIBLE);
				holder.myAdapter_btnMore.setOnClickListener(new View.OnClickListener() {
		
					@Override
					public void onClick(View v) {
						// Shows the loading indicator in place of the bar, then asks for the next
						// page with isMore true, which keeps the existing rows.
						holder.myAdapter_layLoading.setVisibility(View.VISIBLE);
						holder.myAdapter_layMore.setVisibility(View.GONE);
						CMD_HBTJDQ_GETLIST(true);
					}
				});
			} else {
				holder.myAdapter_layLoading.setVisibility(View.GONE);
				holder.myAdapter_layMore.setVisibility(View.GONE);
			}
			
			return convertView;
		}
	}
}
