/*
 * Shows three address buttons and opens a screen for each. The enrollment and internship addresses
 * open directly, while "my internship address" opens only after Shop.isEnter calls back through
 * GetAuthStatusListener. hasAuthState reads the shared ConfigallTea.authState, and the action bar
 * gets a single back button that closes the activity.
 */
package com.fentetro.laio.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.GetAuthStatusListener;
import com.fentetro.laio.activity.index.EnrollAddressActivity;
import com.fentetro.laio.activity.index.TransferAddressActivity;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.model.shop.Shop;
import com.fentetro.laio.widget.Widget_Multi_Text_Button;
import com.fentetro.sdk.widget.base.Event;

/**
 * 地址管理
 */
public class AddrManagerActivity extends BaseTeaActivity implements View.OnClickListener {
    private Widget_Multi_Text_Button btnEnrollAddr, btnTrainAddr, btnMyTrainAddr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addr_manager);
        // The three casts assume the layout declares these ids as Widget_Multi_Text_Button, and
        // each button then routes its clicks to onClick below.
        btnEnrollAddr = (Widget_Multi_Text_Button) findViewById(R.id.btn_enroll_addr);
        btnTrainAddr = (Widget_Multi_Text_Button) findViewById(R.id.btn_train_addr);
        btnMyTrainAddr = (Widget_Multi_Text_Button) findViewById(R.id.btn_my_train_addr);
        btnEnrollAddr.setOnClickListener(this);
        btnTrainAddr.setOnClickListener(this);
        btnMyTrainAddr.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_enroll_addr:
                // 招生地址
                intent = new Intent(this, EnrollAddressActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_train_addr:
                // 实习地址
                intent = new Intent(this, TransferAddressActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_my_train_addr:
                // 我的实习地址
                Shop.isEnter(this, true, new GetAuthStatusListener() {
                    @Override
                    public void onDoWork() {
                        Intent intent = new Intent(AddrManagerActivity.this, TrainAddressActivity.class);
                        startActivity(intent);
                    }
                });
                break;
        }
    }

    /**
     * Returns true only when authState has been set and its AuthStatus is 1; a null authState or
     * any other status, such as -2, gives false.
     */
    public boolean hasAuthState() {
        boolean isAuthPass = false;
        if (ConfigallTea.authState != null) {
            switch (ConfigallTea.authState.AuthStatus) {
                case 1:// 1.通过
                    isAuthPass = true;
                    break;
            }
        }
        return isAuthPass;
    }

    @Override
    protected void setTitleFunc() {
        setTitle("地址管理");
    }

    @Override
    protected void setActionBarButtonFunc() {
        // A clone of the shared Config.abBack template is added rather than the template itself,
        // and it is the button reported as id 0 in actionBarButtonCallBack.
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        switch (id) {
            case 0:// 返回
                finish();
                break;
        }
    }
}
