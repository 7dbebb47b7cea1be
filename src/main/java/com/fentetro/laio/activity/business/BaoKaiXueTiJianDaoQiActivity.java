/*
 * Lists students of one of two types, optionally narrowed by a name or ID-number text, showing
 * name, phone and due date. Two toggle buttons pick student type 0 or 1. Each toggle highlights
 * its button and reloads from the first page, and the search button reloads with the typed text.
 * Requests are built by mData and sent through DataLoadTask under code 9729. messageBack routes
 * the reply to getData, which feeds mData and refreshes the list. The last row can fetch the next
 * page, and tapping a row opens the student's detail screen.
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
import com.fentetro.laio.data.business.BaoKaiXueTiJianDaoQiData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.views.friend.FriendsDetailActivity;
import com.fentetro.laio.widget.Widget_Button;
import com.fentetro.laio.widget.Widget_Link;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报开学体检到期学员搜索界面
 */
public class BaoKaiXueTiJianDaoQiActivity extends BaseTeaActivity implements
		OnClickListener {
	private EditText edtcondition;
	private Widget_Button search;
	/**
	 * Toggles for student type 0 and 1; setButton gives the selected one the highlighted
	 * background.
	 */
	Widget_Button myorder_btnUndeal;
	Widget_Button myorder_btnDeal;
	private BaoKaiXueTiJianDaoQiData mData;
	private ListView listView;
	private int StudentType = 0;// 学员类型，由两个切换按钮设为0或1
	private MyAdapter adapter;
	/**
	 * Passed to mData exactly as typed, without trimming, on every request.
	 */
	private String condition = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bao_kai_xue_ti_jian_dao_qi);
		edtcondition = (EditText) findViewById(R.id.bkxtjdq_edtCondition);
		search = (Widget_Button) findViewById(R.id.bkxtjdq__btnSearch);
		myorder_btnUndeal = (Widget_Button) findViewById(R.id.bkxtjdq_btnUndeal);
		myorder_btnDeal = (Widget_Button) findViewById(R.id.bkxtjdq_btnDeal);
		listView = (ListView) findViewById(R.id.bkxtjdq_listView);
		mData = new BaoKaiXueTiJianDaoQiData();
		myorder_btnUndeal.setOnClickListener(this);
		myorder_btnDeal.setOnClickListener(this);
		search.setOnClickListener(this);
		// Highlights the first toggle and sends the first request. This runs before adapter is
		// assigned, which is why CMD_BKXTJDQ_GETLIST checks adapter for null.
		setButton(0);
		adapter = new MyAdapter();
		listView.setAdapter(adapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bkxtjdq__btnSearch:
			condition = edtcondition.getText().toString();
			if (condition == null || condition.equals("")) {
				showPrompt("提示", "请输入学员姓名或证件号");
			}
			CMD_BKXTJDQ_GETLIST(false);
			break;
		case R.id.bkxtjdq_btnUndeal:
			// Each toggle reloads through setButton, which also stores the index again.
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

	@Override
	public void messageBack(int code, String result) {
		switch (code) {
		// Same code as the one passed to loadData below.
		case 9729:
			getData(result);
			break;
		default:
			super.messageBack(code, result);
			break;
		}
	}

	/**
	 * Puts the highlighted drawable on the button for index and the plain one on the other. For
	 * example, index 1 leaves btnUndeal plain and highlights btnDeal, and any index other than 0
	 * or 1 leaves both plain. It then stores the index and starts a fresh query, so every toggle
	 * drops the current rows.
	 */
	private void setButton(int index) {
		int bgBtn1 = R.drawable.mycoach_list_middle, bgBtn2 = R.drawable.mycoach_list_middle;
		switch (index) {
		case 0:
			bgBtn1 = R.drawable.mycoach_list_middle_1;
			break;
		case 1:
			bgBtn2 = R.drawable.mycoach_list_middle_1;
			break;
		}
		myorder_btnUndeal.setBackgroundResource(bgBtn1);
		myorder_btnDeal.setBackgroundResource(bgBtn2);
		StudentType = index;
		CMD_BKXTJDQ_GETLIST(false);
	}

	private void getData(String jsonStr) {
		// Closes the wait dialog before parsing, so a malformed reply still dismisses it.
		closeWaitDialog();
		JSONObject jsonObjs;
		try {
			jsonObjs = new JSONObject(jsonStr);
			mData.addDataInfoList(jsonObjs);
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds and sends one list request. With isMore false, getDataInfoList starts over and the
	 * shown rows are cleared. With isMore true, getNextDataInfoList asks for the next page and
	 * current rows stay. Type and condition are set again each call, so the latest toggle and
	 * search text apply.
	 */
	private void CMD_BKXTJDQ_GETLIST(boolean isMore) {
		mData.setStudentType(StudentType);
		mData.setCondition(condition);
		String content = null;
		try {
			if (isMore) {
				content = mData.getNextDataInfoList();
			} else {
				content = mData.getDataInfoList();
				// The list is cleared even when adapter is still null, as happens on the call from
				// onCreate; the refresh is then skipped.
				mData.infoList.clear();
				if (adapter != null) adapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Without request text nothing is sent and no wait dialog opens.
		if (content == null) {
			mylog.e("send JSON：" + content);
		} else {
			showWaitDialog();
			DataLoadTask.getInstance().loadData(
					Short.valueOf((short) 9729), content, this);
		}
	}

	@Override
	protected void setTitleFunc() {
		setTitle("报开学体检到期学员");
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

	class MyAdapter extends BaseAdapter {
		ViewHolder holder = null;

		@Override
		public int getCount() {
			// Reports no rows while mData is unassigned.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View
						.inflate(
								BaoKaiXueTiJianDaoQiActivity.this,
								R.layout.activity_bao_kai_xue_ti_jian_dao_qi_item,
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
			final BaoKaiXueTiJianDaoQiData.Info info = mData.infoList
					.get(position);
			String name = info.getName();
			// A null name is shown unchanged. Names over five characters are cut to their first
			// five, so an eight-character name shows characters 0 to 4.
			if (name != null && name.length() > 5) {
				holder.name.setText(name.substring(0, 5));
			} else {
				holder.name.setText(name);
			}

			holder.phoneNumber.setText(info.getPhone());
			// On this screen the time view shows the due date.
			holder.time.setText(info.getDueDate());
			holder.myAdapter_linearLayout
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									BaoKaiXueTiJianDaoQiActivity.this,
									FriendsDetailActivity.class);
							intent.putExtra("id", info.getId());
							intent.putExtra("stuDPId", info.getStudentId());
							startActivity(intent);
						}
					});
			// Only the last row, while mData.isMore() is true, shows the more link. Other rows
			// hide both footers, because a recycled view may still show them.
			if (position == mData.infoList.size() - 1 && mData.isMore()) {
				holder.myAdapter_layLoading.setVisibility(View.GONE);
				holder.myAdapter_layMore.setVisibility(View.VISIBLE);
				holder.myAdapter_btnMore
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Shows loading in place of the link, then requests the next page.
								holder.myAdapter_layLoading
										.setVisibility(View.VISIBLE);
								holder.myAdapter_layMore
										.setVisibility(View.GONE);
								CMD_BKXTJDQ_GETLIST(true);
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
