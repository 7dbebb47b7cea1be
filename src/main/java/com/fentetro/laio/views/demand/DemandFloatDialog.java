/*
 * Shows one shared floating dialog with a demand's details and lets the user send a bid for it.
 * setData fills the inflated views from a DemandDetailRsp and uses its proType to pick the title
 * and to decide whether the time-slot chips appear; show then attaches the view to a FloatDialog.
 * A submit click checks the chips selected in the multi-select AutoLinearLayout, builds a
 * DemandBidReq and sends it as JSON through DataLoadTask under command 10358, with this object as
 * the listener. messageBack shows the reply text and, on code 1, calls the back listener or opens
 * DemandListActivity, then closes. setData must run before any submit click, because onClick reads
 * data.
 */
package com.fentetro.laio.views.demand;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.model.demand.DemandProtos;
import com.fentetro.laio.model.demand.DemandProtos.DemandDetailRsp;
import com.fentetro.laio.model.demand.DemandProtos.TimeItem;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.sdk.SquareLinearLayout;
import com.fentetro.sdk.widget.dialog.FloatDialog;
import com.fentetro.sdk.widget.layout.AutoLinearLayout;
import com.fentetro.sdk.widget.layout.AutoLinearLayout.ChangeState;
import com.fentetro.sdk.widget.layout.AutoLinearLayout.OnChangeListener;

import java.util.Iterator;
import java.util.List;

public class DemandFloatDialog implements OnClickListener, IResponseListener {
	private TextView locationTv;
	private TextView titleTv;
	private View view;
	private FloatDialog dialog;
	private Context con;
	/**
	 * One instance per process; the Context passed on the first getInstence call is kept and used
	 * for every later call.
	 */
	private static DemandFloatDialog self;
	private TextView testTv;
	private TextView msgTv;
	private TextView timeTv;
	private LinearLayout timeBucketContent;
	private TextView contentTv;
	private AutoLinearLayout timeBucketLl;
	private SquareLinearLayout subLl;
	private SquareLinearLayout closeLl;
	private DemandProtos.DemandDetailRsp data;
	/**
	 * close sets this to null, so a caller must register it again after each close.
	 */
	public onBackListener listener;

	/**
	 * Later calls ignore their con argument and return the existing instance.
	 */
	public static DemandFloatDialog getInstence(Context con) {
		if (self == null) {
			self = new DemandFloatDialog(con);
		}
		return self;
	}

	private DemandFloatDialog(Context con) {
		this.con = con;
		dialog = new FloatDialog();
		// Inflated once with no parent; every setData and show reuses this view tree.
		view = LayoutInflater.from(con).inflate(R.layout.demand_float_dialog, null);

		msgTv = (TextView) view.findViewById(R.id.msg_tv);
		subLl = (SquareLinearLayout) view.findViewById(R.id.sub_ll);
		closeLl = (SquareLinearLayout) view.findViewById(R.id.close_ll);
		locationTv = (TextView) view.findViewById(R.id.location_tv);
		titleTv = (TextView) view.findViewById(R.id.title_tv);
		testTv = (TextView) view.findViewById(R.id.test_tv);
		timeTv = (TextView) view.findViewById(R.id.time_tv);
		timeBucketContent = (LinearLayout) view.findViewById(R.id.time_bucket_content);
		contentTv = (TextView) view.findViewById(R.id.content_tv);
		timeBucketLl = (AutoLinearLayout) view.findViewById(R.id.time_bucket_ll);

		// In MULTI state the listener restyles each chip as it is checked or cleared, so more than
		// one slot can be selected at once.
		timeBucketLl.setOnChangeListener(testSubListener);
		timeBucketLl.setGap(con.getResources().getDimensionPixelOffset(R.dimen.app_gap));
		timeBucketLl.setState(AutoLinearLayout.CheckState.MULTI);
		subLl.setOnClickListener(this);
		closeLl.setOnClickListener(this);
	}

	private OnChangeListener testSubListener = new OnChangeListener() {
		@Override
		public void change(View v, int position, ChangeState s) {
			if (s == ChangeState.CHECKED) {
				setTestSubStyle(v, true);
			} else if (s == ChangeState.NORMAL) {
				setTestSubStyle(v, false);
			}
		}
	};

