package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.me.OrderDetailsActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.me.OrdGrpDetailsData;
import com.fentetro.laio.views.SkipTools;
import com.fentetro.laio.views.WebActivity;
import com.fentetro.sdk.widget.base.Event;

public class ListDetailsActivity extends BaseTeaActivity {

    TextView tv_listdetails_ordernum;
    TextView tv_listdetails_msg;
    TextView tv_listdetails_time;
    TextView tv_listdetails_detail;

    String ShowName;
    String Msg;
    String Time;
    String Key;
    String Title;
    String Detail;
    int Type;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.listdetailsactivity);
        Intent intent = getIntent();
        ShowName = intent.getStringExtra("ShowName");
        Msg = intent.getStringExtra("Msg");
        Time = intent.getStringExtra("Time");
        Key = intent.getStringExtra("Key");
        Title = intent.getStringExtra("Title");
        Detail = intent.getStringExtra("Detail");
        Type = intent.getIntExtra("Type", 0);
        tv_listdetails_ordernum = (TextView) findViewById(R.id.tv_listdetails_ordernum);
        tv_listdetails_msg = (TextView) findViewById(R.id.tv_listdetails_msg);
        tv_listdetails_time = (TextView) findViewById(R.id.tv_listdetails_time);
        tv_listdetails_detail = (TextView) findViewById(R.id.tv_listdetails_detail);
        tv_listdetails_ordernum.setText(ShowName);
        tv_listdetails_msg.setText(Msg);
        tv_listdetails_time.setText(Time);
        // An empty Key hides the detail line, so its click handler cannot fire in that case.
        if (Key.length() == 0) {
            tv_listdetails_detail.setVisibility(View.GONE);
        } else {
            tv_listdetails_detail.setVisibility(View.VISIBLE);
            tv_listdetails_detail.setText(Detail);
        }
        tv_listdetails_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Type == 11) {
                    // The order id is the third "="-separated piece of Key, up to its first "&".
                    // For example, "a=b=42&c=d" splits into a, b, 42&c, d, and 42&c split on "&"
                    // gives 42.
                    String[] temp = Key.split("=");
                    String s = temp[temp.length - 1];
                    String[] temp1 = temp[2].split("&");
                    int orderid = Integer.parseInt(temp1[0]);
                    Intent intent = new Intent(ListDetailsActivity.this,
                            OrderDetailsActivity.class);
                    // The order is passed with only its Id set and OrderType 1, together with the
                    // fixed extras 0 and 2.
                    OrdGrpDetailsData ordgrpdetailsdata = new OrdGrpDetailsData();
                    ordgrpdetailsdata.Id = orderid;
                    ordgrpdetailsdata.OrderType = 1;
                    intent.putExtra("param_key", ordgrpdetailsdata);
                    intent.putExtra("param_key_two", 0);
                    intent.putExtra("param_key_three", 2);
                    ListDetailsActivity.this.startActivity(intent);
                } else if (Type == 1 || Type == 2) {
                    if (Key.contains("m=0x")) {
                        SkipTools.parseUrlorKey(Key, ListDetailsActivity.this.getApplicationContext());
                    } else {
                        // The scheme is written back into the Key field, so a second tap reuses
                        // the prefixed value without adding it again.
                        if (!(Key.startsWith("http://") || Key
                                .startsWith("https://"))) {
                            Key = "http://" + Key;
                        }
                        Intent intent = new Intent(ListDetailsActivity.this,
                                WebActivity.class);
                        intent.putExtra("url", Key);
                        ListDetailsActivity.this.startActivity(intent);
                    }
                }

            }
        });

        // setTitleFunc sets nothing, so the title here comes from the Title extra.
        setTitle(Title);

    }

    @Override
    protected void setTitleFunc() {
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        switch (id) {
            case 0:
                // Leaving through the back button reports RESULT_CANCELED to any caller waiting
                // for a result.
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }
}
