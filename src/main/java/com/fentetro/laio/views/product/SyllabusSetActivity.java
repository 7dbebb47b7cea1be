/*
 * Lets a coach build a weekly timetable on a grid, either publishing new slots or editing and
 * withdrawing published ones. The date listener sets curBeginDate and curKey and loads the week
 * once; after that the adapter paints each cell from weekSyllabusMap. Clicking a cell either
 * toggles a new cell into state 5 or opens a published cell, whose detail fills the form through
 * resetView. submit and clean send requests through Product, and all server replies come back
 * through messageBack, keyed by request code. A successful set (10336) or delete (10337) clears
 * every cache, so each week is fetched again.
 */
package com.fentetro.laio.views.product;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.me.TrainAddressActivity;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.TrainAddressData;
import com.fentetro.laio.model.member.KeBiaoOtherPlanList;
import com.fentetro.laio.model.member.KeBiaoOtherPlanList.KeBiaoOtherPlan;
import com.fentetro.laio.model.member.Member;
import com.fentetro.laio.model.member.MemberProtos.LoadAuthInfoRes;
import com.fentetro.laio.model.member.MemberProtos.TrainItem;
import com.fentetro.laio.model.member.MemberProtos.TrainListRes;
import com.fentetro.laio.model.member.Train;
import com.fentetro.laio.model.product.Product;
import com.fentetro.laio.model.product.ProductProtos.SDTestSubBuf;
import com.fentetro.laio.model.product.ProductProtos.SDTimeBuf;
import com.fentetro.laio.model.product.ProductProtos.SyllabusDateBuf;
import com.fentetro.laio.model.product.ProductProtos.SyllabusDetailRes;
import com.fentetro.laio.model.product.ProductProtos.SyllabusListBuf;
import com.fentetro.laio.model.product.ProductProtos.SyllabusLoadRes;
import com.fentetro.laio.model.product.ProductProtos.SyllabusStdRes;
import com.fentetro.laio.model.product.ProductProtos.SyllabusTimeBuf;
import com.fentetro.laio.widget.OptionTab;
import com.fentetro.laio.widget.OptionTab.OptionTabChangeListener;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.layout.AutoLinearLayout;
import com.fentetro.sdk.widget.layout.AutoLinearLayout.CheckState;
import com.fentetro.sdk.widget.table.SyllabusLayout;
import com.fentetro.sdk.widget.table.SyllabusLayout.SyllabusAdapter;
import com.fentetro.sdk.widget.table.SyllabusLayout.onDateChangeListener;
import com.fentetro.sdk.widget.table.onTableClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * All state lives in this activity: per-week cell maps, the list of new cells, the published cell
 * being edited, and the form selections read by submit.
 */
