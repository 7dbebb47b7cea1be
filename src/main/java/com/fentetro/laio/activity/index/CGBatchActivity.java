/*
 * Loads batch details from the server with request 8962 and fills three spinners: batch date,
 * subject and car type. arrBatchDate and arrCartype are parallel arrays, so the car types for date
 * i are in arrCartype[i]. Picking a date refills the car-type spinner from that row. Search passes
 * the three selected texts and OperateType to CGStudentActivity.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.index.CGBatchData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.widget.Widget_Button;
import com.fentetro.laio.widget.Widget_Spinner;
import com.fentetro.sdk.widget.base.Event;

import java.util.List;

import org.json.JSONObject;

public class CGBatchActivity extends BaseTeaActivity 
{
	Widget_Spinner cgbatch_spinBatchDate, cgbatch_spinKemu, cgbatch_spinCarType;
	Widget_Button cgbatch_btnSearch;
	/**
	 * Read from the intent and forwarded unchanged to CGStudentActivity.
	 */
	int OperateType;
	String[] arrBatchDate;
	String[] arrKemu;
	/**
	 * One row per batch date, in the same order as arrBatchDate; row lengths vary with each date's
	 * car types.
	 */
	String[][] arrCartype;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cg_batch);
		
		OperateType = getIntent().getIntExtra("OperateType", 0);
		
		cgbatch_spinBatchDate = (Widget_Spinner) findViewById(R.id.cgbatch_spinBatchDate);
		cgbatch_spinKemu = (Widget_Spinner) findViewById(R.id.cgbatch_spinKemu);
		cgbatch_spinCarType = (Widget_Spinner) findViewById(R.id.cgbatch_spinCarType);
		cgbatch_btnSearch = (Widget_Button) findViewById(R.id.cgbatch_btnSearch);
		cgbatch_btnSearch.setOnClickListener(onClickListener);

		cgbatch_spinBatchDate.setOnItemSelectedListener(onItemSelectedListener);

		// The subject spinner offers a single fixed entry.
		arrKemu = new String[] { "科目一" };
		cgbatch_spinKemu.setList(arrKemu, 0);

		// Sent after the listeners are set, so the reply can fill spinners that are already wired.
		CMD_COACH_GETCGBESPEAKBATCHINFO();
	}



	// 取车管（预约、取消预约、预约查询）批次明细
	private void CMD_COACH_GETCGBESPEAKBATCHINFO() {
		showWaitDialog();
		// The request carries no body; the reply arrives in messageBack under code 8962.
		DataLoadTask.getInstance().loadData((short) 8962, null, this);
	}
	
	@Override
	protected void setTitleFunc() {
		setTitle("车管预约查询");
	}
	
	@Override
	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
	}

	@Override
	protected void actionBarButtonCallBack(int id, View v, Event e) {
		switch(id){
		case 0:
			finish();
			break;
		}
	}

	@Override
	public void messageBack(int code, String result) 
	{
		switch (code) 
		{
		// 取车管（预约、取消预约、预约查询）批次明细
		case 8962:
			closeWaitDialog();
			try 
			{
				JSONObject jsonObjs = new JSONObject(result);
				List<CGBatchData.Info> infoList = CGBatchData.initDataList(jsonObjs);
				arrBatchDate = new String[infoList.size()];
				// Only the outer length is known here; each inner array is sized from that date's
				// car-type list.
				arrCartype = new String[infoList.size()][];
				for (int i = 0; i < infoList.size(); i++) 
				{
					CGBatchData.Info info = infoList.get(i);
					
					String BatchDate = info.getBatchDate();
					arrBatchDate[i] = BatchDate;
					
					List<CGBatchData.Info.CarType> carTypes = info.getCarTypeList();
					arrCartype[i] = new String[carTypes.size()];
					for (int j = 0; j < carTypes.size(); j++) 
					{
						CGBatchData.Info.CarType carType = carTypes.get(j);
						arrCartype[i][j] = carType.getCarType();
					}
				}

				cgbatch_spinBatchDate.setList(arrBatchDate, 0);
				// Starts with the first date's car types to match the date spinner's initial
				// selection at index 0. An empty reply throws here and falls into the catch,
				// leaving the car-type spinner unfilled.
				cgbatch_spinCarType.setList(arrCartype[0], 0);
				
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			break;

		default:
			// Only codes other than 8962 reach the base class handler.
			super.messageBack(code, result);
			break;
		}
	}
	
	
	
	
	
	private AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> arg0, android.view.View arg1,
				int arg2, long arg3) {

			switch (arg1.getId()) {

			case R.id.cgbatch_spinBatchDate: 
			{
				// arg2 is the position in the date list, which is also the row index in
				// arrCartype.
				cgbatch_spinCarType.setList(arrCartype[arg2], 0);
				break;
			}

			default:
				break;
			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	};
	
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.cgbatch_btnSearch: 
			{
				Intent intent = new Intent(CGBatchActivity.this, CGStudentActivity.class);
				intent.putExtra("OperateType", OperateType);
				// The spinners' display texts are sent, not their positions.
				intent.putExtra("BatchDate", cgbatch_spinBatchDate.getText());
				intent.putExtra("Kemu", cgbatch_spinKemu.getText());
				intent.putExtra("CarType", cgbatch_spinCarType.getText());
				startActivity(intent);
				break;
			}

			default:
				break;
			}

		}
	};
}
