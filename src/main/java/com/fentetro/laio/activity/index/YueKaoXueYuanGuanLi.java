/*
 * Menu screen for exam-booking management. Its two tappable rows each open another screen: one
 * opens the booking query screen and the other opens the batch search screen, YuekaoBatchActivity.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.sdk.widget.base.Event;

/*RelativeLayout实现菜单表*/
public class YueKaoXueYuanGuanLi extends BaseTeaActivity implements View.OnClickListener {

    private RelativeLayout yueKaoChaXun, yueKaoXueYuan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yue_kao_xue_yuan_guan_li);
        yueKaoChaXun = (RelativeLayout) findViewById(R.id.ykxygl_rt_chaxun);
        yueKaoXueYuan = (RelativeLayout) findViewById(R.id.ykxygl_rt_yuekaoxueyuan);
        // Both rows share this activity as their click listener, and onClick tells them apart by
        // view id.
        yueKaoChaXun.setOnClickListener(this);
        yueKaoXueYuan.setOnClickListener(this);
    }

    @Override
    protected void setTitleFunc() {
        setTitle("学员约考管理");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int btnId, View v, Event e) {
        switch (btnId) {
            case 0:
                // Button id 0 returns RESULT_CANCELED and closes the screen.
                setResult(RESULT_CANCELED);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each case only starts the target screen and passes no extras. This menu stays on the
        // back stack.
        switch (v.getId()) {
            case R.id.ykxygl_rt_chaxun:
                startActivity(new Intent(YueKaoXueYuanGuanLi.this, YueKaoChaXunActivity.class));
                break;
            case R.id.ykxygl_rt_yuekaoxueyuan:
                startActivity(new Intent(YueKaoXueYuanGuanLi.this, YuekaoBatchActivity.class));
                break;
            default:
                break;
        }
    }
}
