/*
 * Driving-school business hub: five buttons each launch another screen, and all wiring happens
 * once in onCreate. Four of the buttons open a fixed screen. Vehicle-management booking instead
 * branches on the shared static ConfigallTea.OperateType: 2 opens the single-student booking
 * screen, 1 opens the batch screen, and any other value only shows a dialog. The business-data
 * button leads to BusinessActivity, which applies its own school-binding check.
 */
package com.fentetro.laio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.business.TrainXueShiQueryActivity;
import com.fentetro.laio.activity.index.CGBatchActivity;
import com.fentetro.laio.activity.index.CGStudentActivity;
import com.fentetro.laio.activity.index.YueKaoXueYuanGuanLi;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.widget.Widget_Multi_Text_Button;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.base.Event;

/**
 * @类描述： 驾校业务 教车端首页
 * */
public class DrivingBusinessTransferActivity extends BaseTeaActivity {

    private Widget_Multi_Text_Button layout_Reservation;
    private Widget_Multi_Text_Button layout_ExamMana;
    private Widget_Multi_Text_Button layout_BusinessData;
    private Widget_Multi_Text_Button layout_VehicleBooking;
    private Widget_Multi_Text_Button layout_report_student;

    @Override
    protected void onCreate(Bundle savedInstanceState, boolean haveActiobar) {
        // The action-bar flag is passed as true whatever value the caller supplied in
        // haveActiobar.
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.drivingbusinesstansfer);

        layout_Reservation = (Widget_Multi_Text_Button)findViewById(R.id.layout_Reservation);
        layout_VehicleBooking = (Widget_Multi_Text_Button)findViewById(R.id.layout_VehicleBooking);
        layout_ExamMana = (Widget_Multi_Text_Button)findViewById(R.id.layout_ExamMana);
        layout_BusinessData = (Widget_Multi_Text_Button)findViewById(R.id.layout_BusinessData);
        layout_report_student = (Widget_Multi_Text_Button) findViewById(R.id.layout_report_student);

        // 学员预约
        layout_Reservation.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DrivingBusinessTransferActivity.this,
                        TrainXueShiQueryActivity.class);
                startActivity(intent);
            }
        });
        // 车管预约

        layout_VehicleBooking.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // OperateType is read at click time, not at creation, so a later change to the
                // shared value takes effect on the next tap. For example, 2 opens
                // CGStudentActivity, 1 opens CGBatchActivity, and 0 or 3 shows the refusal dialog.
                if (ConfigallTea.OperateType == 2) {// 单个
                    Intent intent = new Intent(DrivingBusinessTransferActivity.this,
                            CGStudentActivity.class);
                    // The receiving screen gets the same OperateType value that chose it, so it
                    // can tell single mode from batch mode.
                    intent.putExtra("OperateType", ConfigallTea.OperateType);// 1、批量
                    // 2、单个
                    intent.putExtra("BatchDate", "");// 如果为批量，请带上预约批次日期
                    intent.putExtra("Kemu", "");// 如果为批量，请带上预约批次科目类型
                    intent.putExtra("CarType", "");// 如果为批量，请带上预约批次车型
                    startActivity(intent);

                } else if (ConfigallTea.OperateType == 1) { // 批量
                    Intent intent = new Intent(DrivingBusinessTransferActivity.this,
                            CGBatchActivity.class);
                    intent.putExtra("OperateType", ConfigallTea.OperateType);// 1、批量
                    // 2、单个

                    startActivity(intent);
                } else {
                    // The dialog tells the user they cannot make vehicle-management bookings and
                    // should contact the head school. With a null listener it has no follow-up
                    // action.
                    Utils.showDialog(DrivingBusinessTransferActivity.this,
                            "您不能进行车管预约，请与总校联系！", null);
                }

            }
        });
        // 学员管理
        layout_ExamMana.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DrivingBusinessTransferActivity.this,
                        YueKaoXueYuanGuanLi.class);
                startActivity(intent);
            }
        });
        // 业务数据
        layout_BusinessData.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DrivingBusinessTransferActivity.this,
                        BusinessActivity.class);
                startActivity(intent);
            }
        });
        //学员申报
        layout_report_student.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DrivingBusinessTransferActivity.this,
                        StudentReportMainActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void setTitleFunc() {
        setTitle("驾校业务");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int type, View v, Event e) {

        // Type 0, from the left back button, closes the screen. Other types are ignored.
        switch (type) {
            case 0:
                finish();
                break;
        }
    }

}
