/*
 * Requests from the server the students for one subject and date range, optionally narrowed by a
 * name or ID-number text, and lists each with phone and failure reason. The subject and dates
 * arrive as intent extras. Every request copies them and the search text into mData, which builds
 * the request text sent through DataLoadTask under code 9732. messageBack routes replies with that
 * code to praseData, which feeds mData and refreshes the list. A fresh query empties the list
 * first, the last row can fetch the next page into the same list, and tapping a row opens the
 * student's detail screen.
 */
package com.fentetro.laio.activity.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.business.BaoCgFailedStudentSearchData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.views.friend.FriendsDetailActivity;
import com.fentetro.laio.widget.Widget_Button;
import com.fentetro.laio.widget.Widget_Link;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报开学失败学员搜索界面
 */
public class BaoCgFailedStudentSearchActivity extends BaseTeaActivity implements
		OnClickListener {
	private EditText edtcondition;
	private Widget_Button search;
	private BaoCgFailedStudentSearchData mData;
	private ListView listView;
	private MyAdapter adapter;
	/**
	 * Subject number from the "position" extra, 1 to 4 from the spinner, or 1 when the extra is
	 * absent.
	 */
	private int TestSub;
	/**
	 * Start and end dates as yyyy-MM-dd strings taken from the first screen's labels; null if the
	 * activity is started without them.
	 */
	private String BDate;
	private String EDate;
	/**
	 * Empty until the search button is used, so the query sent from onCreate carries an empty
	 * condition.
	 */
	private String Condition = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bao_cg_failed_student_search);
		Intent intent = getIntent();
		TestSub = intent.getIntExtra("position", 1);
		BDate = intent.getStringExtra("qishiriqi");
		EDate = intent.getStringExtra("jieshuriqi");
		edtcondition = (EditText) findViewById(R.id.bcgsbxys_edtCondition);
		search = (Widget_Button) findViewById(R.id.bcgsbxys_btnSearch);
		listView = (ListView) findViewById(R.id.bcgsbxys_listview);
		search.setOnClickListener(this);
		mData = new BaoCgFailedStudentSearchData();
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		// Loads the first page at once using only the dates and subject.
		CMD_BCGSBXY_GETLIST(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bcgsbxys_btnSearch:
			// Trimmed, so input made only of spaces counts as empty.
			Condition = edtcondition.getText().toString().trim();
			if (Condition == null || Condition.equals("")) {
				showPrompt("提示", "请输入学员姓名或证件号");
			}
			CMD_BCGSBXY_GETLIST(false);
			break;
		default:
			break;
		}
	}

	@Override
	public void messageBack(int code, String result) {
		switch (code) {
		// 9732 is the code passed to loadData below, so replies to this screen's list request
		// reach praseData and all other codes go to the base class.
		case 9732:
			praseData(result);
			break;
		default:
			super.messageBack(code, result);
			break;
		}
	}

	private void praseData(String jsonStr) {
		// The wait dialog closes before parsing, so it goes away even for a null or malformed
		// reply.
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

	/**
	 * Builds and sends one list request. With isMore false, getDataInfoList starts over and rows
	 * already shown are cleared, so the new reply is not mixed with them. With isMore true,
	 * getNextDataInfoList asks for the following page and current rows stay. All four parameters
	 * are set again each call, so a changed Condition applies to the next request.
	 */
	private void CMD_BCGSBXY_GETLIST(boolean isMore) {
		mData.setBDate(BDate);
		mData.setEDate(EDate);
		mData.setTestSub(TestSub);
		mData.setCondition(Condition);
		String content = null;
		try {
			if (isMore) {
				content = mData.getNextDataInfoList();
			} else {
				content = mData.getDataInfoList();
				if (mData.infoList != null && mData.infoList.size() > 0) {
					mData.infoList.clear();
					adapter.notifyDataSetChanged();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If no request text was built, including after a JSONException, nothing is sent and no
		// wait dialog is opened.
		if (content == null) {
			mylog.e("this content :" + content);
		} else {
			showWaitDialog();
			DataLoadTask.getInstance().loadData(
					Short.valueOf((short) 9732), content, this);
		}
	}

	@Override
	protected void setTitleFunc() {
		setTitle("报开学失败学员");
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
		}
	}

	/**
	 * Rows are read by position straight from mData.infoList.
	 */
	class MyAdapter extends BaseAdapter {
		ViewHolder holder = null;

		@Override
		public int getCount() {
			return mData.infoList.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View
						.inflate(
								BaoCgFailedStudentSearchActivity.this,
								R.layout.activity_cg_regist_success_student_search_item,
								null);
				holder.myAdapter_linearLayout = (Widget_Button) convertView
						.findViewById(R.id.myaddapter_linearLayout);
				holder.myAdapter_layMore = (RelativeLayout) convertView
						.findViewById(R.id.myaddapter_layMore);
				holder.myAdapter_layLoading = (RelativeLayout) convertView
						.findViewById(R.id.myaddapter_layLoading);
				holder.myAdapter_btnMore = (Widget_Link) convertView
						.findViewById(R.id.myaddapter_btnMore);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.phoneNumber = (TextView) convertView
						.findViewById(R.id.phoneNumber);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final BaoCgFailedStudentSearchData.Info info = mData.infoList
					.get(position);
			String name = info.getName();
			// Names longer than five characters are cut to their first five, so a seven-character
			// name shows characters 0 to 4.
			if (name.length() > 5) {
				holder.name.setText(name.substring(0, 5));
			} else {
				holder.name.setText(name);
			}
			holder.phoneNumber.setText(info.getPhone());
			// On this screen the time view shows the failure reason.
			holder.time.setText(info.getFailReason());
			holder.myAdapter_linearLayout
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									BaoCgFailedStudentSearchActivity.this,
									FriendsDetailActivity.class);
							intent.putExtra("id", info.getId());
							intent.putExtra("stuDPId", info.getStudentId());
							startActivity(intent);
						}
					});
			// Only the last row, and only while mData.isMore() is true, shows the more link. Every
			// other row hides both footers, since a recycled view may still show them.
			if (position == mData.infoList.size() - 1 && mData.isMore()) {
				holder.myAdapter_layLoading.setVisibility(View.GONE);
				holder.myAdapter_layMore.setVisibility(View.VISIBLE);
				holder.myAdapter_btnMore
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// The footer switches to loading before the next-page request is
								// sent.
								holder.myAdapter_layLoading
										.setVisibility(View.VISIBLE);
								holder.myAdapter_layMore
										.setVisibility(View.GONE);
								CMD_BCGSBXY_GETLIST(true);
							}
						});
			} else {
				holder.myAdapter_layLoading.setVisibility(View.GONE);
				holder.myAdapter_layMore.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	class ViewHolder {
		Widget_Button myAdapter_linearLayout;
		Widget_Link myAdapter_btnMore;
		RelativeLayout myAdapter_layMore;
		RelativeLayout myAdapter_layLoading;
		TextView name;
		TextView phoneNumber;
		TextView time;
	}
}
