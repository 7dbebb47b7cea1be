/*
 * Menu for student entry that offers two routes. onCreate inflates the layout and makes this
 * activity the click listener of both multi-text buttons. onClick starts StudentEnrollAutoActivity
 * for orders already enrolled or StudentEnrollActivity for manual entry. Both are started with
 * startActivity rather than for a result, so nothing they return reaches this menu.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.widget.Widget_Multi_Text_Button;
import com.fentetro.sdk.widget.base.Event;

/**
 * 报名确认
 */
public class StudentEnrollMainActivity extends BaseTeaActivity implements View.OnClickListener {
    private Widget_Multi_Text_Button layout_auto_enroll;
    private Widget_Multi_Text_Button layout_manual_enroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_student_enroll_main);
        layout_auto_enroll = (Widget_Multi_Text_Button) findViewById(R.id.layout_auto_enroll);
        layout_manual_enroll = (Widget_Multi_Text_Button) findViewById(R.id.layout_manual_enroll);
        // Both buttons share one listener, and onClick tells them apart by view id.
        layout_auto_enroll.setOnClickListener(this);
        layout_manual_enroll.setOnClickListener(this);


    }

    @Override
    protected void setTitleFunc() {
        setTitle("学员录入");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int aId, View aView, Event aEvent) {
        switch (aId) {
            case 0:
                // RESULT_CANCELED is the only result this screen sets.
                setResult(RESULT_CANCELED);
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // A click from any other view id falls through and does nothing.
        switch (v.getId()) {
            case R.id.layout_auto_enroll://录入已报名订单
                intent = new Intent(this, StudentEnrollAutoActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_manual_enroll://手动录入
                intent = new Intent(this, StudentEnrollActivity.class);
                startActivity(intent);
                break;
        }
    }
}
