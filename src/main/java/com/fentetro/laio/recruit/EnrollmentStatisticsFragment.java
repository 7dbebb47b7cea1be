/*
 * Shows the referral statistics list: onCreateView inflates the layout, binds an
 * EnrollmentStatisticsAdapter to the pull-to-refresh list, and immediately asks it to load request
 * 8743.
 */
package com.fentetro.laio.recruit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseFragment;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.widget.CustomPullRefreshListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请返款收益业面，统计页面
 * 
 */
public class EnrollmentStatisticsFragment extends BaseFragment implements
		IResponseListener {

	private CustomPullRefreshListView mOneListView;
	private EnrollmentStatisticsAdapter esAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.enrollmentstatistics, container, false);
		mOneListView = (CustomPullRefreshListView) view
				.findViewById(R.id.cprListView_enrollStatis);
		// The adapter must exist before loadData runs, since loadData sends through it.
		esAdapter = new EnrollmentStatisticsAdapter(getActivity(),
				mOneListView);
		loadData();
		return view;
	}

	private void loadData() {
		JSONObject jsonObject = new JSONObject();
		try {
			// The body sent with 8743 is ObjectType 1 and an empty StuUUID.
			jsonObject.put("ObjectType", 1);
			jsonObject.put("StuUUID", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		esAdapter.loadData(jsonObject, (short) 8743);
	}

}
