/*
 * Lists the coach's enrollment addresses and opens AddressAddorModifyActivity to add or edit one.
 * onCreate calls getData, which sends request 10068 with no body. The reply reaches parseResult
 * through messageBack and replaces the adapter's list. Tapping a row passes that item under
 * "param_key", while the action bar "添加" button opens the same screen empty. Both are started for
 * a result under REQUEST_CODE, and a RESULT_OK return reloads the list.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.adapter.EnrollAddressAdapter;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.me.EnrollAddressListData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.ImageTextButton;

public class EnrollAddressActivity extends BaseTeaActivity {

	private boolean isSelectMode = false;										// 是否是选择模式
	public static final String RESULT_KEY = "result_key";
	private LinearLayout mLLayoutParent;
	private ListView mList;

	private EnrollAddressAdapter mAdapter;
	private ImageTextButton imageTextButton;
	/**
	 * Matches results from AddressAddorModifyActivity in onActivityResult.
	 */
	private final int REQUEST_CODE = 10;
	private int mIndex = -1;

	@Override
	public void messageBack(int requestCode, String messageStr) {
		switch (requestCode) {
		case 10068:
			parseResult(messageStr);
			break;
		default:
			super.messageBack(requestCode, messageStr);
			break;
		}
	}

	/**
	 * On failure the Loading dialog is closed and the text from the failure callback is shown as a
	 * toast.
	 */
	@Override
	public void messageBackFailed(int errorCode, String result) {
		super.messageBackFailed(errorCode, result);
		Loading.close();
		Toast.makeText(EnrollAddressActivity.this, result, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enroll_address_list);
		// Reads the "param_key" extra, which defaults to false when the caller sets none.
		isSelectMode = getIntent().getBooleanExtra("param_key", false);
		initView();
		getData();
	}

	public void initView() {

		mLLayoutParent = (LinearLayout) findViewById(R.id.llayout_parent);
		mList = (ListView) findViewById(R.id.list_EnrollAddress);

		mAdapter = new EnrollAddressAdapter(this);
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Type 0 together with the tapped item under "param_key" opens the editor in edit
				// mode for that address.
				Intent intent = new Intent(EnrollAddressActivity.this, AddressAddorModifyActivity.class);
				intent.putExtra("Type", 0);
				intent.putExtra("param_key", mAdapter.getItem(position));
				startActivityForResult(intent, REQUEST_CODE);
			}
		});

	}

	public void getData() {
		showWaitDialog();
		// Request 10068 carries no body (null). The reply comes back through messageBack.
		DataLoadTask.getInstance().loadData((short) 10068, null, this);

	}

	public void parseResult(String result) {
		closeWaitDialog();
		EnrollAddressListData bean = JSON.parseObject(result, EnrollAddressListData.class);
		if (bean != null) {
			mAdapter.setmList(bean.getInfo());

			// Relies on imageTextButton having been created in setActionBarButtonFunc. The add
			// button is hidden once at least one address exists and shown when the list is empty.
			if (bean.getInfo().size() > 0) {
				imageTextButton.setVisibility(View.GONE);
			} else {
				imageTextButton.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE:
			// Only RESULT_OK reloads; a cancelled edit leaves the list as it is.
			if (resultCode == RESULT_OK) {
				getData();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void setTitleFunc() {
		setTitle("招生地址");
	}

	@Override
	protected void setActionBarButtonFunc() {
		// Id 10 here matches case 10 in actionBarButtonCallBack.
		imageTextButton = new ImageTextButton(this, 10, "添加", null);
		addLeftButton(Config.abBack.clone());
		addRightButton(imageTextButton);
	}

	@Override
	protected void actionBarButtonCallBack(int id, View v, Event e) {
		switch (id) {
		case 0:
			// Reports RESULT_CANCELED to a caller that started this screen for a result.
			setResult(RESULT_CANCELED);
			finish();
			break;
		case 10:
			Intent intent = new Intent(EnrollAddressActivity.this, AddressAddorModifyActivity.class);
			intent.putExtra("Type", 0);
			startActivityForResult(intent, REQUEST_CODE);
			break;
		}
	}
}
