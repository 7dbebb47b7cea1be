/*
 * Shows one prompt item. Its image URL, message, display time and title all arrive as string
 * extras on the launching intent. onCreate binds them to the layout's views and sets the screen
 * title, and the action bar's back button ends the screen with result code 0.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.ImageLoaderUtil;
import com.fentetro.laio.config.Config;
import com.fentetro.sdk.widget.base.Event;

/**
 * 醒目提示
 */
public class PromotionListActivity extends BaseTeaActivity {
    ImageView iv_promotionlist_img;
    TextView tv_promotionlist_msg, tv_promotionlist_time, tv_promotionlist_detail;
    String Image;
    String Msg;
    String Key;
    String ShowTime;
    String Title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passes true to the base class's two-argument onCreate; what that flag changes is decided
        // there.
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.promotionlistactivity);

        Intent intent = getIntent();
        Msg = intent.getStringExtra("Msg");
        Image = intent.getStringExtra("Image");
        Key = intent.getStringExtra("Key");
        Title = intent.getStringExtra("Title");
        ShowTime = intent.getStringExtra("ShowTime");

        iv_promotionlist_img = (ImageView) findViewById(R.id.iv_promotionlist_img);
        tv_promotionlist_msg = (TextView) findViewById(R.id.tv_promotionlist_msg);
        tv_promotionlist_time = (TextView) findViewById(R.id.tv_promotionlist_time);
        tv_promotionlist_detail = (TextView) findViewById(R.id.tv_promotionlist_detail);

        // The URL goes straight to ImageLoaderUtil, so a missing Image extra reaches it as null,
        // as getStringExtra returns for absent keys.
        ImageLoaderUtil.displayImage(Image, iv_promotionlist_img);

        tv_promotionlist_msg.setText(Msg);
        tv_promotionlist_time.setText(ShowTime);
        setTitle(Title);

        tv_promotionlist_detail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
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
        // Only id 0 closes the screen, reporting result 0 to the caller; any other button id does
        // nothing.
        switch (id) {
            case 0:
                setResult(0);
                finish();
                break;
            default:
                break;
        }
    }
}
