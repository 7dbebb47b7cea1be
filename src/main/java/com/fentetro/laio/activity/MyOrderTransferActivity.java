/*
 * Shows an order menu with three entries. Exam orders open MyOrderActivity, student orders open
 * OrderGrpTransferActivity for a result with request code 20, and push orders open
 * OrderReportActivity. The push entry is visible only when the shared ConfigallTea.dpAuthData
 * exists and its Code is 1. An Intent extra _param_to_where equal to OrderReportActivity makes
 * onCreate open the report screen straight away, once the menu has been set up.
 */
package com.fentetro.laio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.views.myorder.MyOrderActivity;
import com.fentetro.laio.widget.Widget_Multi_Text_Button;
import com.fentetro.sdk.widget.base.Event;

public class MyOrderTransferActivity extends BaseTeaActivity {
    private Widget_Multi_Text_Button layout_Examinationorder, layout_studentorder, layout_push_order;
    /**
     * Request code passed when the student order screen is started for a result.
     */
    private final int Request_Code_Receive_Order = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState, boolean haveActiobar) {
        // Always asks the base class for an action bar, whatever haveActiobar says.
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.myorder);

        layout_Examinationorder = (Widget_Multi_Text_Button) findViewById(R.id.layout_Examinationorder);
        layout_studentorder = (Widget_Multi_Text_Button) findViewById(R.id.layout_studentorder);
        layout_push_order = (Widget_Multi_Text_Button) findViewById(R.id.layout_push_order);
        // Visibility is decided once in onCreate, so a later change to dpAuthData does not show or
        // hide the row until the activity is created again.
        if (ConfigallTea.dpAuthData != null && ConfigallTea.dpAuthData.Code == 1) {
            layout_push_order.setVisibility(View.VISIBLE);
        } else {
            layout_push_order.setVisibility(View.GONE);
        }
        layout_Examinationorder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyOrderTransferActivity.this, MyOrderActivity.class);
                startActivity(intent);
            }
        });

        layout_studentorder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyOrderTransferActivity.this, OrderGrpTransferActivity.class);
                startActivityForResult(intent, Request_Code_Receive_Order);
            }
        });

        layout_push_order.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyOrderTransferActivity.this, OrderReportActivity.class);
                startActivity(intent);
            }
        });

        // This jump does not check dpAuthData, so it opens the report screen even when the push
        // row is hidden; the menu stays below it and shows again when the report closes.
        if (getIntent() != null && "OrderReportActivity".equals(getIntent().getStringExtra("_param_to_where"))) {
            Intent intent = new Intent(this, OrderReportActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("我的订单");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        switch (id) {
            // Id 0 is the back button added in setActionBarButtonFunc.
            case 0:
                finish();
                break;

            default:
                break;
        }
    }


}
