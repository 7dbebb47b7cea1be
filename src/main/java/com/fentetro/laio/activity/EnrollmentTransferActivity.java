/*
 * Enrollment menu: three buttons open the publish-enrollment screen, the enrollment listing
 * management screen and the enrollment QR code screen. The title and the back button come from the
 * base class hooks overridden below.
 */
package com.fentetro.laio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.index.ProManagerListActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.views.product.ProductRegPublishActivity;
import com.fentetro.laio.widget.Widget_Multi_Text_Button;
import com.fentetro.sdk.widget.base.Event;

/**
 * @类描述： 我要招生
 * */
public class EnrollmentTransferActivity extends BaseTeaActivity {

    private Widget_Multi_Text_Button layout_Release;
    private Widget_Multi_Text_Button layout_management;
    private Widget_Multi_Text_Button layout_zhaosheng_qrcode;

    @Override
    protected void onCreate(Bundle savedInstanceState, boolean haveActiobar) {
        // The action bar is always requested, whatever haveActiobar holds, and the layout is set
        // before the buttons are looked up.
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.enrollmenttransfer);

        layout_Release = (Widget_Multi_Text_Button)findViewById(R.id.layout_Release);
        layout_management = (Widget_Multi_Text_Button)findViewById(R.id.layout_management);
        layout_zhaosheng_qrcode = (Widget_Multi_Text_Button)findViewById(R.id.layout_zhaosheng_qrcode);

        // 发布招生信息
        layout_Release.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each button starts its screen without extras or a result request, so nothing
                // flows back to this menu.
                startActivity(new Intent(EnrollmentTransferActivity.this,
                        ProductRegPublishActivity.class));

            }
        });
        // 招生信息管理
        layout_management.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(EnrollmentTransferActivity.this,
                        ProManagerListActivity.class));

            }
        });
        //招生二维码
        layout_zhaosheng_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(EnrollmentTransferActivity.this,
                        MyQRcodeActivity.class));
            }
        });
    }

    @Override
    protected void setTitleFunc() {
        setTitle("我要招生");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int type, View v, Event e) {

        // Only type 0, from the left back button, is acted on, and it closes the menu.
        switch (type) {
            case 0:
                finish();
                break;
        }
    }

}
