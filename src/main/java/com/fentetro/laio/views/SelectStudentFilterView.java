/*
 * Builds a panel with two modes that share the static StuType and the ConfigallTea.isExamination
 * flag: a class list filled by request 5446, and a pull-to-refresh student list filled by request
 * 5447 through its own adapter. Clicking a class, or searching from the class list, sets the flag
 * and switches to the student list. tv_left either switches back and reloads the classes or, when
 * the classes are already shown, toggles the activity's menu. Responses to 5446 come back through
 * messageBack.
 */
package com.fentetro.laio.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.adapter.MyStudentClassAdapter;
import com.fentetro.laio.adapter.MyStudentClassListAdapter;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.data.index.MyStudentClassData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.widget.CustomPullRefreshListView;
import com.fentetro.sdk.utils.Loading;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectStudentFilterView implements View.OnClickListener,IResponseListener {

	private Context mContext;
	private View contentView;
	private ExaminationActivity mActivity;
	private ListView mLvClassStu;
	private MyStudentClassAdapter mAdapter;
	private LinearLayout mView;
	private EditText searchEt;
	private ImageButton searchBtn;
	private TextView tv_left;
	private CustomPullRefreshListView pullListView;
	private MyStudentClassListAdapter mListAdapter;
	//班级类型
	public static int StuType =0 ;
	 
	/**
	 * The layout is inflated without a parent, so the caller must add getContentView() to its own
	 * layout.
	 */
	public SelectStudentFilterView(Context context,ExaminationActivity activity) {
		mContext = context;
		mActivity = activity;
		contentView = LayoutInflater.from(mContext).inflate(R.layout.selectstudentfilter, null);
		initView();
	}
	public void initView(){
		mLvClassStu = (ListView) contentView.findViewById(R.id.list_Student);
		mView = (LinearLayout)contentView.findViewById(R.id.llay_empty);
		mAdapter = new MyStudentClassAdapter(mContext);
		mLvClassStu.setAdapter(mAdapter);
		mLvClassStu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The item is read before clearList empties the adapter, and its StuType is kept
				// so a later search in the student list filters by the same class.
				MyStudentClassData.Info data = mAdapter.getItem(position);
				mLvClassStu.setVisibility(View.GONE);
				mView.setVisibility(View.GONE);
				pullListView.setVisibility(View.VISIBLE);
				mAdapter.clearList();
				tv_left.setVisibility(View.VISIBLE);
				// With the flag set, tv_left goes back to the classes instead of toggling the
				// menu.
				ConfigallTea.isExamination = true;
				StuType = data.StuType;
				loadData(data.StuType, "");
			}
		});
		ImageView imgEmpty = (ImageView)mView.findViewById(R.id.img_Empty_data);
		TextView tvEmpty = (TextView)mView.findViewById(R.id.tv_Empty_data);
		imgEmpty.setImageResource(R.drawable.icon_add_stu_tip);
		tvEmpty.setText("您还没有学员哦！请在我的学员中添加");
		// The list shows mView whenever its adapter is empty, which setList uses when it clears
		// the list.
		mLvClassStu.setEmptyView(mView);
		searchEt = (EditText) contentView.findViewById(R.id.edt_Search);
		searchBtn = (ImageButton) contentView.findViewById(R.id.ibtn_Search);
		tv_left = (TextView) contentView.findViewById(R.id.tv_left);
		searchBtn.setOnClickListener(this);
		tv_left.setOnClickListener(this);
		getStudentTotalList();
		pullListView = (CustomPullRefreshListView) contentView.findViewById(R.id.pull_listView);
		mListAdapter = new MyStudentClassListAdapter(mContext, pullListView);
		// The student list starts hidden until a class is picked or a search runs.
		pullListView.setVisibility(View.GONE);
	}
	//获取教练的全部学员数量
		private void getStudentTotalList(){
			// Old classes are cleared so they do not show while the new request is pending.
			mAdapter.clearList();
			DataLoadTask.getInstance().loadData(Short.valueOf((short) 5446), null, this);
		}
	private void loadData(int stuType,String condition) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("StuType", stuType);
			jsonObject.put("Condition",condition);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A JSONException above is only printed, so the request still goes out with whatever keys
		// were added.
		mListAdapter.loadData(jsonObject,(short) 5447);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			if(ConfigallTea.isExamination){
				mLvClassStu.setVisibility(View.VISIBLE);
				mView.setVisibility(View.VISIBLE);
				pullListView.setVisibility(View.GONE);
				ConfigallTea.isExamination = false;
				getStudentTotalList();
			}else{
				ExaminationActivity.menu.toggle(true);
			}
			break;
		case R.id.ibtn_Search:
			if (ConfigallTea.isExamination) {
				loadData(StuType, searchEt.getText().toString());
			}else{
				// Searching from the class list uses type 0 with the typed text, then switches to
				// the student list as a class click does.
				loadData(0, searchEt.getText().toString());
				mLvClassStu.setVisibility(View.GONE);
				mView.setVisibility(View.GONE);
				pullListView.setVisibility(View.VISIBLE);
				ConfigallTea.isExamination = true;
				mAdapter.clearList();
			}

      
			break;
		}
	}
	public View getContentView() {
		return contentView;
	}
	
	private void setList(List<MyStudentClassData.Info> infoList){
		if(infoList!=null){
			int count = 0;
			// Counts classes whose StuNo is below 1; with StuNo 0, 0, 0 the count is 3 of 3, so
			// the list is cleared and the empty view shows, while with 0, 2, 0 the count is 2 of 3
			// and all three are kept.
			for (int i = 0; i < infoList.size(); i++) {
				if(infoList.get(i).StuNo<1){
					count ++;
				}
			}
			if(count>=infoList.size()){
				infoList.clear();
			}
		}
		// A null list is passed on unchanged.
		mAdapter.setList(infoList);
	}
	@Override
	public void messageBack(int code, String result) {
		MyStudentClassData infoList = null;
		switch(code){
		case 5446: {
			Loading.close();
			try {
				infoList = JSON.parseObject(result,
						MyStudentClassData.class);
				// A parse failure, or a null parse result, is caught here and only printed,
				// leaving the class list as it was cleared.
				setList(infoList.info);
			} catch (Exception e) {
				e.printStackTrace();
			}

			}
		}

	}

		/**
		 * Length callbacks and failures are ignored, so a failed request leaves the class list
		 * cleared.
		 */
		@Override
		public void messageBack(int code, int lenght, int tcplenght) {

		}

		@Override
		public void messageBackFailed(int errorCode, String error) {

		}


}