	@SuppressLint("NewApi")
	private void setTestSubStyle(View target, boolean b) {
		if (b) {
			((TextView) target).setTextColor(con.getResources().getColor(com.fentetro.sdk.R.color.RGB_FFF));
			target.setBackgroundColor(con.getResources().getColor(R.color.tc_style2));
		} else {
			((TextView) target).setTextColor(con.getResources().getColor(R.color.tc_gray));
			target.setBackgroundResource(R.drawable.group_gray_border_gray_body);
		}
	}

	/**
	 * getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the text size from being
	 * scaled a second time; each chip starts in the unchecked style.
	 */
	private void addTextView(AutoLinearLayout v, String text) {
		int gap = con.getResources().getDimensionPixelOffset(R.dimen.app_gap);
		TextView testSubTv = new TextView(con);
		testSubTv.setText(text);
		testSubTv.setPadding(gap, gap, gap, gap);
		testSubTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, con.getResources().getDimension(
				R.dimen.ts_note));
		setTestSubStyle(testSubTv, false);
		v.addView(testSubTv);
	}

	/**
	 * null restores the default gray prompt; any other text is shown in red as feedback.
	 */
	private void setMsg(String s) {
		if (s == null) {
			msgTv.setText("快抢单吧!");
			msgTv.setTextColor(con.getResources().getColor(R.color.tc_gray));
		} else {
			msgTv.setText(s);
			msgTv.setTextColor(Color.RED);
		}
	}

	/**
	 * Parts are joined with no separator; proType values other than 0, 1 and 3 give the empty
	 * string. Touches no views.
	 */
	public static String getMsgContent(DemandDetailRsp data) {
		String content = "";
		int type = data.getProType();
		switch (type) {
		case 0:
			content += "报名需求：" + data.getDemandName();
			content += "地址：" + data.getAddr();
			break;
		case 1:
			content += "培训需求：" + data.getDemandName();
			content += "地址：" + data.getAddr();
			content += "时间：" + data.getTrainIntro();
			break;
		case 3:
			content += "培练需求：" + data.getDemandName();
			content += "地址：" + data.getAddr();
			content += "时间：" + data.getTrainIntro();
			break;
		default:
			break;
		}
		return content;
	}

	/**
	 * Resets the message line first. Type 0 hides the time section; types 1 and 3 rebuild one chip
	 * per TimeItem in list order, so a chip's position equals the list index onClick looks up.
	 * Other types store data but leave the views from the previous demand.
	 */
	public DemandFloatDialog setData(DemandDetailRsp data) {
		this.data = data;
		int type = data.getProType();
		setMsg(null);
		switch (type) {
		case 0:
			timeBucketContent.setVisibility(View.GONE);
			timeTv.setVisibility(View.GONE);
			titleTv.setText("报名需求");
			locationTv.setText(data.getAddr());
			testTv.setText(data.getDemandName());
			contentTv.setText(data.getContent());
			break;
		case 1:
			timeBucketContent.setVisibility(View.VISIBLE);
			timeTv.setVisibility(View.VISIBLE);
			titleTv.setText("培训需求");
			locationTv.setText(data.getAddr());
			testTv.setText(data.getDemandName());
			timeTv.setText(data.getTrainIntro());
			contentTv.setText(data.getContent());

			// The instance is reused, so chips left by the previous demand must be removed first.
			timeBucketLl.removeAllViews();
			Iterator<TimeItem> iterator = data.getTimeList().iterator();
			while (iterator.hasNext()) {
				TimeItem timeItem = iterator.next();
				addTextView(timeBucketLl, timeItem.getName());
			}
			break;
		case 3:
			timeBucketContent.setVisibility(View.VISIBLE);
			timeTv.setVisibility(View.VISIBLE);
			titleTv.setText("培练需求");
			locationTv.setText(data.getAddr());
			testTv.setText(data.getDemandName());
			timeTv.setText(data.getTrainIntro());
			contentTv.setText(data.getContent());

			timeBucketLl.removeAllViews();
			Iterator<TimeItem> iterator2 = data.getTimeList().iterator();
			while (iterator2.hasNext()) {
				TimeItem timeItem = iterator2.next();
				addTextView(timeBucketLl, timeItem.getName());
			}
			break;
		default:
			break;
		}
		return this;
	}

	public DemandFloatDialog show() {
		// The check keeps the same view from being attached to the dialog twice.
		if (!dialog.isShown()) {
			dialog.show(con, view);
		}
		return this;
	}

	public void close() {
		dialog.close();
		listener = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sub_ll:
			// Only the demand UUID is set for type 0; time slots are added only when proType is
			// above 0.
			DemandProtos.DemandBidReq req = new DemandProtos.DemandBidReq();
			req.setDemandUUID(data.getDemandUUID());
			if (data.getProType() > 0) {
				List<Integer> selectList = timeBucketLl.getSelected();
				// An empty selection, or fewer chips than getTrainSpan, stops here with a message
				// and sends nothing; a selection longer than the span passes.
				if (selectList.size() <= 0) {
					setMsg("请先选择学员所需的培训时段");
					break;
				} else if (selectList.size() < data.getTrainSpan()) {
					setMsg("选择的培训时段长度不满足学员要求");
					break;
				}
				List<TimeItem> timeList = data.getTimeList();
				// selected periods are consecutive when their numbers sum like a run starting at the first one
				int timeSum = 0, contSum = 0;
				// beginTime is the num of the first selected entry. Example: nums 4, 5, 6 give
				// timeSum 15 and contSum 4+5+6 = 15, so the check passes; nums 4, 6 give 10
				// against 4+5 = 9 and are rejected.
				int beginTime = timeList.get(selectList.get(0)).getNum();
				for (int index : selectList) {
					TimeItem ti = timeList.get(index);
					timeSum += ti.getNum();
					contSum += beginTime++;
				}
				if (timeSum != contSum) {
					setMsg("请选择连续学时");
					break;
				}
				// Copies the id and name of each selected TimeItem into the request, in selection
				// order.
				for (Iterator<Integer> iterator = selectList.iterator(); data.getProType() > 0
						&& iterator.hasNext();) {
					Integer timeIndex = iterator.next();
					DemandProtos.TimeItemSimple item = new DemandProtos.TimeItemSimple();
					item.setId(timeList.get(timeIndex).getId());
					item.setName(timeList.get(timeIndex).getName());
					req.getTimeList().add(item);
				}
			}
			// The reply for this command arrives later in messageBack or messageBackFailed with
			// the same cmd.
			DataLoadTask.getInstance().loadData((short) 10358,
					JSON.toJSONString(req), this);
			// This status is temporary and is replaced by the reply text once a reply arrives.
			setMsg("抢单已发送");
			break;
		case R.id.close_ll:
			close();
			break;
		default:
			break;
		}
	}

	@Override
	public void messageBack(int cmd, String result) {
		switch (cmd) {
		case 10358:
			DemandProtos.DemandStdRsp demandStdRsp = JSON.parseObject(result,
					DemandProtos.DemandStdRsp.class);
			setMsg(demandStdRsp.getContent());
			// Only code 1 counts as success; any other code just leaves the reply text shown and
			// the dialog open.
			if (1 == demandStdRsp.getCode()) {
				if (listener != null) {
					listener.back();
				} else {
					// con may not be an Activity, and starting an activity from a non-Activity
					// context requires FLAG_ACTIVITY_NEW_TASK; index 1 opens the second tab.
					Intent intent = new Intent(con, DemandListActivity.class);
					intent.putExtra("index", 1);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					con.startActivity(intent);
				}
				// close also drops the listener, so the next bid needs it set again.
				close();
			}
			break;
		default:
			break;
		}
	}

	public void setOnBackListener(onBackListener l) {
		listener = l;
	}

	@Override
	public void messageBack(int cmd, int lenght, int tcplenght) {
	}

	public interface onBackListener {
		public void back();
	}

	@Override
	public void messageBackFailed(int cmd, String str) {
		// For the bid command, the failure text is shown in red in the message line.
		switch (cmd) {
		case 10358:
			setMsg(str);
		default:
			break;
		}
	}
}
