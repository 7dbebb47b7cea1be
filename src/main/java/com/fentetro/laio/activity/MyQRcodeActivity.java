/*
 * Shows an enrolment QR code. onCreate shows a loading indicator and requests 8739. messageBack
 * parses the reply into qrinfoData and draws a 400 by 400 image encoding shareurl, and the share
 * button reuses the same object for its arguments. Until a reply has been parsed, qrinfoData is
 * null and sharing only shows a toast.
 */
package com.fentetro.laio.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.recruit.QRcodeInfoData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.widget.Widget_Button;
import com.fentetro.sdk.utils.CodeUtils;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.widget.base.Event;

/**
 * 我的招生二维码页面
 */
public class MyQRcodeActivity extends BaseTeaActivity {

    public ImageView iv_qrcode;
    public Widget_Button layout_share;
    /**
     * Set only by messageBack: null until a reply to 8739 parses, and set back to null when
     * drawing the image fails.
     */
    public QRcodeInfoData qrinfoData;

    @Override
    protected void onCreate(Bundle savedInstanceState, boolean haveActiobar) {
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.qrcodeactivity);
        layout_share = (Widget_Button) findViewById(R.id.layout_share);
        iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);
        // messageBack calls closeWaitDialog for every reply code, not only 8739.
        Loading.show(this);

        DataLoadTask.getInstance().loadData((short) 8739,
                null, this);

        layout_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (qrinfoData != null) {
                    // Passes shareinfo, an empty string, sharetitle and shareurl to showShare;
                    // shareurl is the same link the image encodes.
                    showShare(qrinfoData.shareinfo, "", qrinfoData.sharetitle,
                            qrinfoData.shareurl);
                } else {
                    Toast.makeText(MyQRcodeActivity.this, "二维码信息有误,无法分享", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    @Override
    protected void setTitleFunc() {
        setTitle("我的招生二维码");
    }

    @Override
    public void messageBack(int code, String result) {
        // super.messageBack runs first for every code, before the wait dialog is closed and 8739
        // is handled.
        super.messageBack(code, result);
        closeWaitDialog();
        switch (code) {
            case 8739:
                // Like FragmentMy, an empty or unparsable reply leaves qrinfoData null and no
                // code is drawn.
                try {
                    qrinfoData = JSON.parseObject(result, QRcodeInfoData.class);
                    if (qrinfoData == null) {
                        break;
                    }
                    // The image is 400 by 400 pixels and encodes shareurl alone.
                    Bitmap mBitmap = CodeUtils.createImage(qrinfoData.shareurl, 400,
                            400, null);
                    iv_qrcode.setImageBitmap(mBitmap);
                } catch (Exception e) {
                    // A failure in createImage or setImageBitmap after a good parse also clears
                    // qrinfoData, so the share button then shows the error toast instead of
                    // sharing a link with no image.
                    qrinfoData = null;
                }
                break;

            default:
                break;
        }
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
