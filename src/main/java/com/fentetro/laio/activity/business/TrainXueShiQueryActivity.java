/*
 * Searches students' training hours by name or ID number and lists them page by page. onCreate
 * sends the first request (8464) with an empty condition, and replies go through messageBack to
 * parseData, which feeds mData and redraws the list. The search button replaces the condition and
 * restarts from the first page. When mData reports more results, the last row shows a "more" link
 * that requests the next page. Tapping a row opens TrainScheduleActivity with that student's id
 * and name. mData.infoList is the single list shared by the request builder, the parser and the
 * adapter.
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
import com.fentetro.laio.data.index.TrainXueShiQueryData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.widget.Widget_Button;
import com.fentetro.laio.widget.Widget_Link;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainXueShiQueryActivity extends BaseTeaActivity implements
		View.OnClickListener {
	private EditText edtcondition;
	private Widget_Button search;
	private ListView listView;
	private MyAdapter adapter;
	/**
	 * Starts empty, so the first listing uses an empty condition; it is replaced only by non-empty
	 * search input.
	 */
	private String condition = "";
	private TrainXueShiQueryData mData;

	@Override
	public void messageBack(int actionId, String str) {
		switch (actionId) {
		case 8464:// 获取学时查询信息列表
			parseData(str);
			break;
		default:
			super.messageBack(actionId, str);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yue_kao_student_details);
		edtcondition = (EditText) findViewById(R.id.bkxtjdq_edtCondition);
		search = (Widget_Button) findViewById(R.id.bkxtjdq__btnSearch);
		listView = (ListView) findViewById(R.id.bkxtjdq_listView);
		mData = new TrainXueShiQueryData();
		search.setOnClickListener(this);
		// Runs before the adapter exists, which is why CMD_PXXSCX_GETLIST skips
		// notifyDataSetChanged when adapter is null.
		CMD_PXXSCX_GETLIST(false);
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bkxtjdq__btnSearch:// 查询按钮
			String input = edtcondition.getText().toString();
			// Empty input only shows a prompt, and the previous condition and results stay as they
			// are.
			if (input != null && !input.equals("")) {
				condition = input;
				CMD_PXXSCX_GETLIST(false);
			} else {
				showPrompt("提示", "请输入学员姓名或证件号");
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Closes the wait dialog whatever the reply. A null reply leaves the list unchanged; otherwise
	 * the parsed object goes to mData.addDataInfoList and the list is redrawn.
	 */
	private void parseData(String jsonStr) {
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
	 * With isMore false, the first-page request is built from the current condition, then infoList
	 * is cleared and redrawn so old rows vanish while waiting. With isMore true, existing rows are
	 * kept and the next page is asked for.
	 */
	private void CMD_PXXSCX_GETLIST(boolean isMore) {
		mData.setCondition(condition);
		String content = null;
		try {
			if (isMore) {
				content = mData.getNextDataInfoList();
			} else {
				content = mData.getDataInfoList();
				mData.infoList.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A null request body is only logged; no dialog is shown and nothing is sent.
		if (content == null) {
			mylog.e("send JSON：" + content);
		} else {
			showWaitDialog();
			DataLoadTask.getInstance().loadData((short) 8464,
					content, this);
		}
	}

	@Override
	protected void setTitleFunc() {
		setTitle("学时查询");
	}

	@Override
	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
	}

	@Override
	protected void actionBarButtonCallBack(int type, View source, Event event) {
		switch (type) {
		case 0:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Rows read mData.infoList directly by position, so getItem and getItemId return placeholders.
	 */
	class MyAdapter extends BaseAdapter {
		ViewHolder holder = null;

		@Override
		public int getCount() {
			// Returns 0 while mData or its list is null, so the list shows nothing instead of
			// failing.
			return mData != null && mData.infoList != null ? mData.infoList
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

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			// A recycled row reuses the ViewHolder stored in its tag instead of looking its views
			// up again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(TrainXueShiQueryActivity.this,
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
				holder.phoneNumber = (TextView) convertView
						.findViewById(R.id.phoneNumber);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final TrainXueShiQueryData.Info info = mData.infoList.get(position);
			String name = info.getName();
			// Names longer than five characters are cut; a seven-character name shows only its
			// first five.
			if (name.length() > 5) {
				holder.name.setText(name.substring(0, 5));

			} else {
				holder.name.setText(name);
			}
			holder.phoneNumber.setText(info.getPhone());
			holder.time.setText(info.getReachMarkInfo());
			// The listener is set on every bind, so a recycled row always opens the student it
			// currently shows, through the captured final info.
			holder.myAdapter_linearLayout
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									TrainXueShiQueryActivity.this,
									TrainScheduleActivity.class);
							intent.putExtra("StudentId", info.getStudentId());
							intent.putExtra("Name", info.getName());
							startActivity(intent);
						}
					});
			// The footer appears only on the last loaded row; with 20 rows that is position 19,
			// and only if mData.isMore() is true.
			if (position == mData.infoList.size() - 1 && mData.isMore()) {
				// the shared holder field may be rebound to another row before the click
				final ViewHolder rowHolder = holder;
				holder.myAdapter_layLoading.setVisibility(View.GONE);
				holder.myAdapter_layMore.setVisibility(View.VISIBLE);
				holder.myAdapter_btnMore.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Swaps the link for the loading view, then requests the next page; the
						// redraw after parseData rebinds the rows.
						rowHolder.myAdapter_layLoading.setVisibility(View.VISIBLE);
						rowHolder.myAdapter_layMore.setVisibility(View.GONE);
						CMD_PXXSCX_GETLIST(true);
					}
				});
			} else {
				// Hiding both parts is needed because a recycled view may still show an earlier
				// footer.
				holder.myAdapter_layLoading.setVisibility(View.GONE);
				holder.myAdapter_layMore.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	class ViewHolder {

		TextView name;
		TextView phoneNumber;
		TextView time;
		Widget_Button myAdapter_linearLayout;
		RelativeLayout myAdapter_layMore;
		RelativeLayout myAdapter_layLoading;
		Widget_Link myAdapter_btnMore;
	}
}
