/*
 * Vehicle tab of the profile screen: every time its view is built it sends request 10019 with no
 * body, and the reply, routed by messageBack to parseCarInfo, is rendered as HTML into one text
 * view. Nothing is cached, so each visit fetches again.
 */
package com.fentetro.laio.activity.me;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseFragment;
import com.fentetro.laio.data.me.CarDocInfoData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;

/**
 * 我的个人信息
 * 
 */
public class MyInfoNewFragmentThree extends BaseFragment implements IResponseListener {
	private CarDocInfoData cdidata;
	private TextView mTxtCarDocInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		final View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.myinfofragmentthree, container, false);
		// The text view is bound before the request is sent, because the reply writes into it.
		mTxtCarDocInfo = (TextView) view.findViewById(R.id.txtCarDocInfo);
		loaddata();
		return view;
	}
	
	private void loaddata() {
		getCarInfo(); // 车辆信息
	}
	
	public void getCarInfo() {
		DataLoadTask.getInstance().loadData((short) 10019, null, this);
	}
	
	public void loadview(CarDocInfoData data) {
		mTxtCarDocInfo.setText(Html.fromHtml(data.CarInfo));
	}
	
	@Override
	public void messageBack(int code, String result) {
		switch (code) {
			case 10019:
				parseCarInfo(result);
				break;
			default:
				super.messageBack(code, result);
				break;
		}
	}

	public void parseCarInfo(String result) {
		cdidata = JSON.parseObject(result, CarDocInfoData.class);
		// A null parse leaves the previous text in place.
		if (cdidata != null) {
			loadview(cdidata);
		}
	}
}