public class SyllabusSetActivity extends BaseTeaActivity implements
		android.view.View.OnClickListener {

	private SyllabusLayout syllabusLl;
	private ImageView addIv, subIv;
	private TextView trainingTv, subTv, cleanTv;
	private EditText timeLongEt;
	private AutoLinearLayout testSubLl, timeLl;
	private TextView multiTv, oneTv;
	private LinearLayout trainingGroundLl,linearlayout_morepeople;
	private Drawable checkedDrawable, normalDrawable;
	/**
	 * Pixel gap used both as chip padding and as spacing inside the chip layouts.
	 */
	private int gap;
	private Product product;
	/**
	 * Milliseconds per day, 1000*60*60*24 = 86,400,000, which fits in an int; used to turn a
	 * column into a date and a date back into a column.
	 */
	private final long day = 1000 * 60 * 60 * 24;

	/**
	 * yyyy-MM-dd
	 */
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Parses the detail's deadline, which carries hours and minutes, unlike df.
	 */
	private SimpleDateFormat dm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	//----其他安排
	private OptionTab mOptionTab;
	private	LinearLayout mQitaanpai;
	private LinearLayout mKebiaoanpai;
	String[] tabTitles = new String[] { "培训科目", "其他安排" };

	/**
	 * 其他安排
	 */
	KeBiaoOtherPlanList mOtherPlan = null;
	AutoLinearLayout mOtherPlanReas = null;
	EditText mEtPlan=null;
	/**
	 * 当前课表日期
	 */
	private Date curBeginDate;
	/**
	 * Always the df-formatted curBeginDate; both are set together by the date listener, and
	 * getWeekMap and the adapter depend on them.
	 */
	private String curKey;// 周Map对应的key yyyy-MM-dd
	/**
	 * Built when a published cell is clicked and read when the 10339 detail reply arrives, so the
	 * reply is filed under the most recently clicked cell.
	 */
	private String curColKey;// 当前点击的单元格key yyyy-MM-dd:上中下:周一到周日
	
	/**
	 * An empty value means new cells are being set; a non-empty value is the UUID of the published
	 * product being edited, and submit uses its length to choose between the two.
	 */
	private String timeTableUUID = "";
	/**
	 * 上次选中的单元格是否在当前显示的周内
	 */
	private boolean isThisWeek = true;
	/**
	 * timeFrame is the grid row (1 to 3) of the current selection and indexes the time arrays as
	 * timeFrame-1; selectedAllDay counts new cells currently in state 5.
	 */
	private int tColor1 = Color.rgb(255, 255, 255), timeFrame = 1,
			selectedAllDay = 0;

	/**
	 * 已设置的课表 Map<周yyyy-MM-dd,Map<row:col,课表>>
	 */
	private Map<String, Map<String, Syllabus>> weekSyllabusMap = new HashMap<String, Map<String, Syllabus>>();
	/**
	 * yyyy-MM-dd,yyyy-MM-dd
	 */
	private Map<String, String> isLineMap = new HashMap<String, String>();
	/**
	 * 新建的课表单元格列表
	 */
	private List<Syllabus> syllabusList = new ArrayList<SyllabusSetActivity.Syllabus>();
	/**
	 * 当前编辑的课表单元格
	 */
	private Syllabus resetSyllabus;
	/**
	 * 当前编辑的产品
	 */
	private SyllabusDetailRes resetDetail;
	/**
	 * Map<yyyy-MM-dd:上中下:周一到周日,SyllabusData>
	 */
	private Map<String, SyllabusDetailRes> detailMap = new HashMap<String, SyllabusDetailRes>();
	private int curRow = 0, curCol = 0;
	/**
	 * 学时/人数，人数:0，学时:1
	 */
	private int trainType = 0;
	/**
	 * 科二：2
	 */
	private String testSubId = "2";
	/**
	 * 科目
	 */
	private String[][] testSubStr = { { "2,3", "学员自选" }, { "2", "科目二场地" },
			{ "3", "科目三道路" } };
	/**
	 * 可约时间
	 */
	private String[][] timeStr = {
			{ "7:00 - 8:00", "8:00 - 9:00", "9:00 - 10:00", "10:00 - 11:00",
					"11:00 - 12:00" },
			{ "12:00 - 13:00", "13:00 - 14:00", "14:00 - 15:00",
					"15:00 - 16:00", "16:00 - 17:00", "17:00 - 18:00" },
			{ "18:00 - 19:00", "19:00 - 20:00", "20:00 - 21:00",
					"21:00 - 22:00" } };
	/**
	 * 按键时间
	 */
	private Integer[][] timeOne = { { 7, 8, 9, 10, 11 },
			{ 12, 13, 14, 15, 16, 17 }, { 18, 19, 20, 21 } };
	/**
	 * 选择连续时间
	 */
	private String[][] timeMulti = {
			{ "7:00", "8:00", "9:00", "10:00", "11:00", "12:00" },
			{ "12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00" },
			{ "18:00", "19:00", "20:00", "21:00", "22:00" } };

	/**
	 * Integer hours matching timeMulti, used by resetView to map a stored begin and end hour back
	 * to chip indices.
	 */
	private Integer[][] timeMultiPrase = { { 7, 8, 9, 10, 11, 12 },
			{ 12, 13, 14, 15, 16, 17, 18 }, { 18, 19, 20, 21, 22 } };

	/**
	 * 训练场id
	 */
	private int trainId = 0;

	/**
	 * 训练场列表
	 */
	public List<TrainItem> trainList = new ArrayList<TrainItem>();

	/**
	 * Listeners are attached and drawable bounds are set before setTrain runs, because setTrain
	 * swaps those drawables in and out; remote loads start last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		product = new Product();
		setContentView(R.layout.syllabus_setting_activity);
		gap = getResources().getDimensionPixelOffset(R.dimen.app_gap);
		syllabusLl = (SyllabusLayout) findViewById(R.id.syllabus_ll);
		linearlayout_morepeople = (LinearLayout) findViewById(R.id.linearlayout_morepeople);
		multiTv = (TextView) findViewById(R.id.multi_tv);
		oneTv = (TextView) findViewById(R.id.one_tv);
		addIv = (ImageView) getView().findViewById(R.id.time_long_add);
		subIv = (ImageView) getView().findViewById(R.id.time_long_sub);
		timeLongEt = (EditText) getView().findViewById(R.id.time_long_et);
		testSubLl = (AutoLinearLayout) findViewById(R.id.test_sub_ll);
		// Subject chips allow a single choice, while time chips allow several.
		testSubLl.setState(CheckState.RADIO);
		testSubLl.setGap(gap);
		testSubLl.setOnChangeListener(testSubListener);
		timeLl = (AutoLinearLayout) findViewById(R.id.time_ll);
		timeLl.setState(CheckState.MULTI);
		timeLl.setGap(gap);
		timeLl.setOnChangeListener(timeListener);
		trainingTv = (TextView) findViewById(R.id.training_tv);
		trainingGroundLl = (LinearLayout) findViewById(R.id.training_ground_ll);
		subTv = (TextView) findViewById(R.id.sub_tv);
		cleanTv = (TextView) findViewById(R.id.clean_tv);
		mOtherPlanReas = (AutoLinearLayout) findViewById(R.id.test_sub_xiuxi);
		mOtherPlanReas.setState(CheckState.RADIO);
		mOtherPlanReas.setGap(gap);
		mOtherPlanReas.setOnChangeListener(otherPlanListener);
		mEtPlan=(EditText) findViewById(R.id.et_plan);
		syllabusLl.setAdapter(adapter);
		syllabusLl.setOnDateChangeListener(syllabusListener);
		syllabusLl.setOnTableClickListener(tabclickListener);
		multiTv.setOnClickListener(this);
		oneTv.setOnClickListener(this);
		trainingGroundLl.setOnClickListener(this);
		subTv.setOnClickListener(this);
		cleanTv.setOnClickListener(this);
		addIv.setOnClickListener(this);
		subIv.setOnClickListener(this);

		// setCompoundDrawables draws with the drawable's own bounds, so these must be set or the
		// radio icons render with zero size.
		checkedDrawable = getResources().getDrawable(R.drawable.radio_selected);
		normalDrawable = getResources().getDrawable(R.drawable.radio_normal);
		checkedDrawable.setBounds(0, 0, checkedDrawable.getMinimumWidth(),
				checkedDrawable.getMinimumHeight());
		normalDrawable.setBounds(0, 0, normalDrawable.getMinimumWidth(),
				normalDrawable.getMinimumHeight());

		// Starts in headcount mode, builds the subject chips, and checks every slot of timeFrame
		// 1.
		setTrain(trainType);
		addTestSub();
		addTime();
		// A -1 in the first flag hides headcount mode and forces single mode; a -1 in the second
		// hides the single-mode option.
		if (ConfigallTea.TypeforT[0] == -1) {
			linearlayout_morepeople.setVisibility(View.GONE);//按人的隐藏掉
			setTrain(1);
		}
		if(ConfigallTea.TypeforT[1] == -1){
			oneTv.setVisibility(View.GONE);//单人预约
		}

		// The reply (9986) caches the auth info in Member.authInfo, which picking a training site
		// requires.
		if (Member.authInfo == null) {
			new Member().loadAuthInfo(this);
		}
		initTab();

		// Their replies arrive as 10329/10345 (site list) and 10341 (other-plan types) in
		// messageBack.
		new Train().load(this);//获取训练场列表
		new KeBiaoOtherPlanList().load(this);//获取其他安排数据
		
	}

	/**
	 * 初始化切换 培训安排 other 其他安排
	 */
	private void initTab() {
		mQitaanpai = (LinearLayout) findViewById(R.id.ll_xiuxi_anpai);
		mKebiaoanpai = (LinearLayout) findViewById(R.id.ll_setkebiao_anpai);
		mOptionTab = (OptionTab) findViewById(R.id.option_tab_top);
		mOptionTab.setTitle(tabTitles);
		// Position 0 shows the training panel and position 1 the other-plan panel; submit reads
		// the same index to decide which request to send.
		mOptionTab.setOptionTabChangeListener(new OptionTabChangeListener() {
			@Override
			public void onOptionTabChangeListener(View view, int position) {
				// 位置
				switch (position) {
					case 0:
						try {
							mQitaanpai.setVisibility(View.GONE);
							mKebiaoanpai.setVisibility(View.VISIBLE);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						break;
					case 1:
						try {
							mQitaanpai.setVisibility(View.VISIBLE);
							mKebiaoanpai.setVisibility(View.GONE);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						break;
					default:
						break;
				}
			}
		});
	}
	/**
	 * 课表数据<row:col,Syllabus>
	 */
	private Map<String, Syllabus> getWeekMap() {
		// Creates the week's cell map on first use, so callers never receive null; curKey must
		// already have been set by the date listener.
		Map<String, Syllabus> map = weekSyllabusMap.get(curKey);
		if (map == null) {
			map = new HashMap<String, Syllabus>();
			weekSyllabusMap.put(curKey, map);
		}
		return map;
	}

	/**
	 * Cells are keyed "row:col". A missing cell is created in state 1 with the date weekStart +
	 * (col-1) days (col 3 gives weekStart + 2 days) and is also added to syllabusList.
	 */
	private Syllabus getSyllabus(int row, int col) {
		final String key = row + ":" + col;
		Map<String, Syllabus> sb = getWeekMap();
		Syllabus s = sb.get(key);
		if (s == null) {
			s = new Syllabus(1, 0, row, col, row, new Date(curBeginDate
					.getTime() + (col - 1) * day), null);
			sb.put(key, s);
			syllabusList.add(s);
		}
		return s;
	}

	private void addTestSub() {
		// Rebuilds one unchecked chip per testSubStr row, in array order, so a chip index equals
		// the row index.
		testSubLl.removeAllViews();
		for (int i = 0; i < testSubStr.length; i++) {
			addTextView(testSubLl, testSubStr[i][1]);
		}
	}

	/**
	 * Shared by all three chip listeners: checked chips get white text on the style color, and
	 * unchecked ones get gray text on a bordered background.
	 */
	@SuppressLint("NewApi")
	private void setTestSubStyle(View t, boolean isChecked) {
		if (isChecked) {
			((TextView) t).setTextColor(getResources().getColor(
					com.fentetro.sdk.R.color.RGB_FFF));
			t.setBackgroundColor(getResources().getColor(
					R.color.tc_style2));
		} else {
			((TextView) t).setTextColor(getResources().getColor(
					R.color.tc_gray));
			t.setBackgroundResource(R.drawable.group_gray_border_gray_body);
		}
	}

	/**
	 * New chips start in the unchecked style; the AutoLinearLayout handles check state and calls
	 * back into the listener for restyling.
	 */
	private void addTextView(AutoLinearLayout ll, String str) {
		TextView t = new TextView(this);
		t.setText(str);
		t.setPadding(gap, gap, gap, gap);
		t.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimension(R.dimen.ts_note));
		setTestSubStyle(t, false);
		ll.addView(t);
	}

	/**
	 * Rebuilds the chips for the current timeFrame and checks every one of them, so switching to
	 * row 3 selects all four evening slots.
	 */
	private void addTime() {
		timeLl.removeAllViews();
		for (int i = 0; i < timeStr[timeFrame - 1].length; i++) {
			addTextView(timeLl, timeStr[timeFrame - 1][i]);
			timeLl.setChecked(i);

		}
	}

	/**
	 * Mode 0 (headcount) enables the quota field and its +/- buttons; mode 1 disables them, and
	 * the radio icons are swapped to match.
	 */
	private void setTrain(int trainType) {
		this.trainType = trainType;
		if (trainType == 0) {
			timeLongEt.setEnabled(true);
			multiTv.setCompoundDrawables(checkedDrawable, null, null, null);
			oneTv.setCompoundDrawables(normalDrawable, null, null, null);
			addIv.setEnabled(true);
			subIv.setEnabled(true);
		} else {
			timeLongEt.setEnabled(false);
			multiTv.setCompoundDrawables(normalDrawable, null, null, null);
			oneTv.setCompoundDrawables(checkedDrawable, null, null, null);
			addIv.setEnabled(false);
			subIv.setEnabled(false);
		}
	}

	/**
	 * Recovers trainType from the +/- buttons' enabled state, which setTrain keeps in step; submit
	 * calls this before branching on the mode.
	 */
	public void resetTrain() {
		if (addIv.isEnabled() && subIv.isEnabled()) { // 多人一时间段
			trainType = 0;
		} else { // 单人多时间段
			trainType = 1;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.multi_tv:
			// Mode and site are locked while a published cell is being edited (resetSyllabus set).
			if (resetSyllabus != null) {
				Toast.makeText(this, "培训模式不能修改", Toast.LENGTH_SHORT).show();
			} else {
				setTrain(0);
			}
			break;
		case R.id.one_tv:
			if (resetSyllabus != null) {
				Toast.makeText(this, "培训模式不能修改", Toast.LENGTH_SHORT).show();
			} else {
				setTrain(1);
			}
			break;
		case R.id.time_long_add:
			setTimeLongView(true, 1);
			break;
		case R.id.time_long_sub:
			setTimeLongView(true, -1);
			break;
		case R.id.training_ground_ll:
			if (resetSyllabus != null) {
				Toast.makeText(this, "训练场不能修改", Toast.LENGTH_SHORT).show();
			} else {
				// A site can only be picked once auth info is loaded; otherwise the load is
				// started again and the user is asked to retry.
				if (Member.authInfo == null) {
					new Member().loadAuthInfo(this);
					Toast.makeText(this, "教练认证信息加载失败，请重试",
							Toast.LENGTH_SHORT).show();
				} else {

					Intent i = new Intent(this, TrainAddressActivity.class);
					i.putExtra("item_clickable", true);
					// Request code 17 is handled in onActivityResult, which reads the chosen site
					// from "back_addr_data".
					this.startActivityForResult(i, 17);

				}
			}

			break;
		case R.id.sub_tv:
			submit();
			break;
		case R.id.clean_tv:
			clean();
			break;
		default:
			break;
		}
	}

	/**
	 * Adds num to the quota field and clamps the result to 1..99, treating empty text as 0; for
	 * example "99" plus 1 becomes 99 and empty plus 1 becomes 1. Clamping forces the text to be
	 * written back. Integer.valueOf throws on text that is not a number.
	 */
	public void setTimeLongView(boolean setText, int num) {
		String nums = timeLongEt.getText().toString();
		int len = 0;
		if (nums != null && nums.length() > 0) {
			len = Integer.valueOf(nums);
		}
		len += num;
		if (len < 1) {
			len = 1;
			setText = true;
		} else if (len > 99) {
			len = 99;
			setText = true;
		}
		if (setText) {
			timeLongEt.setText(len + "");
		}
	}

	public void submit() {

		// When editing, only the edited cell's date is sent; otherwise every state-5 cell from
		// syllabusList is sent, whatever week it belongs to.
		final boolean isReset = timeTableUUID.length() > 0;

		List<SyllabusDateBuf> dateList = new ArrayList<SyllabusDateBuf>();
		if (isReset) {
			if (resetSyllabus != null) {
				SyllabusDateBuf b = new SyllabusDateBuf();
				b.setDate(df.format(resetSyllabus.getDate()));
				dateList.add(b);
			}
		} else {
			for (Syllabus s : syllabusList) {
				if (s.getState() == 5) {
					SyllabusDateBuf b = new SyllabusDateBuf();
					b.setDate(df.format(s.getDate()));
					dateList.add(b);
				}
			}
		}

		if (dateList.size() <= 0) {
			Toast.makeText(this, "请选择课表", Toast.LENGTH_SHORT).show();

		} else {
			//培训课程
			if (mOptionTab.getSelectionIndex() == 0) {
				if (isReset && trainType == 0
						&& timeLl.getSelected().size() < resetDetail.getQuotaUsed()) {
					Toast.makeText(this, "您的学时小于已预约人数", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				List<Integer> testList = testSubLl.getSelected();
				if (testList.size() <= 0) {
					Toast.makeText(this, "请选择培训科目", Toast.LENGTH_SHORT).show();
					return;
				}
				// Subject chips are single-choice, so only the first selected index is used.
				testSubId = testSubStr[testList.get(0)][0];

				String beginTime = null;
				String endTime = null;
				List<SyllabusTimeBuf> syllTimeList = new ArrayList<SyllabusTimeBuf>();
				resetTrain();
				if (trainType == 0) // 多人 提交时间段
				{
					List<Integer> timeList = timeLl.getSelected();
					if (timeList.size() <= 0) {
						Toast.makeText(this, "请选择培训时段", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					// Compares the sum of the selected indices with the sum of every index from
					// the first to the last; a gap makes the first sum smaller. For example [0,2]
					// gives 2 against 3 and is rejected, while [1,2,3] gives 6 against 6. Because
					// the first and last entries are taken as the range ends, the indices are
					// expected in ascending order.
					int sum = 0;
					for (Integer i : timeList) {
						sum += i;
					}
					int conSum = 0;
					for (int i = timeList.get(0); i <= timeList.get(timeList
							.size() - 1); i++) {
						conSum += i;
					}
					if (sum < conSum) {
						Toast.makeText(this, "请选择连续培训时段",
								Toast.LENGTH_SHORT).show();
						return;
					}
					// The end is the boundary after the last chip: in timeFrame 1 chips [1,2] give
					// "8:00" to "10:00".
					beginTime = timeMulti[timeFrame - 1][timeList.get(0)];
					endTime = timeMulti[timeFrame - 1][timeList
							.get(timeList.size() - 1) + 1];

					// Headcount mode requires a positive quota.
					if (timeLongEt.getText() == null
							|| timeLongEt.getText().length() <= 0
							|| Integer.parseInt(timeLongEt.getText()
							.toString()) <= 0) {
						Toast.makeText(this, "请设置可约人数", Toast.LENGTH_SHORT)
								.show();
						return;
					}
				} else if (trainType == 1) // 单人 提交时间节点
				{
					final List<Integer> timeList = timeLl.getSelected();
					if (timeList.size() <= 0) {
						Toast.makeText(this, "请选择培训时段", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					// Existing slots are first sent with status 0 and keyed by hour; selected
					// chips then turn matching slots to status 1 or add new ones with id 0. For
					// example, existing hours 14 and 15 with 15 and 16 selected send 14 as 0, 15
					// as 1, and a new 16 as 1.
					if (isReset) {
						Map<Integer, SyllabusTimeBuf> timeMap = new HashMap<Integer, SyllabusTimeBuf>();
						for (int i = 0; i < resetDetail.getTimeList().size(); i++) {
							SDTimeBuf sdt = resetDetail.getTimeList().get(i);
							SyllabusTimeBuf builder = new SyllabusTimeBuf();
							builder.setId(sdt.getId());
							builder.setNum(sdt.getNum());
							builder.setStatus(0);
							timeMap.put(sdt.getNum(), builder);
							syllTimeList.add(builder);
						}
						for (Integer i : timeList) {
							int ti = timeOne[timeFrame - 1][i];
							if (timeMap.containsKey(ti)) {
								SyllabusTimeBuf builder = timeMap.get(ti);
								builder.setStatus(1);
							} else {
								SyllabusTimeBuf builder = new SyllabusTimeBuf();
								builder.setId(0);
								builder.setNum(ti);
								builder.setStatus(1);
								timeMap.put(ti, builder);
								syllTimeList.add(builder);
							}
						}
					} else {
						for (Integer i : timeList) {
							SyllabusTimeBuf b = new SyllabusTimeBuf();
							b.setId(0);
							b.setNum(timeOne[timeFrame - 1][i]);
							b.setStatus(1);
							syllTimeList.add(b);
						}
					}
				}
				// The site is only required on the training tab.
				if (trainId == 0) {
					Toast.makeText(this, "请选择训练场", Toast.LENGTH_SHORT).show();
					return;
				}
				// The reply arrives as 10336; Loading is closed in messageBack or
				// messageBackFailed.
				product.syllabusSet(this, 1, timeTableUUID,
						trainType, testSubId, timeFrame, 1, 0, trainId, null,
						trainType == 0 ? Integer.valueOf(timeLongEt.getText()
								.toString()) : 0, beginTime, endTime, dateList,
						syllTimeList, 0, "");
				Loading.show(this);
			}
			//其他安排
			else if(mOptionTab.getSelectionIndex() == 1) {
				// Plan chips exist only after the 10341 reply fills mOtherPlan, so a non-empty
				// selection means the list is loaded. A chip index is a position in
				// mOtherPlan.getInfo(), whose last entry is the -1 entry added locally.
				List<Integer>  testList = mOtherPlanReas.getSelected();
				if(testList.size() <= 0){
					Toast.makeText(this, "请选择其他安排类型", Toast.LENGTH_SHORT).show();
					return;
				}
				Integer selectPlan = mOtherPlan.getInfo().get(testList.get(0)).getId();
				String res = mEtPlan.getText().toString();
				// The locally added -1 entry requires a typed reason.
				if(selectPlan == -1 && res.isEmpty()){
					Toast.makeText(this, "请选择输入原因", Toast.LENGTH_SHORT).show();
					mEtPlan.requestFocus();
					return;
				}
				// Sent with mode -1, empty begin and end times and no slots, carrying the plan id
				// and reason text instead.
				product.syllabusSet(this, 1, timeTableUUID,
						-1, testSubId, timeFrame, 1, 0, trainId, null,
						trainType == 0 ? Integer.valueOf(timeLongEt.getText()
								.toString()) : 0, "",  "",dateList,
						new ArrayList<SyllabusTimeBuf>(), selectPlan,res);
				Loading.show(this);
			}
		}
	}

	public void clean() {
		// Deletion needs a published cell opened for editing, with its detail loaded.
		if (timeTableUUID == null
				|| (timeTableUUID != null && resetSyllabus == null)
				|| resetDetail == null) {
			Toast.makeText(this, "请选择要删除的产品", Toast.LENGTH_SHORT).show();
		} else {
			// A headcount product with any used quota is refused; a single-mode product is refused
			// if any slot's enable value is above 1, which the message reports as sold.
			if (resetDetail.getTrainType() == 0) {
				if (resetDetail.getQuotaUsed() > 0) {
					Toast.makeText(this, "该产品已被预约不能删除",
							Toast.LENGTH_SHORT).show();
					return;
				}

			} else {
				for (SDTimeBuf sdt : resetDetail.getTimeList()) {
					if (sdt.getEnable() > 1) {

						Toast.makeText(this, "该产品已售出不能删除",
								Toast.LENGTH_SHORT).show();
						return;

					}
				}
			}
			// The reply arrives as 10337.
			product.syllabusSoldOut(this, this.timeTableUUID);
		}
	}

	/**
	 * 周表点击监听
	 */
	private onTableClickListener tabclickListener = new onTableClickListener() {

		@Override
		public void click(int row, int col, View v) {
			// Row 0 and column 0 are the grid headers.
			if (row == 0 || col == 0) {
				return;
			}
			curRow = row;
			curCol = col;
			Syllabus s = getSyllabus(row, col);
			subTv.setEnabled(true);
			cleanTv.setEnabled(true);
			// Cells with fromDP 1 can still be selected, but submit and clean are disabled for
			// them.
			if (s.data != null && s.data.getFromDP() == 1) {
				Toast.makeText(SyllabusSetActivity.this, "统一投放学时不能自己更改哦", 0)
						.show();

				subTv.setEnabled(false);
				cleanTv.setEnabled(false);

			} else {
				subTv.setEnabled(true);
				cleanTv.setEnabled(true);
			}
			//其他时间安排
			if(s.getState() == 5 ){
				mOptionTab.setEnabled(true);
			}
			// Unpublished cells (not type 2 or 3, and not state -1) toggle between state 1 and
			// state 5.
			if (s.getType() != 2 && s.getType() != 3 && s.getState() != -1) {
				// 未发布的单元格：选中或取消选中
				Date cDate = new Date(curBeginDate.getTime() + day * (col - 1));

				// Compares whole day numbers (milliseconds divided by day), so a column dated
				// before the grid's today is rejected.
				if (cDate.getTime() / day - syllabusLl.getToDay().getTime() / day < 0) {
					Toast.makeText(SyllabusSetActivity.this, "不能发布今天及过去时间的产品", Toast.LENGTH_SHORT).show();
					return;
				}

				// All selected new cells must share one row, because they are submitted with a
				// single timeFrame.
				if (timeFrame != row && selectedAllDay > 0) {
					Toast.makeText(SyllabusSetActivity.this, "只能选择上午、下午或晚上相同时段的日期", Toast.LENGTH_SHORT).show();
					return;
				}

				// Changing row, or leaving edit mode, rebuilds the time chips with every slot
				// checked.
				if (timeFrame != row || timeTableUUID.length() > 0) {
					timeFrame = row;
					addTime();
				}

				// Leaving edit mode restores the previously edited cell's state to its type and
				// repaints it only if it lies in the shown week.
				if (resetSyllabus != null) {
					resetSyllabus.setState(resetSyllabus.getType());
					if (isThisWeek) {
						syllabusLl.setColBackgroundColor(resetSyllabus.getRow(),
								resetSyllabus.getCol(), resetSyllabus.getState());
					}
					resetSyllabus = null;
				}
				isThisWeek = true;
				timeTableUUID = "";
				timeLl.cleanEnable();
				testSubLl.setEnable(true, null);
				if (s.getState() == 1) {
					selectedAllDay++;
					s.setState(5);
					syllabusLl.setColBackgroundColor(row, col, 5);
				} else if (s.getState() == 5) {
					// Keeps the counter at zero or above when a cell is deselected.
					selectedAllDay = selectedAllDay <= 0 ? 0 : selectedAllDay - 1;
					s.setState(1);
					syllabusLl.setColBackgroundColor(row, col, 1);
				}
				resetTrainView();
				mOtherPlanReas.cleanChecked();
				mEtPlan.setText("");
				return;
			}

			// Published cells cannot be opened while new cells are selected.
			if (selectedAllDay > 0) {
				Toast.makeText(SyllabusSetActivity.this, "请先取消已选择的未发布日期的表格", Toast.LENGTH_SHORT).show();
				return;
			}

			// Restores the previously edited cell before a different published cell is opened.
			if (resetSyllabus != null) {
				resetSyllabus.setState(resetSyllabus.getType());
				if (isThisWeek) {
					syllabusLl.setColBackgroundColor(resetSyllabus.getRow(),
							resetSyllabus.getCol(), resetSyllabus.getState());
				}
			}

			isThisWeek = true;
			// A published cell that is not already selected becomes the edited cell; clicking it
			// again changes nothing. Its detail comes from detailMap if cached, otherwise it is
			// requested (10339), and subject and time chips stay locked either way.
			if (s.getState() != 5) // 此处开始就是查找可以修改的课表
			{
				s.setState(5);
				syllabusLl.setColBackgroundColor(row, col, 5);
				timeTableUUID = s.getData().getUUID();
				resetSyllabus = s;
				curColKey = curKey + ":" + row + ":" + col;
				if (detailMap.containsKey(curColKey)) {
					resetView();
					timeLl.setEnabled(false);
					testSubLl.setEnable(false, "培训科目不能修改");
				} else {
					timeLl.setEnabled(false);
					testSubLl.setEnable(false, "培训科目不能修改");

					Loading.show(SyllabusSetActivity.this);
					product.syllabusDetail(SyllabusSetActivity.this,
							timeTableUUID, "", 0);
				}
			}
		}
	};




	private AutoLinearLayout.OnChangeListener otherPlanListener = new AutoLinearLayout.OnChangeListener() {

		@Override
		public void change(View v, int position, AutoLinearLayout.ChangeState state) {
			if (state == AutoLinearLayout.ChangeState.CHECKED) {
				setTestSubStyle(v, true);
			} else if (state == AutoLinearLayout.ChangeState.NORMAL) {
				setTestSubStyle(v, false);
			}
		}
	};
	private AutoLinearLayout.OnChangeListener testSubListener = new AutoLinearLayout.OnChangeListener() {

		@Override
		public void change(View v, int position, AutoLinearLayout.ChangeState state) {
			if (state == AutoLinearLayout.ChangeState.CHECKED) {
				setTestSubStyle(v, true);
			} else if (state == AutoLinearLayout.ChangeState.NORMAL) {
				setTestSubStyle(v, false);
			}
		}
	};

	private AutoLinearLayout.OnChangeListener timeListener = new AutoLinearLayout.OnChangeListener() {

		@Override
		public void change(View v, int position, AutoLinearLayout.ChangeState state) {
			if (state == AutoLinearLayout.ChangeState.CHECKED) {
				setTestSubStyle(v, true);
			} else if (state == AutoLinearLayout.ChangeState.NORMAL) {
				setTestSubStyle(v, false);
			}
		}
	};

	/**
	 * 周表日期改变监听
	 */
	private onDateChangeListener syllabusListener = new onDateChangeListener() {

		// Formatting and re-parsing drops the time of day from begin. A week already in isLineMap
		// is redrawn from cache; otherwise its range is requested, and the reply (10338) is stored
		// under curKey.
		@Override
		public void date(Date begin, Date end) {
			try {
				curBeginDate = df.parse(df.format(begin));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			curKey = df.format(curBeginDate);
			getWeekMap();
			isThisWeek = false;
			if (isLineMap.containsKey(curKey)) {
				syllabusLl.notifyDataSetChanged();
			} else {
				Loading.show(SyllabusSetActivity.this);
				product.syllabusLoad(SyllabusSetActivity.this,
						df.format(begin), df.format(end), "");
			}
		}
	};

	private SyllabusAdapter adapter = new SyllabusAdapter() {
		@Override
		public View getView(int row, int col, View v) {
			Syllabus s = null;
			if (weekSyllabusMap.containsKey(curKey)) {
				Map<String, Syllabus> sb = weekSyllabusMap.get(curKey);
				s = sb.get(row + ":" + col);

			}

			if (s == null && v == null) {

				syllabusLl.setColBackgroundColor(row, col, 1);
				return null;
			} else {
				if (v == null) {
					TextView t = new TextView(SyllabusSetActivity.this);
					t.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							getResources().getDimension(R.dimen.ts_note));
					t.setTextColor(tColor1);
					t.setGravity(Gravity.CENTER);
					v = t;
				}
				if (s == null) {
					((TextView) v).setText("");
					syllabusLl.setColBackgroundColor(row, col, 1);
				} else {

					if (s.getData() != null) {
						// Other-plan cells show the name of the plan whose id matches the cell's
						// leaveid, falling back to fixed text until the plan list has loaded; the
						// listed names switch the text to black.
						if (s.getState() == -1) {
							if (mOtherPlan == null) {
								((TextView) v).setText("其他\n安排");
							} else {
								for (KeBiaoOtherPlan data : mOtherPlan.getInfo()) {
									if (data.getId() == s.getLeaveid()) {
										((TextView) v).setText(data.getName());
										if (((TextView) v).getText().equals("休息")
												|| ((TextView) v).getText().equals("车辆维修")
												|| ((TextView) v).getText().equals("车辆保养")
												|| ((TextView) v).getText().equals("丧假")
												|| ((TextView) v).getText().equals("婚假")
												|| ((TextView) v).getText().equals("事假")
												|| ((TextView) v).getText().equals("其他安排"))
													((TextView) v).setTextColor(Color.BLACK);
									}
								}
							}
						} else {
							((TextView) v).setText(SyllabusManagerActivity
									.getSubStr(s.getData().getTestSubList())
									+ "\n"
									+ (s.getData().getQuotaUsed() + s.getData()
									.getTrainQuotaUsed())
									+ "/"
									+ (s.getData().getQuotaTotal() + s.getData()
									.getTrainQuotaTotal())
									+ "\n"
									+ (s.getData().getTrainType() == 0 ? "人数"
									: "学时"));
						}
					} else {
						((TextView) v).setText("");
					}
					// The background color follows the cell state, so a state-5 cell is drawn as
					// selected.
					syllabusLl.setColBackgroundColor(row, col, s.getState());
				}
				return v;
			}
		}
	};

	/**
	 * Keeps a cell's current state separate from its type, the state it was created with. Loaded
	 * cells use trainType+2 (2 headcount, 3 single) or -1 for other plans, and new empty cells use
	 * 1; setState(getType()) undoes a selection.
	 */
	public static class Syllabus {
		private int type = 2;
		private int state = 1;
		private int leaveid;

		public int getLeaveid() {
			return leaveid;
		}

		public void setLeaveid(int leaveid) {
			this.leaveid = leaveid;
		}

		private int row, col, timeFrame;
		private Date date;
		private SyllabusListBuf data;

		public Syllabus(int state, int leaveid, int row, int col, int timeFrame,
				Date date, SyllabusListBuf data) {
			super();
			this.state = state;
			this.leaveid = leaveid;
			this.row = row;
			this.col = col;
			this.timeFrame = timeFrame;
			this.date = date;
			this.data = data;
			// Storing the initial state as type is what allows a deselected cell to revert.
			this.type = state;
		}

		/**
		 * 2多人课表；3单人课表；5选中；1可选；-1其他安排
		 */
		public int getType() {
			return type;
		}

		/**
		 * 2多人课表；3单人课表；5选中；1可选；-1其他安排
		 */
		public void setType(int type) {
			this.type = type;
		}

		/**
		 * 2多人课表；3单人课表；5选中；1可选；-1其他安排
		 */
		public int getState() {
			return state;
		}

		/**
		 * 2多人课表；3单人课表；5选中；1可选；-1其他安排
		 */
		public void setState(int state) {
			this.state = state;
		}

		public int getRow() {
			return row;
		}

		public void setRow(int row) {
			this.row = row;
		}

		public int getCol() {
			return col;
		}

		public void setCol(int col) {
			this.col = col;
		}

		public int getTimeFrame() {
			return timeFrame;
		}

		public void setTimeFrame(int timeFrame) {
			this.timeFrame = timeFrame;
		}

		public Date getDate() {
			return date;
		}

		public void setDate(Date date) {
			this.date = date;
		}

		public SyllabusListBuf getData() {
			return data;
		}

		public void setData(SyllabusListBuf data) {
			this.data = data;
		}
	}

	@Override
	public void messageBack(int code, String result) {
		// Closed for every reply, since each request shows Loading (or none at all).
		Loading.close();
		if (code == 9986) { // 加载教练认证信息
			Member.authInfo = JSON.parseObject(result,
					LoadAuthInfoRes.class);
		}else if (code == 10341) {
			// 其他安排类型列表
			mOtherPlan = JSON.parseObject(result, KeBiaoOtherPlanList.class);
			// Rebuilds the plan chips and appends a local -1 entry last, so chip indices line up
			// with getInfo() positions; the grid is then redrawn to show plan names.
			mOtherPlanReas.removeAllViews();
			KeBiaoOtherPlan plan = new KeBiaoOtherPlan();
			plan.setId(-1);
			plan.setName("其他安排");
			mOtherPlan.getInfo().add(plan);

			for (int i = 0; i < mOtherPlan.getInfo().size(); i++) {
				addTextView(mOtherPlanReas, mOtherPlan.getInfo().get(i)
						.getName());
			}

			syllabusLl.notifyDataSetChanged();

		} else if (code == 10336) { // 课表设置返回
			SyllabusStdRes setRes = JSON.parseObject(result,
					SyllabusStdRes.class);
			Utils.showDialog(this, setRes.getContent());
			// On success every cache and edit marker is cleared, so each week is fetched again
			// after the grid refresh.
			if (1 == setRes.getCode()) {
				selectedAllDay = 0;
				weekSyllabusMap.clear();
				isLineMap.clear();
				syllabusList.clear();
				detailMap.clear();
				resetSyllabus = null;
				resetDetail = null;
				timeTableUUID = "";
				syllabusLl.refrish();
			}
		} else if (code == 10338) { // 加载课表返回
			SyllabusLoadRes res = JSON.parseObject(result,
					SyllabusLoadRes.class);
			Syllabus s;
			// Entries are placed in the week curKey names when the reply arrives.
			Map<String, Syllabus> map = weekSyllabusMap.get(curKey);
			if (map == null) {
				map = new HashMap<String, Syllabus>();
				weekSyllabusMap.put(curKey, map);
			}
			try {
				for (SyllabusListBuf slb : res.getInfo()) {
					Date trainDate = df.parse(slb.getTrainDate());

					// Column = whole days from the week start + 1, so a date two days after the
					// start lands in column 3; the row is the class time type id.
					int col = (int) ((trainDate.getTime() - curBeginDate
							.getTime()) / day) + 1;
					int row = (int) slb.getClassTimeTypeId();

					String key = row + ":" + col;
					// -1 为其他安排
					if(slb.getTrainType() == -1){
						s = new Syllabus(slb.getTrainType(), slb.getLeaveId(), row, col, row, trainDate, slb);
						map.put(key, s);
					} else {
						// Maps trainType 0 to type 2 (headcount) and 1 to type 3 (single).
						s = new Syllabus(slb.getTrainType() + 2,
								slb.getLeaveId(), row, col, row, trainDate, slb);
						map.put(key, s);
					}
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// The week is marked as loaded even when a date fails to parse partway through.
			isLineMap.put(curKey, curKey);
			syllabusLl.notifyDataSetChanged();
		} else if (code == 10339) { // 获取课表详情
			SyllabusDetailRes detail = JSON.parseObject(result,
					SyllabusDetailRes.class);
			// Stored under the key of the latest published-cell click, then shown in the form.
			detailMap.put(curColKey, detail);
			resetView();
		} else if (code == 10329) { // 获取训练场地点列表
			TrainListRes addrRes = JSON.parseObject(result,
					TrainListRes.class);
			trainList.clear();
			trainList.addAll(addrRes.getTrainSiteList());
		} else if (code == 10345) { // 训练场列表
			TrainListRes trainRes = JSON.parseObject(result,
					TrainListRes.class);
			trainList.clear();
			trainList.addAll(trainRes.getTrainSiteList());

		} else if(code == 10337) { // 标记删除不可预约产品返回
			SyllabusStdRes stdResult = JSON.parseObject(result,
					SyllabusStdRes.class);
			Utils.showDialog(this, stdResult.getContent());
			if (1 == stdResult.getCode()) {
				selectedAllDay = 0;
				weekSyllabusMap.clear();
				isLineMap.clear();
				syllabusList.clear();
				detailMap.clear();
				resetSyllabus = null;
				resetDetail = null;
				timeTableUUID = "";
				// Besides the same clearing as 10336, this resets the mode to single and unlocks
				// the tab and the subject chips.
				trainType=1;
				syllabusLl.refrish();
			}
			mOptionTab.setEnabled(true);

			testSubLl.cleanEnable();

		} else {
			super.messageBack(code, result);
		}
	}

	@Override
	public void messageBackFailed(int errorCode, String error) {
		super.messageBackFailed(errorCode, error);
		Loading.close();
		Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 回填
	 */
	private void resetView() {
		// Fills the form from the cached detail of curColKey; nothing happens if that detail is
		// missing.
		resetDetail = detailMap.get(curColKey);
		if (resetDetail == null) {
			return;
		}
		trainType = resetDetail.getTrainType();
		timeFrame = resetDetail.getClassTimeTypeId();
		testSubLl.cleanChecked();
		List<SDTestSubBuf> iList = resetDetail.getTestSubList();
		// Two subjects select the "2,3" chip at index 0; otherwise each subject id is matched
		// against the first column of testSubStr.
		if (iList.size() == 2) {
			testSubLl.setChecked(0);
		} else {
			for (SDTestSubBuf i : iList) {
				for (int j = 0; j < testSubStr.length; j++) {
					if (testSubStr[j][0].equalsIgnoreCase(i.getId())) {
						testSubLl.setChecked(j);

						break;
					}
				}
			}
		}

		// A deadline already in the past locks submit and clean; an unparsable deadline leaves the
		// product editable.
		boolean isOut = false;
		try {
			Date deadTime = dm.parse(resetDetail.getDeadTime());
			if (deadTime != null && deadTime.before(new Date())) {
				isOut = true;
				subTv.setEnabled(false);
				cleanTv.setEnabled(false);
			}

		} catch (ParseException e) {
		}
		// addTime checks every chip, so the checks are cleared and then re-applied from the
		// detail.
		addTime();
		timeLl.cleanChecked();
		timeLl.cleanEnable();
		if (resetDetail.getTrainType() == 0) {
			// Maps the begin and end hours to indices and checks [begin, end): timeFrame 2 with
			// 13:00–16:00 gives indices 1 and 4, so chips 1–3 are checked. An hour with no match
			// leaves its index at 0.
			int btIndex = 0, etIndex = 0;
			int bt = Integer.parseInt(resetDetail.getTrainBeginTime().split(":")[0]);
			int et = Integer.parseInt(resetDetail.getTrainEndTime().split(":")[0]);
			for (int j = 0; j < timeMultiPrase[timeFrame - 1].length; j++) {
				if (timeMultiPrase[timeFrame - 1][j] == bt) {
					btIndex = j;
				}
				if (timeMultiPrase[timeFrame - 1][j] == et) {
					etIndex = j;
				}
			}
			for (int i = btIndex; i < etIndex; i++) {
				timeLl.setChecked(i);
				if (isOut) {
					TextView t = (TextView) timeLl.getChildAt(i);

					t.setTextColor(getResources().getColor(com.fentetro.sdk.R.color.RGB_FFF));
					t.setBackgroundColor(getResources()
							.getColor(R.color.tc_gray));
					timeLl.setEnable(i, false, null);

				}

			}
		} else if (resetDetail.getTrainType() == 1) {
			// Each stored slot checks its chip. Slots with enable below 1, or any slot past the
			// deadline, are grayed and locked; enable above 1 is shown green and locked; enable 1
			// stays editable.
			for (SDTimeBuf sdt : resetDetail.getTimeList()) {
				for (int j = 0; j < timeOne[timeFrame - 1].length; j++) {
					if (timeOne[timeFrame - 1][j] == sdt.getNum()) {
						timeLl.setChecked(j);

						if (sdt.getEnable() < 1 || isOut) {
							TextView t = (TextView) timeLl.getChildAt(j);
							t.setTextColor(getResources().getColor(
									com.fentetro.sdk.R.color.RGB_FFF));
							t.setBackgroundColor(getResources().getColor(
									R.color.tc_gray));
							timeLl.setEnable(j, false, null);
						} else if (sdt.getEnable() > 1) {
							TextView t = (TextView) timeLl.getChildAt(j);
							t.setTextColor(Color.rgb(101, 160, 68));
							t.setBackgroundResource(R.drawable.table_col_selected);
							timeLl.setEnable(j, false, null);
						}
					}
				}
			}
		}
		// Runs after trainType was taken from the detail; a -1 type falls into the non-headcount
		// branch and disables the quota controls.
		setTrain(resetDetail.getTrainType());
		if (trainType == 0) {
			timeLongEt.setText(resetDetail.getQuotaTotal() + "");
		}
		trainId = resetDetail.getTrainSiteId();
		trainingTv.setText(resetDetail.getTrainSiteName());
		
		
		mOtherPlanReas.cleanChecked();
		mOptionTab.setEnabled(true);
		subTv.setEnabled(!isOut);
		// Other-plan details check the matching reason chip, fill the text, switch to tab 1, and
		// lock both the tab and submit.
		if (resetDetail.getTrainType() == -1 && mOtherPlan!=null) {
			for (int j = 0; j < mOtherPlan.getInfo().size(); j++) {
				if(mOtherPlan.getInfo().get(j).getId()==resetDetail.getLeaveId()){
					mOtherPlanReas.setChecked(j);
					break;
				}
			}
			mEtPlan.setText(resetDetail.getLeaveDesc());
			mOptionTab.setSelection(1);
			mOptionTab.setEnabled(false);
			subTv.setEnabled(false);
				return;
		}
		mOptionTab.setSelection(0);

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null result is passed to the base class before any request-specific handling.
		if (data == null) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}

		switch (requestCode) {
		case 17:
			// Takes the first site in the returned list and reloads the site list.
			TrainAddressData currentTrainAddressData = data.getParcelableExtra("back_addr_data");
			trainId = currentTrainAddressData.getTrainSiteList().get(0).getId();
			trainingTv.setText(currentTrainAddressData.getTrainSiteList().get(0).getName());
			new Train().load(this);
			break;
		case 20001:
			if (data!=null){
				trainId = data.getIntExtra("id",0);
				trainingTv.setText(data.getStringExtra("name"));
			}
			new Train().load(this);
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}
	/**
	 * Falls back to the first loaded site when new cells are selected, or clears the site (trainId
	 * 0) when none has loaded.
	 */
	public void resetTrainView(){
		if(trainList.size() <= 0) {
			trainId = 0;
			trainingTv.setText("");
		}else{
			Iterator<TrainItem> iterator = trainList.iterator();
			if(iterator.hasNext()){
				TrainItem ti = iterator.next();
				trainId = ti.getId();
				trainingTv.setText(ti.getName());
			}else{
				TrainItem ti = trainList.get(0);
				trainId = ti.getId();
				trainingTv.setText(ti.getName());
			}
		}

	}
	@Override
	protected void setTitleFunc() {
		setTitle("我的课表设置");
	}

	@Override
	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
	}

	@Override
	protected void actionBarButtonCallBack(int id, View v, Event e) {
		// Button id 0 is the back button added in setActionBarButtonFunc.
		if (id == 0) {
			finish();
		}
	}
}
