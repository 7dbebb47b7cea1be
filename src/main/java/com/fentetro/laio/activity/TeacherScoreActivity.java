/*
 * Shows a teacher's score, passed in the point extra, as text and as stars on a RatingBar, with a
 * back button that closes the screen.
 */
package com.fentetro.laio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.config.Config;
import com.fentetro.sdk.widget.base.Event;

public class TeacherScoreActivity extends BaseTeaActivity {
	private TextView	tv_sorce;
	private RatingBar	rb_lv;
	private float		point;
	private float		afterpoint;
	private float		finalpoint;
	private float		tempf;
	private String[]	tempS;
	private String		tempStr;

	@Override
	protected void onCreate(Bundle savedInstanceState, boolean haveActiobar) {
		// Passes true to the base class whatever argument was received.
		super.onCreate(savedInstanceState, true);
		setContentView(R.layout.teacherscore);
		// A missing extra gives 0, which shows 0.0分 and zero stars.
		point = (float) getIntent().getFloatExtra("point", 0);
		initView();
	}

	private void initView() {
		tv_sorce = (TextView) findViewById(R.id.tv_sorce);
		rb_lv = (RatingBar) findViewById(R.id.rb_lv);
		tv_sorce.setText(point + "分");
		tempStr = point + "";
		// The score is split on its decimal point. The fractional part is halved and added.
		// For example, 4.6 gives 4 + 6/2/10 = 4.3 stars, and 5.0 gives 5.
		tempS = tempStr.split("\\.");
		// The bar is set only when the text has exactly one dot; otherwise it keeps its layout
		// default.
		if (tempS.length == 2) {
			afterpoint = Float.parseFloat("0." + tempS[1]) / 2;
			finalpoint = Float.parseFloat(tempS[0]) + afterpoint;
			rb_lv.setRating(finalpoint);
		}
	}

	@Override
	protected void setTitleFunc() {
		setTitle("教练评分");
	}

	@Override
	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
	}

	@Override
	protected void actionBarButtonCallBack(int buttonID, View btn, Event e) {
		switch (buttonID) {
			case 0:
				finish();
				break;
		}
	}
}
