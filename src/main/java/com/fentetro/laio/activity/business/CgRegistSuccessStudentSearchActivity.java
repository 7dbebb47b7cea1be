/*
 * Lists students matching the date range, subject and optional search text, with paging on demand.
 * onCreate reads the extras from the previous screen, builds the adapter and sends a first request
 * at once; the search button sends a new request with the typed text. CMD_CGZCCG_GETLIST copies
 * the filter fields into mData, asks it for the request body and sends that with code 9731 through
 * DataLoadTask. messageBack routes that code to parseData, which feeds the reply to mData and
 * refreshes the list. MyAdapter reads mData.infoList directly, and its last row offers a button
 * that fetches the next page.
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
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.business.CgRegistSuccessStuSearchData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.views.friend.FriendsDetailActivity;
import com.fentetro.laio.widget.Widget_Button;
import com.fentetro.laio.widget.Widget_Link;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

public class CgRegistSuccessStudentSearchActivity extends BaseTeaActivity
		implements View.OnClickListener {

	private EditText edtcondition;

	private Widget_Button search;

	private ListView listView;

	/**
	 * Subject number from the "position" extra, defaulting to 1 when the extra is absent.
	 */
	private int TestSub;

	private String BDate;

	private String EDate;

	/**
	 * Search text. It stays empty until the button is pressed, so the first request from onCreate
	 * carries an empty condition.
	 */
	private String condition = "";

	private CgRegistSuccessStuSearchData mData;

	private MyAdapter adapter;

	@Override
	public void messageBack(int code, String result) {
		switch (code) {
		// Same code as the one passed to loadData in CMD_CGZCCG_GETLIST. Other codes fall through
		// to the base class.
		case 9731:
			parseData(result);
			break;
		default:
			super.messageBack(code, result);
			break;
		}
	}

	private void parseData(String jsonStr) {
		// Closed before parsing, so the dialog goes away even when the reply is null or not valid
		// JSON.
		closeWaitDialog();
		if (jsonStr != null) {
			try {
				JSONObject jsonObjs = new JSONObject(jsonStr);
				mData.addDataInfoList(jsonObjs);
				adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cg_regist_success_student_search);
		Intent intent = getIntent();
		TestSub = intent.getIntExtra("position", 1);
		BDate = intent.getStringExtra("qishiriqi");
		EDate = intent.getStringExtra("jieshuriqi");
		edtcondition = (EditText) findViewById(R.id.cgzccgs_edtCondition);
		search = (Widget_Button) findViewById(R.id.cgzccgs_btnSearch);
		listView = (ListView) findViewById(R.id.cgzccgs_listview);
		search.setOnClickListener(this);
		mData = new CgRegistSuccessStuSearchData();

		//设置Adapter
		adapter = new MyAdapter();
		listView.setAdapter(adapter);

		// Sent only after the adapter is attached, since parseData and the non-paging path both
		// call adapter.notifyDataSetChanged.
		CMD_CGZCCG_GETLIST(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cgzccgs_btnSearch:
			// Trimmed, so input made only of spaces counts as empty.
			condition = edtcondition.getText().toString().trim();
			if (condition == null || condition.equals("")) {
				showPrompt("提示", "请输入学员姓名或证件号");
			}
			CMD_CGZCCG_GETLIST(false);
			break;

		default:
			break;
		}
	}

	private void CMD_CGZCCG_GETLIST(boolean isMore) {
		String content = null;
		// The filters are rewritten on every call, so a page request carries the same values as
		// the search it continues.
		mData.setBDate(BDate);
		mData.setEDate(EDate);
		mData.setTestSub(TestSub);
		mData.setCondition(condition);
		try {
			if (isMore) {
				content = mData.getNextDataInfoList();
			} else {
				content = mData.getDataInfoList();
				// A fresh search empties the current rows before the reply arrives, so new results
				// are not mixed with old ones. Page requests skip this and keep the rows.
				if (mData.infoList != null && mData.infoList.size() > 0) {
					mData.infoList.clear();
					adapter.notifyDataSetChanged();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Null when mData returned null or threw JSONException. In that case only a log line is
		// written, no wait dialog is shown and nothing is sent.
		if (content == null) {
			mylog.e("this content :" + content);
		} else {
			showWaitDialog();
			DataLoadTask.getInstance().loadData((short) 9731,
					content, this);
		}
	}

	@Override
	protected void setTitleFunc() {
		setTitle("车管注册成功学员");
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
	 * Caches one row's subviews in the row's tag, so recycled rows skip findViewById.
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
			// Reports zero rows until both mData and its list exist.
			return mData != null && mData.infoList != null ? mData.infoList.size() : 0;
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
				convertView = View.inflate(CgRegistSuccessStudentSearchActivity.this,
						R.layout.activity_cg_regist_success_student_search_item,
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
			
			final CgRegistSuccessStuSearchData.Info info = mData.infoList.get(position);
			String name = info.getName();
			// Shows at most five characters, so a seven-character name is cut to its first five.
			if(name.length()>5){
				holder.name.setText(name.substring(0, 5));
			}else{
				holder.name.setText(name);
			}
			holder.phoneNumber.setText(info.getPhone());
			holder.time.setText(info.getRegDate());
			
			holder.myAdapter_linearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CgRegistSuccessStudentSearchActivity.this, FriendsDetailActivity.class);
					intent.putExtra("id", info.getId());
					intent.putExtra("stuDPId", info.getStudentId());
					startActivity(intent);
				}
			});
			
			// Only the final row shows the more bar, and only while mData.isMore() is true. Every
			// other row hides both bars, because a recycled view may still show them.
			if (position == mData.infoList.size() - 1 && mData.isMore()) {
				holder.myAdapter_layLoading.setVisibility(View.GONE);
				holder.myAdapter_layMore.setVisibility(View.VISIBLE);
				holder.myAdapter_btnMore.setOnClickListener(new View.OnClickListener() {
		
					@Override
					public void onClick(View v) {
						// Swaps the bar for the loading indicator, then requests the next page
						// without clearing the list.
						holder.myAdapter_layLoading.setVisibility(View.VISIBLE);
						holder.myAdapter_layMore.setVisibility(View.GONE);
						CMD_CGZCCG_GETLIST(true);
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
