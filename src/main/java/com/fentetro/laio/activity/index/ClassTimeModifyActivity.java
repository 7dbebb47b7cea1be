/*
 * Edits the begin and end time of one class time slot received in the "param_key" extra, where
 * both times are "HH:mm" strings. initView shows the two times and copies them into two Calendars.
 * Tapping either time opens a bottom time-picker popup that edits its Calendar and, on OK, writes
 * the formatted time back to the text view. The "完成" action button sends the slot's TimeDM and
 * both displayed times as JSON under request 10064. messageBack routes the reply to parseResult,
 * which shows the server message and, on code 1, finishes with RESULT_OK.
 */
package com.fentetro.laio.activity.index;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.parse.ClassTimeListData;
import com.fentetro.laio.data.parse.ClassTimeSubmitData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.ImageTextButton;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassTimeModifyActivity extends BaseTeaActivity implements View.OnClickListener {

    /**
     * The text in these views, not the Calendars, is what submitClassTime sends.
     */
    private TextView mTxtStartTime, mTxtEndTime;
    /**
     * Stays null when the extra is absent; its TimeDM identifies the slot in the submitted JSON.
     */
    private ClassTimeListData.ClassTimeData mBean = null;
    /**
     * Anchor view for the picker popup, which is shown at its bottom centre.
     */
    private LinearLayout mLLayoutParent;

    /**
     * Working values for the picker, created only in initView when mBean exists; the picker seeds
     * from them and the OK button formats from them.
     */
    private Calendar mStartTime = null;
    private Calendar mEndTime = null;

    @Override
    public void messageBack(int what, String msgContent) {
        // Only the reply to request 10064 is handled here; every other message goes to the base
        // class.
        switch (what) {
            case 10064:
                parseResult(msgContent);
                break;
            default:
                super.messageBack(what, msgContent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_time_modify);

        Intent intent = getIntent();
        mBean = (ClassTimeListData.ClassTimeData) intent.getSerializableExtra("param_key");

        initView();
    }

    public void initView() {

        mLLayoutParent = (LinearLayout) findViewById(R.id.llayout_parent);
        mTxtStartTime = (TextView) findViewById(R.id.txtStartTime);
        mTxtEndTime = (TextView) findViewById(R.id.txtEndTime);

        // Click listeners are attached only inside this branch, so without a bean the pickers
        // never open and the null Calendars are never read.
        if (mBean != null) {
            mTxtStartTime.setOnClickListener(this);
            mTxtEndTime.setOnClickListener(this);
            mTxtStartTime.setText(mBean.getBeginTime());
            mTxtEndTime.setText(mBean.getEndTime());

            mStartTime = Calendar.getInstance(TimeZone.getDefault());
            mEndTime = Calendar.getInstance(TimeZone.getDefault());
            // Both Calendars get the same placeholder date (year 0, month 0, day 0), so their
            // order depends only on the time-of-day fields.
            mStartTime.set(0, 0, 0, getHourFromString(mBean.getBeginTime()), getMinuteFromString(mBean.getBeginTime()));
            mEndTime.set(0, 0, 0, getHourFromString(mBean.getEndTime()), getMinuteFromString(mBean.getEndTime()));
        }

    }

    public void submitClassTime() {
        // Both values are trimmed, so a view that holds only spaces counts as empty below.
        String BeginTime = mTxtStartTime.getText().toString().trim();
        String EndTime = mTxtEndTime.getText().toString().trim();

        // If either time is empty the method returns without a request or a message.
        if (!TextUtils.isEmpty(BeginTime) && !TextUtils.isEmpty(EndTime)) {

            JSONObject js = new JSONObject();
            try {
                js.put("TimeDM", mBean.getTimeDM());
                js.put("BeginTime", BeginTime);
                js.put("EndTime", EndTime);

            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }

            // The wait dialog stays up until parseResult closes it when reply 10064 arrives.
            showWaitDialog();
            DataLoadTask.getInstance().loadData((short) 10064, js.toString(), this);
        }
    }

    public void parseResult(String result) {
        closeWaitDialog();

        // A null parse result shows no prompt, and the screen stays open.
        final ClassTimeSubmitData bean = JSON.parseObject(result, ClassTimeSubmitData.class);
        if (bean != null) {

            showPrompt(bean.getContent(), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only code 1 closes the screen with RESULT_OK, after the user acknowledges
                    // the prompt; any other code just dismisses the prompt so the user can edit
                    // again.
                    if (bean.getCode() == 1) {
                        dialog.dismiss();
                        ClassTimeModifyActivity.this.setResult(Activity.RESULT_OK);
                        ClassTimeModifyActivity.this.finish();
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }

    }

    /**
     * Reads the text before the first colon, e.g. " 08:30 " trims to "08:30" and gives 8; null or
     * blank input gives 0.
     */
    public int getHourFromString(String time) {
        int hour = 0;

        if (time == null || time.trim().equals("")) {
            return hour;
        } else {
            String hourString = time.trim().substring(0, time.trim().indexOf(":"));
            try {
                hour = Integer.valueOf(hourString);
                // Values above 24 fall back to 0, and a NumberFormatException leaves hour at 0.
                if (hour > 24) {
                    hour = 0;
                }
            } catch (NumberFormatException e) {
            }
        }
        return hour;
    }

    /**
     * Reads the text after the first colon, e.g. "08:30" gives 30; without a colon indexOf returns
     * -1, so the whole string is parsed.
     */
    public int getMinuteFromString(String time) {
        int minute = 0;

        if (time == null || time.trim().equals("")) {
            return minute;
        } else {
            String s = time.trim();
            String minuteString = s.substring(s.indexOf(":") + 1, s.length());
            try {
                minute = Integer.valueOf(minuteString);
                // Values above 59 fall back to 0, as does unparsable text.
                if (minute > 59) {
                    minute = 0;
                }
            } catch (NumberFormatException e) {
            }
        }
        return minute;
    }

    /**
     * position 0 edits the start time and position 1 edits the end time; onClick passes these
     * values.
     */
    public void showPopWindins(final int position) {

        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_picker_time, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        TimePicker timePicker = (TimePicker) contentView.findViewById(R.id.timePicker);
        timePicker.setIs24HourView(true);

        Button btnOk = (Button) contentView.findViewById(R.id.btn_Ok);
        Button btnCancle = (Button) contentView.findViewById(R.id.btn_Cancle);
        switch (position) {
            case 0:
                timePicker.setCurrentHour(mStartTime.get(Calendar.HOUR_OF_DAY));
                timePicker.setCurrentMinute(mStartTime.get(Calendar.MINUTE));
                break;
            case 1:
                timePicker.setCurrentHour(mEndTime.get(Calendar.HOUR_OF_DAY));
                timePicker.setCurrentMinute(mEndTime.get(Calendar.MINUTE));
                break;
        }

        // Each picker change is written straight into the Calendar. Cancel only dismisses, so a
        // time already scrolled to stays in the Calendar and seeds the next opening.
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                switch (position) {
                    case 0:
                        mStartTime.set(0, 0, 0, hourOfDay, minute, 0);
                        break;
                    case 1:
                        mEndTime.set(0, 0, 0, hourOfDay, minute, 0);
                        break;
                }

            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int hour, minute;
                String hourString, minuteString;
                switch (position) {
                    case 0:
                        hour = mStartTime.get(Calendar.HOUR_OF_DAY);
                        minute = mStartTime.get(Calendar.MINUTE);

                        // Pads to two digits, e.g. hour 7 and minute 5 become "07:05".
                        hourString = hour < 10 ? "0" + hour : "" + hour;
                        minuteString = minute < 10 ? "0" + minute : "" + minute;
                        mTxtStartTime.setText(hourString + ":" + minuteString);
                        break;
                    case 1:
                        // The end must be strictly after the start: start 08:30 and end 08:30
                        // fail, a toast says the end must follow the start, and the popup stays
                        // open. The start branch does no matching check against the end.
                        if (!mEndTime.after(mStartTime)) {
                            showToastShortTime("结束时间必须在开始时间之后");
                            return;
                        }

                        hour = mEndTime.get(Calendar.HOUR_OF_DAY);
                        minute = mEndTime.get(Calendar.MINUTE);

                        hourString = hour < 10 ? "0" + hour : "" + hour;
                        minuteString = minute < 10 ? "0" + minute : "" + minute;
                        mTxtEndTime.setText(hourString + ":" + minuteString);
                        break;
                }
                popupWindow.dismiss();
            }
        });

        btnCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup takes focus and closes when the user touches outside it, over a
        // semi-transparent dark background.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // semi-transparent dark backdrop
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(mLLayoutParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Routes taps on the two time views to the matching picker.
        switch (v.getId()) {
            case R.id.txtStartTime:
                showPopWindins(0);
                break;
            case R.id.txtEndTime:
                showPopWindins(1);
                break;
        }

    }

    @Override
    protected void setTitleFunc() {
        setTitle("培训时段编辑");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
        addRightButton(new ImageTextButton(this, 10, "完成", null));
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        // id 0 closes with RESULT_CANCELED; id 10 is the "完成" button added in
        // setActionBarButtonFunc.
        switch (id) {
            case 0:
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            case 10:
                submitClassTime();
                break;
        }
    }

}
