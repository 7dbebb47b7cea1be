/*
 * Shows the signed-in coach's profile and vehicle text on one screen. initView binds the views,
 * then either renders the coach record cached in ConfigallTea.coachInfoData or requests it with
 * code 10017, and always requests vehicle text with code 10019. Replies arrive in messageBack,
 * which routes by code to parseCoachInfo or parseCarInfo. The coach parser also refills the shared
 * cache that the fragments in this package read. Each request opens the wait dialog and each
 * parser closes it.
 */
package com.fentetro.laio.activity.me;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.ImageLoaderUtil;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.me.CarDocInfoData;
import com.fentetro.laio.data.me.CoachInfoData;
import com.fentetro.laio.model.member.Member;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.sdk.LvView;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

public class MyInfoNewActivity extends BaseTeaActivity {

	private ImageView mImgCoachPic;
	private TextView mTvCoachAccount;
	private TextView mTvCoachName;
	private TextView mTvCoachPhone;
	private LvView mLvViewStuEvaluate;
	private TextView mTxtCoachInfo; // 教练信息
	private TextView mTxtCarCardInfo; // 证件信息
	private TextView mTxtCarDocInfo; // 车辆信息
	private int ObjectType = 1;

	/**
	 * Receives replies to requests sent with this activity as listener; codes other than 10017 and
	 * 10019 go to the base class.
	 */
	@Override
	public void messageBack(int code, String result) {
		switch (code) {
			case 10017:
				parseCoachInfo(result);
				break;
			case 10019:
				parseCarInfo(result);
				break;
			default:
				super.messageBack(code, result);
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_info_new);
		initView();
	}

	public void initView() {

		mImgCoachPic = (ImageView) findViewById(R.id.imgCoachPic);
		mTvCoachAccount = (TextView) findViewById(R.id.tvCoachAccount);
		mTvCoachName = (TextView) findViewById(R.id.tvCoachName);
		mTvCoachPhone = (TextView) findViewById(R.id.tvCoachPhone);
		mLvViewStuEvaluate = (LvView) findViewById(R.id.lvView_stu_evaluate);
		mTxtCoachInfo = (TextView) findViewById(R.id.txtCoachInfo);
		mTxtCarCardInfo = (TextView) findViewById(R.id.txtCarCardInfo);
		mTxtCarDocInfo = (TextView) findViewById(R.id.txtCarDocInfo);

		// A record cached by an earlier 10017 reply, here or in a fragment, skips the request;
		// getCarInfo still runs either way, since vehicle text is not cached.
		if (ConfigallTea.coachInfoData != null) {
			loadView(ConfigallTea.coachInfoData);
		} else {
			getCoachInfo(); // 教练信息
		}

		getCarInfo(); // 车辆信息

	}

	/**
	 * Null data leaves the views untouched; MasterInfo and CardInfo must be non-null once data is,
	 * since both are split directly.
	 */
	public void loadView(CoachInfoData data) {

		if (data != null) {
			if (!TextUtils.isEmpty(data.MasterPicURL)) {
				ImageLoaderUtil.displayImage(
						data.MasterPicURL,
						mImgCoachPic,
						R.drawable.icon_default_head);
			}

			mTvCoachAccount.setText(data.MasterAccount);
			mTvCoachName.setText(data.MasterName);
			mTvCoachPhone.setText(data.MasterPhone);
			mLvViewStuEvaluate.setLv(Member.getLv(data.MasterRecommendIndex));
			// MasterInfo is split on "<br>". A single piece is shown as plain text. Otherwise at
			// most five pieces are joined back, with the second piece masked as below.
			String[] masterinfo = data.MasterInfo.split("<br>");
			// split drops trailing empty pieces, so text like "abc<br>" also takes this path and
			// is shown raw, without HTML rendering.
			if (masterinfo.length == 1) {
				mTxtCoachInfo.setText(data.MasterInfo);
			} else {
				String replaceidcard = "";
				// For a 23-character piece, substring(11, 19) is the eight characters at indexes
				// 11 to 18, and eight asterisks replace them, so the length stays 23.
				if (masterinfo[1].length() == 23) {
					replaceidcard = masterinfo[1].replace(
							masterinfo[1].substring(11, 19),
							"********");
				} else if (masterinfo[1].length() > 8) {
					// Example: a 12-character piece "ABCDEFGHWXYZ" becomes "ABCDEFGH****".
					replaceidcard = masterinfo[1].replace(
							masterinfo[1].substring(masterinfo[1].length() - 4,
									masterinfo[1].length()), "****");
				} else {
					replaceidcard = masterinfo[1];
				}
				masterinfo[1] = replaceidcard;
				// Seven pieces, for instance, are cut to five, and Html.fromHtml turns the
				// rejoined "<br>" separators into line breaks.
				String replaceMasterInfo = TextUtils.join("<br>",
						Arrays.copyOf(masterinfo, Math.min(masterinfo.length, 5)));
				mTxtCoachInfo.setText(Html.fromHtml(replaceMasterInfo));
			}

			// CardInfo follows the same scheme with other limits: a 24-character second piece has
			// indexes 12 to 19 masked, a piece longer than 9 characters loses its last four, and
			// up to eight pieces are kept.
			String[] cardinfo = data.CardInfo.split("<br>");
			if (cardinfo.length == 1) {
				mTxtCarCardInfo.setText(data.CardInfo);
			} else {
				String replacecard = "";
				if (cardinfo[1].length() == 24) {
					replacecard = cardinfo[1].replace(
							cardinfo[1].substring(12, 20), "********");
				} else if (cardinfo[1].length() > 9) {
					replacecard = cardinfo[1].replace(
							cardinfo[1].substring(cardinfo[1].length() - 4,
									cardinfo[1].length()), "****");
				} else {
					replacecard = cardinfo[1];
				}
				cardinfo[1] = replacecard;
				String replaceCardInfo = TextUtils.join("<br>",
						Arrays.copyOf(cardinfo, Math.min(cardinfo.length, 8)));
				mTxtCarCardInfo.setText(Html.fromHtml(replaceCardInfo));
			}
		}
	}

	public void getCoachInfo() {
		String MasterUUID = ConfigAll.UserUUID;
		// With an empty UserUUID no request is sent and no wait dialog opens, so the coach views
		// stay blank.
		if (!TextUtils.isEmpty(MasterUUID)) {
			JSONObject js = new JSONObject();
			try {
				js.put("ObjectType", ConfigallTea.ObjectType);
				js.put("MasterUUID", MasterUUID);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			showWaitDialog();
			// The body holds ObjectType and MasterUUID; a JSONException from put is only logged
			// and the body is sent as built so far.
			DataLoadTask.getInstance().loadData((short) 10017, js.toString(),
					this);
		}
	}

	public void parseCoachInfo(String result) {
		closeWaitDialog();
		// Only a non-null parse replaces the shared cache and repaints; otherwise the cache and
		// views are left as they were.
		CoachInfoData data = JSON.parseObject(result, CoachInfoData.class);
		if (data != null) {
			ConfigallTea.coachInfoData = data;
			loadView(data);
		}
	}

	public void getCarInfo() {
		showWaitDialog();
		DataLoadTask.getInstance().loadData((short) 10019, null, this);
	}

	public void parseCarInfo(String result) {
		closeWaitDialog();
		CarDocInfoData data = JSON.parseObject(result, CarDocInfoData.class);
		if (data != null) {
			mTxtCarDocInfo.setText(Html.fromHtml(data.CarInfo));
		}
	}

	@Override
	protected void setTitleFunc() {
		setTitle("我的信息");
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


}
