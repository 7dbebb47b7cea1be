/*
 * Shows the coupon granting screen. It stores the incoming "uuid" extra in static studentId, asks
 * Coupon.get to fetch the coupon list and shows a loading indicator. Reply 10640 builds a
 * CouponAdapter from the ticket list and attaches it. Reply 10641 closes the indicator and shows
 * the server's message. Every other reply code goes to the base activity.
 */
package com.fentetro.laio.views.coupon;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.model.coupon.Coupon;
import com.fentetro.laio.model.coupon.CouponAdapter;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.base.Event;

import java.util.regex.Pattern;

/**
 * 发券界面
 */
public class CouponGrantActivity extends BaseTeaActivity implements android.view.View.OnClickListener {
    Pattern isNumberp = Pattern.compile("^\\d+");
    /**
     * Static, so every instance shares it and it keeps the value from the screen opened last.
     */
    public static String studentId = "";
    public ListView listview;
    public CouponAdapter adapter;
    private String oldi = "";
    private Coupon coupon = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_list_activity);
        listview = (ListView) findViewById(R.id.coupon_list);
        studentId = this.getIntent().getStringExtra("uuid");
        Coupon.get(this);
        // The indicator is closed by reply 10640 or 10641; other replies leave it showing.
        Loading.show(this);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void setTitleFunc() {
        setTitle("发券");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        switch (id) {
        // Id 0 is the back button, the only button added in setActionBarButtonFunc.
        case 0:
            this.finish();
            break;
        }
    }

    @Override
    public void messageBack(int code, String result) {
        switch (code) {
        case 10640:
            Loading.close();
            // A new adapter is created for each 10640 reply rather than updating the old one.
            coupon = JSON.parseObject(result, Coupon.class);
            adapter = new CouponAdapter(coupon.TicketList, this);
            listview.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            break;
        case 10641:
            Loading.close();
            // 10641 is parsed with Coupon.parseJson, not fastjson, and only its content text is
            // used.
            Coupon c = Coupon.parseJson(result);
            Utils.showDialog(this, c.getContent(), null);

            break;
        default:
            super.messageBack(code, result);
            break;
        }
    }
}
