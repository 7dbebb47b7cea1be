/*
 * Shows the students booked for one exam ground and date, in pages, with an optional name or
 * ID-number filter. The subject code, ground, date and starting filter come from the launching
 * Intent and are copied into the shared YueKaoStudentDetailsData before each first-page request.
 * CMD_YKCXXYMX_GETLIST sends request 9222. The reply comes back through messageBack to getData,
 * which appends the parsed page to that same data object and refreshes MyAdapter. The last row can
 * request the next page, which lands in the same list.
 */
package com.fentetro.laio.activity.index;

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
import com.fentetro.laio.data.index.YueKaoStudentDetailsData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.views.friend.FriendsDetailActivity;
import com.fentetro.laio.widget.Widget_Button;
import com.fentetro.laio.widget.Widget_Link;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学员预约考试查询的学员信息列表Activity
 */
public class YueKaoStudentDetailsActivity extends BaseTeaActivity implements
		View.OnClickListener {
	private ListView listView;
	private int TestSub;
	private String Ground;
	private String TestDate;
	private String condition = "";
	private YueKaoStudentDetailsData mData;
	private Widget_Button search;
	private EditText edtcondition;

	@Override
	public void messageBack(int what, String json) {
		switch (what) {
		case 9222:
			getData(json);
			break;
		default:
			super.messageBack(what, json);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yue_kao_student_details);
		Intent intent = getIntent();
		TestSub = intent.getIntExtra("TestSub", 0);
		Ground = intent.getStringExtra("Ground");
		TestDate = intent.getStringExtra("TestDate");
		condition = intent.getStringExtra("condition");
		// Title is ground and date joined by a dash, e.g. ground "X" and date "Y" give "X-Y".
		setTitle(Ground + "-" + TestDate);
		edtcondition = (EditText) findViewById(R.id.bkxtjdq_edtCondition);
		edtcondition.setHint("输入姓名查询或证件号");
		if (!condition.equalsIgnoreCase("")) {
			edtcondition.setText(condition);
		}
		search = (Widget_Button) findViewById(R.id.bkxtjdq__btnSearch);
		listView = (ListView) findViewById(R.id.bkxtjdq_listView);
		mData = new YueKaoStudentDetailsData();
		search.setOnClickListener(this);
		// The first request runs before adapter is created, so CMD_YKCXXYMX_GETLIST skips its
		// adapter refresh on this call.
		CMD_YKCXXYMX_GETLIST(false);
		adapter = new MyAdapter();
		listView.setAdapter(adapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bkxtjdq__btnSearch:
			// An empty box shows a prompt and sends nothing, so a search always carries a
			// non-empty condition.
			condition = edtcondition.getText().toString();
			if (condition == null || condition.equals("")) {
				showPrompt("提示", "输入姓名查询或证件号");
				break;
			}
			// false means a fresh first-page search: the list is cleared and the new condition is
			// copied into mData.
			CMD_YKCXXYMX_GETLIST(false);

			break;
		default:
			break;
		}
	}

	private MyAdapter adapter;

	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Reports zero rows while mData or its list is null, so the ListView can be bound
			// before any data arrives.
			return (mData != null && mData.infoList != null) ? mData.infoList
					.size() : 0;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		ViewHolder holder = null;

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(YueKaoStudentDetailsActivity.this,
						R.layout.activity_bao_kai_xue_ti_jian_dao_qi_item, null);
				holder.myAdapter_linearLayout = (Widget_Button) convertView
						.findViewById(R.id.myaddapter_linearLayout);
				holder.myAdapter_layMore = (RelativeLayout) convertView
						.findViewById(R.id.myaddapter_layMore);
				holder.myAdapter_layLoading = (RelativeLayout) convertView
						.findViewById(R.id.myaddapter_layLoading);
				holder.myAdapter_btnMore = (Widget_Link) convertView
						.findViewById(R.id.myaddapter_btnMore);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.phoneNumber = (TextView) convertView.findViewById(R.id.phoneNumber);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}

			final YueKaoStudentDetailsData.Info info = mData.infoList
					.get(position);
			String name = info.getName();
			// Names longer than five characters are cut to their first five; a seven-character
			// name shows characters 0 to 4.
			if(name.length()>5){
				holder.name.setText(name.substring(0,5));
			}else {
				holder.name.setText(name);
			}
			holder.phoneNumber.setText(info.getPhone());
			holder.time.setText(info.getDanwei());
			holder.myAdapter_linearLayout
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// Tapping a row opens the friend detail screen with the record id and
							// the student id as extras "id" and "stuDPId".
							Intent intent = new Intent(
									YueKaoStudentDetailsActivity.this,
									FriendsDetailActivity.class);
							intent.putExtra("id", info.getId());
							intent.putExtra("stuDPId", info.getStudentId());
							startActivity(intent);

						}
					});
			// 最后一项且还有更多数据时显示“加载更多”
			if (position == mData.infoList.size() - 1 && mData.isMore()) {
				holder.myAdapter_layLoading.setVisibility(View.GONE);
				holder.myAdapter_layMore.setVisibility(View.VISIBLE);
				holder.myAdapter_btnMore
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								// Swaps the "more" link for the loading indicator, then asks for
								// the next page; getData appends it and the refresh redraws the
								// rows.
								holder.myAdapter_layLoading
										.setVisibility(View.VISIBLE);
								holder.myAdapter_layMore
										.setVisibility(View.GONE);
								CMD_YKCXXYMX_GETLIST(true);
							}
						});
			} else {
				// Recycled rows may still show a footer from an earlier last row, so both footer
				// layouts are hidden on every other row.
				holder.myAdapter_layLoading.setVisibility(View.GONE);
				holder.myAdapter_layMore.setVisibility(View.GONE);
			}

			return convertView;
		}
	}

	// ======自定义组件内部类-内部类=========
	class ViewHolder {
		Widget_Button myAdapter_linearLayout;
		RelativeLayout myAdapter_layMore;
		RelativeLayout myAdapter_layLoading;
		Widget_Link myAdapter_btnMore;
		TextView name, time,phoneNumber;;

	}

	/**
	 * 获取科目
	 */
	public String getKeMun(int which) {
		// Maps subject codes 1 to 4 to their subject labels; any other code yields an empty
		// string.
		String kemu = "";
		switch (which) {
		case 1:
			kemu = "科目一";
			break;
		case 2:
			kemu = "科目二";
			break;
		case 3:
			kemu = "科目三";
			break;
		case 4:
			kemu = "科目四";
			break;
		default:
			break;
		}
		return kemu;
	}

	private void getData(String json) {
		// The wait dialog is closed first, so it also closes when the reply is empty or fails to
		// parse.
		closeWaitDialog();
		if (json != null && !json.equals("")) {
			JSONObject js;
			try {
				js = new JSONObject(json);
				// Appends rather than replaces. A first-page search relies on CMD_YKCXXYMX_GETLIST
				// having cleared the list beforehand.
				mData.addDataInfoList(js);
				adapter.notifyDataSetChanged();
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
	}

	/**
	 * 请求约考学员明细，isc为true时加载下一页
	 */
	private void CMD_YKCXXYMX_GETLIST(boolean isc) {
		String sendStr = null;
		try {
			if (isc) {
				// Next page: mData builds the request from the filters already stored by the last
				// first-page call.
				sendStr = mData.getNextDataInfoList();
			} else {
				mData.setTestSub(TestSub);
				mData.setGround(Ground);
				mData.setTestDate(TestDate);
				mData.setCondition(condition);
				sendStr = mData.getDataInfoList();
				// The old rows are dropped as soon as the new search is built, so the list is
				// empty until the reply arrives.
				mData.infoList.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// sendStr stays null if building the request threw, and then no dialog is shown and
		// nothing is sent.
		if (sendStr != null) {
			showWaitDialog();
			mylog.e("send JSON：" + sendStr);
			DataLoadTask.getInstance().loadData(
					(short) 9222, sendStr,
					YueKaoStudentDetailsActivity.this);
		}
	}

	protected void setTitleFunc() {

	}

	@Override
	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
	}

	@Override
	protected void actionBarButtonCallBack(int btnId, View v, Event e) {
		switch (btnId) {
		// Button id 0 returns RESULT_CANCELED and closes the screen.
		case 0:
			setResult(RESULT_CANCELED);
			finish();
			break;
		default:
			break;
		}
	}
}
