/*
 * Lists training sites stored in the local laio_train_site table for one area and lets the user
 * either add a site or pick one to send back. onCreate fills the list for the area in
 * ConfigallTea.authState. The 选择 action button loads areas from laio_district into a popup, and
 * picking one runs setData again with that area. In normal mode each row's 添加 button sends
 * train.edit, and the 10344 reply marks the site in TrainActivity.trainMap. When FROM_TYPE is
 * SITE_MANAGER the button is hidden and tapping a row returns that site under BACK_DATA.
 */
package com.fentetro.laio.views.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.db.DistrictData;
import com.fentetro.laio.data.db.TrainSiteData;
import com.fentetro.laio.data.me.ApplyPulishAuthStateData;
import com.fentetro.laio.database.DBCallBack;
import com.fentetro.laio.database.PublicDBManager;
import com.fentetro.laio.model.member.MemberProtos;
import com.fentetro.laio.model.member.Train;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.utils.Tools;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.ImageTextButton;
import com.fentetro.sdk.widget.popupwindow.ListViewPopupwindow;

import java.util.ArrayList;
import java.util.List;

public class TrainSiteListActivity extends BaseTeaActivity implements
		View.OnClickListener {
	/**
	 * Hides the inherited Activity.RESULT_OK, so callers comparing result codes from this screen
	 * see 10003, not the platform value.
	 */
	public static final int RESULT_OK = 10003;// 返回成功
	public static final int SITE_MANAGER = 16;// 判断界面来之训练场/训练场管理的标志
	public static final String BACK_DATA = "back_data";// 选择的数据返回码
	public static final String FROM_TYPE = "from_type";// 从哪个界面跳转过来的标志
	
	ApplyPulishAuthStateData plash;
	/**
	 * Area cache for the popup; filled by the first successful query and reused while it is
	 * non-empty.
	 */
	private List<DistrictData> diss = new ArrayList<DistrictData>();
	private ListView listview;
	private List<TrainSiteData> tsList = new ArrayList<TrainSiteData>();
	private Train train;
	private TrainSiteAdapter adapter;
	private TextView addBtn;
	/**
	 * Site whose add request is in flight: onClick sets it and messageBack 10344 reads it, so a
	 * second tap before the reply replaces it.
	 */
	private TrainSiteData item;
	private ListViewPopupwindow listViewpopwindow;
	private int fromType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, true);
		setContentView(R.layout.train_site_activity);
		// Defaults to 0, which gives add mode; only SITE_MANAGER switches to pick mode.
		fromType = getIntent().getIntExtra(FROM_TYPE, 0);
		plash = ConfigallTea.authState;
		// Without auth state nothing is built, so adapter, train and plash stay null and the
		// select button does nothing.
		if (plash == null) {
			Toast.makeText(TrainSiteListActivity.this, "未获取到认证信息，请重新登录", 0)
					.show();
		} else {
			train = new Train();
			addBtn = (TextView) findViewById(R.id.addsite_btn);
			addBtn.setOnClickListener(this);
			listview = (ListView) findViewById(R.id.listview);
			adapter = new TrainSiteAdapter<TrainSiteData>(this, tsList);
			listview.setAdapter(adapter);
			listViewpopwindow = new ListViewPopupwindow<DistrictData>();
			setTitle(plash.getDistrictName());
			// Loads the sites for the signed-in area at once, and the title shows that area's
			// name.
			setData(plash.getDistrictDM(), plash.getDistrictName());
			if (fromType == SITE_MANAGER) {// 如果是训练场管理界面来的
				listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Positions match tsList because the adapter wraps that same list; the
						// site goes back under BACK_DATA with code 10003.
						TrainSiteData trainSiteData = tsList.get(position);
						Intent intent = new Intent();
						intent.putExtra(BACK_DATA, trainSiteData);
						setResult(RESULT_OK,intent);
						finish();
					}
				});
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addsite_btn:
			Intent intent = new Intent(this, TrainSiteEditActivity.class);
			this.startActivity(intent);
			break;
		case R.id.add_btn:
			// The tag is the row position written in getView on every bind, so it stays right for
			// recycled rows.
			int position = Integer.parseInt(v.getTag().toString());
			item = tsList.get(position);
			Loading.show(this);
			// The answer arrives as message 10344 in messageBack, and the loading indicator stays
			// up until then.
			train.edit(this, item.getId(), 1);
			break;
		}
	}

	private void showDis() {
		listViewpopwindow.show(this, diss,
				new ListViewPopupwindow.Adapter() {

					@Override
					public View getView(View v, int position,
							Object data, ViewGroup parent) {
						// Builds the row TextView only for a new row: 14sp, gray, with app_gap
						// padding on every side.
						if (v == null) {
							int gap = getResources().getDimensionPixelOffset(
									R.dimen.app_gap);
							TextView t = new TextView(
									TrainSiteListActivity.this);
							t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
							t.setTextColor(getResources().getColor(
									R.color.tc_gray));
							t.setPadding(gap, gap, gap, gap);
							v = t;
						}
						DistrictData cd = (DistrictData) data;
						((TextView) v).setText(cd.getMC());
						return v;
					}
				}, new ListViewPopupwindow.onChangeItemListener() {

					@Override
					public void onClick(View v, int position, Object data) {
						// Closes the popup first; a non-null choice retitles the screen and
						// reloads the sites for that area's code and name.
						listViewpopwindow.close();
						if (data != null) {
							setTitle(((DistrictData) data).getMC());
							setData(((DistrictData) data).getDM(), ((DistrictData) data).getMC());
						}
					}
				});
	}

	private void setData(String post, String disName) {

		// By default the filter matches the area code exactly. A code of at least six characters
		// ending in 00 widens to a prefix: 2 characters when Tools.isProvinceForCityName(disName)
		// holds, else 4. Example: post 123400 gives substr(AreaDM, 1, 4) = '1234', or '12' on the
		// first branch, while post 123456 stays an exact match.
		String where = "IsDel = 0 and AreaDM = '" + post + "'";
		if (post.endsWith("00") && post.length() >= 6) {
			if (Tools.isProvinceForCityName(disName)) {
				where = "IsDel = 0 and substr(AreaDM, 1, 2) = '"
						+ post.substring(0, 2) + "'";
			} else {
				where = "IsDel = 0 and substr(AreaDM, 1, 4) = '"
						+ post.substring(0, 4) + "'";
			}
		}
		Loading.show(this);
		PublicDBManager.getInstance(this).queryList(TrainSiteData.class,
				"laio_train_site", where, null,
				new DBCallBack<TrainSiteData>() {

					@Override
					public void onCallBackList(List<TrainSiteData> list) {
						// Replaces the contents, not the list, because the adapter holds this same
						// List object.
						tsList.clear();
						tsList.addAll(list);
						adapter.notifyDataSetChanged();
						Loading.close();
					}
				});
	}

	@Override
	public void messageBack(int mesType, String message) {
		switch (mesType) {
		case 10344:
			MemberProtos.TrainEditRes res = JSON.parseObject(message, MemberProtos.TrainEditRes.class);
			// On code 1 the site id goes into TrainActivity.trainMap, so getView now shows 已加 and
			// disables the button, and canLoad is set. The toast and Loading.close run whatever
			// the code.
			if (res.getCode() == 1) {
				if (item != null) {
					TrainActivity.trainMap.put(item.getId(), item.getId());
					adapter.notifyDataSetChanged();
				}
				TrainActivity.canLoad = true;
			}
			Toast.makeText(TrainSiteListActivity.this, res.getContent(), 0)
					.show();
			Loading.close();
			break;
		default:
			super.messageBack(mesType, message);
		}
	}

	/**
	 * Row view holder stored as the row's tag. In SITE_MANAGER mode the add button is hidden
	 * because row taps do the work; otherwise its clicks reach this activity's onClick as add_btn.
	 */
	class SiteHandler {
		TextView siteName;
		TextView addr;
		TextView addBtn;

		public SiteHandler(View v) {
			siteName = (TextView) v.findViewById(R.id.site_name);
			addr = (TextView) v.findViewById(R.id.addr);
			addBtn = (TextView) v.findViewById(R.id.add_btn);
			if (fromType==SITE_MANAGER) {
				addBtn.setVisibility(View.GONE);
			}else {
				addBtn.setVisibility(View.VISIBLE);
				addBtn.setOnClickListener(TrainSiteListActivity.this);
			}
			v.setTag(this);
		}
	}

	private class TrainSiteAdapter<T> extends ArrayAdapter<T> {
		private int mySid = R.layout.train_site_item;

		public TrainSiteAdapter(Context context, List<T> objects) {
			super(context, R.layout.train_site_item, objects);
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			TrainSiteData ts = (TrainSiteData) getItem(position);
			SiteHandler handler;
			// A null v means a new row; otherwise the holder comes from the tag that SiteHandler
			// set.
			if (v == null) {
				v = getLayoutInflater().inflate(mySid, null);
				handler = new SiteHandler(v);
			} else {
				handler = (SiteHandler) v.getTag();
			}
			handler.siteName.setText(ts.getMC());
			handler.addr.setText("地址：" + ts.getAddr());
			// A site shows as added when its id is a key in TrainActivity.trainMap; a missing key
			// keeps 添加 enabled.
			Integer trainId = TrainActivity.trainMap.get(ts.getId());
			if (trainId == null) {
				handler.addBtn.setText("添加");
				handler.addBtn.setEnabled(true);
			} else {
				handler.addBtn.setText("已加");
				handler.addBtn.setEnabled(false);
			}
			handler.addBtn.setTag(position);
			return v;
		}

	}

	@Override
	protected void setTitleFunc() {
		setTitle("训练场");
	}

	@Override
	protected void setActionBarButtonFunc() {
		this.addLeftButton(Config.abBack.clone());
		this.addRightButton(new ImageTextButton(this, 10, "选择", null));
	}

	@Override
	protected void actionBarButtonCallBack(int id, View v, Event e) {
		switch (id) {
		// Id 0 closes with 10003 and no data extra, so a caller reading BACK_DATA gets nothing.
		case 0:
			setResult(RESULT_OK);
			finish();
			break;

		case 10:
			// Areas load once and later taps reuse diss. An empty result leaves diss empty, so the
			// next tap queries again.
			if (diss.size() > 0) {
				showDis();
				return;
			}
			if (plash == null) {
				break;
			}
			// postCode needs at least four characters for substring(0, 4), which runs before the
			// two-character check. Example: 123456 filters DM by '1234', or by '12' when
			// Tools.isProviceForCityNum(postCode) is true.
			String postCode = plash.getDistrictDM();
			String where = "IsDel = 0 and substr(DM, 1, 4) = '"
					+ postCode.substring(0, 4) + "'";
			if (Tools.isProviceForCityNum(postCode)) {
				where = "IsDel = 0 and substr(DM, 1, 2) = '"
						+ postCode.substring(0, 2) + "'";
			}
			Loading.show(this);
			PublicDBManager.getInstance(this).queryList(DistrictData.class,
					"laio_district", where, null,
					new DBCallBack<DistrictData>() {

						@Override
						public void onCallBackList(List<DistrictData> list) {
							diss.clear();
							int cnt = list.size();
							for (int i = 0; i < cnt; i++) {
								DistrictData item = list.get(i);
								// Areas whose name starts with 市辖 are left out of the popup.
								if (!item.getMC().startsWith("市辖"))
									diss.add(item);
							}
							showDis();
							Loading.close();
						}
					});
			break;
		}
	}

}
