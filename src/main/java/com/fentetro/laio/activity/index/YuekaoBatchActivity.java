/*
 * Searches exam batches through four cascading spinners: subject, batch date, car type and exam
 * ground. On creation it sends request 9217 with no payload. getData flattens the nested reply
 * into jagged arrays indexed subject → batch → car type → ground. The selection listener keeps the
 * three index fields as the current path and refills the lower spinners from those arrays. The
 * search button checks that every level has a value, then passes the chosen texts to
 * YuekaoStudentActivity.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.BatchDateData;
import com.fentetro.laio.data.CarTypeData;
import com.fentetro.laio.data.GroundData;
import com.fentetro.laio.data.index.YueKaoBatchData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.widget.Widget_Button;
import com.fentetro.laio.widget.Widget_Spinner;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学员约考查询
 */
public class YuekaoBatchActivity extends BaseTeaActivity{
	private YueKaoBatchData mData;

	@Override
	public void messageBack(int what, String json) {
		switch (what) {
		// The dialog is closed before parsing. Any parse or fill error is only printed, and the
		// spinners keep their earlier contents.
		case 9217: // 远程获取约考批次数据
			closeWaitDialog();
			try {
				JSONObject jsonObjs = new JSONObject(json);
				getData(jsonObjs);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			super.messageBack(what, json);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yuekao_batch);

		yuekaobatch_spinTestSub = (Widget_Spinner) findViewById(R.id.yuekaobatch_spinTestSub);
		yuekaobatch_spinBatchDate = (Widget_Spinner) findViewById(R.id.yuekaobatch_spinBatchDate);
		yuekaobatch_spinCarType = (Widget_Spinner) findViewById(R.id.yuekaobatch_spinCarType);
		yuekaobatch_spinGround = (Widget_Spinner) findViewById(R.id.yuekaobatch_spinGround);
		yuekaobatch_spinDanwei = (Widget_Spinner) findViewById(R.id.yuekaobatch_spinDanwei);
		yuekaobatch_btnSearch = (Widget_Button) findViewById(R.id.yuekaobatch_btnSearch);
		yuekaobatch_btnSearch.setOnClickListener(onClickListener);
		
		yuekaobatch_spinTestSub.setOnItemSelectedListener(onItemSelectedListener);
		yuekaobatch_spinBatchDate.setOnItemSelectedListener(onItemSelectedListener);
		yuekaobatch_spinCarType.setOnItemSelectedListener(onItemSelectedListener);
		yuekaobatch_spinGround.setOnItemSelectedListener(onItemSelectedListener);
		
		// Must come after the spinners are looked up, because the reply fills them in getData.
		getYueKaoBatchInfo();

	}

	
	
	private void getYueKaoBatchInfo() {
		showWaitDialog();
		// The batch list request carries no body (null payload).
		DataLoadTask.getInstance().loadData((short) 9217, null,
				YuekaoBatchActivity.this);
	}

	
	public void getData(JSONObject jsonObjs) throws JSONException {
		// If initDataList returns null, the arrays and spinners are left unchanged.
		mData = YueKaoBatchData.initDataList(jsonObjs);
		if (mData != null) {
			//1 初始化数组
			int InfoSize = mData.InfoList.size();
			arrTestSub = new String[InfoSize];
			arrBatchDate = new String[InfoSize][];
			arrCarType = new String[InfoSize][][];
			arrGround = new String[InfoSize][][][];
			//2 【重点为数组赋值】
			if (mData.InfoList.size() != 0) {
				YueKaoBatchData.Info info;
				BatchDateData batchDate;
				CarTypeData carType;
				GroundData ground;
				//3 【科目】
				for (int Sub = 0; Sub < InfoSize; Sub++) {
					info = mData.InfoList.get(Sub);
					arrTestSub[Sub] = info.getTestSub();
					int BatchDateSize = info.getBatchDateList().size();
					arrBatchDate[Sub] = new String[BatchDateSize];
					arrCarType[Sub] = new String[BatchDateSize][];
					arrGround[Sub] = new String[BatchDateSize][][];
					//4 【批次】
					for (int Batch = 0; Batch < BatchDateSize; Batch++) {
						batchDate = (BatchDateData) info.getBatchDateList().get(Batch);
						arrBatchDate[Sub][Batch] = batchDate.getBatchDate();
						int CarTypeSize = batchDate.getCarTypeList().size();
						arrCarType[Sub][Batch] = new String[CarTypeSize];
						arrGround[Sub][Batch] = new String[CarTypeSize][];
						//5 【车型】
						for (int CarType = 0; CarType < CarTypeSize; CarType++) {
							carType = (CarTypeData) batchDate.getCarTypeList().get(CarType);
							arrCarType[Sub][Batch][CarType] = carType.getCarType();
							int GroundSize = carType.getGroundList().size();
							arrGround[Sub][Batch][CarType] = new String[GroundSize];
							//6 【场地】
							for (int Ground = 0; Ground < GroundSize; Ground++) {
								ground = (GroundData) carType.getGroundList().get(Ground);
								arrGround[Sub][Batch][CarType][Ground] = ground.getGround();
							}
						}
					}
				}
				// Seeds every spinner with the first entry at each level, which matches the index
				// fields' starting value of 0. This reads arrCarType[0][0] and arrGround[0][0][0],
				// so the first subject needs at least one batch, and that batch needs at least one
				// car type.
				yuekaobatch_spinTestSub.setList(arrTestSub, 0);
				yuekaobatch_spinBatchDate.setList(arrBatchDate[0], 0);
				yuekaobatch_spinCarType.setList(arrCarType[0][0], 0);
				yuekaobatch_spinGround.setList(arrGround[0][0][0], 0);
				yuekaobatch_spinDanwei.setList(arrDanwei, 0);

			}
		}
	}

	private AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// A change at one level resets the indices of every lower level to 0 and refills the
			// lower spinners from the new path. For example, picking subject 1 loads
			// arrBatchDate[1], then arrCarType[1][0], then arrGround[1][0][0].
			switch (view.getId()) {
			case R.id.yuekaobatch_spinTestSub:
				indexTestSub = position;
				indexBatchDate = 0;
				indexCarType = 0;

				yuekaobatch_spinBatchDate.setList(arrBatchDate[indexTestSub], 0);
				yuekaobatch_spinCarType.setList(arrCarType[indexTestSub][indexBatchDate], 0);
				yuekaobatch_spinGround.setList(arrGround[indexTestSub][indexBatchDate][indexCarType], 0);
				break;
			case R.id.yuekaobatch_spinBatchDate:
				indexBatchDate = position;
				indexCarType = 0;

				yuekaobatch_spinCarType.setList(arrCarType[indexTestSub][indexBatchDate], 0);
				yuekaobatch_spinGround.setList(arrGround[indexTestSub][indexBatchDate][indexCarType], 0);
				break;
			case R.id.yuekaobatch_spinCarType:
				indexCarType = position;

				yuekaobatch_spinGround.setList(arrGround[indexTestSub][indexBatchDate][indexCarType], 0);
				break;
			default:
				break;
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.yuekaobatch_btnSearch:
				Intent intent = new Intent(YuekaoBatchActivity.this, YuekaoStudentActivity.class);
				String KeMu = yuekaobatch_spinTestSub.getText();
				String BatchDate = yuekaobatch_spinBatchDate.getText();
				String CarType = yuekaobatch_spinCarType.getText();
				String Ground = yuekaobatch_spinGround.getText();
				// Checked in order: subject, batch, car type, ground. Only the first null gets a
				// prompt, and nothing is launched. The unit is not checked and is passed on as it
				// is.
				if (KeMu == null) {
					showPrompt("科目不能为空，请填写！");
				} else if (BatchDate == null) {
					showPrompt("名额批次不能为空，请填写！");
				} else if (CarType == null) {
					showPrompt("分配车型不能为空，请填写！");
				} else if (Ground == null) {
					showPrompt("考试场地不能为空，请填写！");
				} else {
					// The extra keys "KeMu", "BatchDate", "CarType", "Ground" and "Danwei" must
					// match what YuekaoStudentActivity reads.
					intent.putExtra("KeMu", KeMu);
					intent.putExtra("BatchDate", BatchDate);
					intent.putExtra("CarType", CarType);
					intent.putExtra("Ground", Ground);
					intent.putExtra("Danwei", yuekaobatch_spinDanwei.getText());
					startActivity(intent);
				}

				break;
			default:
				break;
			}
		}
	};
	Widget_Spinner yuekaobatch_spinTestSub, yuekaobatch_spinBatchDate, yuekaobatch_spinCarType,
			yuekaobatch_spinGround, yuekaobatch_spinDanwei;
	Widget_Button yuekaobatch_btnSearch;

	String[] arrTestSub, arrDanwei; // 科目、单位
	String[][] arrBatchDate; 	// 名额批次
	String[][][] arrCarType; 	// 分配车型
	String[][][][] arrGround; 	// 考试场地

	/**
	 * Current path into the jagged arrays. These stay within bounds because each parent change
	 * resets its children to 0.
	 */
	int indexTestSub = 0;
	int indexBatchDate = 0;
	int indexCarType = 0;


	@Override
	protected void setTitleFunc() {
		setTitle("学员约考查询");
	}

	@Override
	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
	}

	@Override
	protected void actionBarButtonCallBack(int btnId, View v, Event e) {
		switch (btnId) {
		case 0:
			// Button id 0 closes the screen without setting a result.
			finish();
			break;
		default:
			break;
		}
	}
}
