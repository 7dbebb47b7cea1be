/*
 * Shows the teacher's QR code: on creation it sizes the image view to a square two thirds of the
 * screen width on the first pre-draw pass, then shows a loading indicator and asks DataLoadTask
 * for request 9332 with no payload. The reply arrives in messageBack, which closes the indicator,
 * reads the QRCodeStr field from the JSON and puts the bitmap built from it into the same view.
 */
package com.fentetro.laio.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.sdk.utils.CodeUtils;
import com.fentetro.sdk.utils.CommonUtil;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的二维码
 */
public class MyTeacherQrCodeActivity extends BaseTeaActivity {

    private ImageView iv_my_qrcode;
    /**
     * Set on the first pre-draw callback so the resize runs only once; without it every later pass
     * would reassign the layout params.
     */
    private boolean isChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.activity_my_qr_code);
        iv_my_qrcode = (ImageView) findViewById(R.id.iv_my_qrcode);
        ViewTreeObserver vto = iv_my_qrcode.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!isChanged) {
                    isChanged = true;
                    // The measured sizes are only logged, and the new size comes from the screen
                    // width instead: for a screen 1080 pixels wide, 1080 / 3 * 2 gives 720, so the
                    // view becomes 720 by 720.
                    int height = iv_my_qrcode.getMeasuredHeight();
                    int width = iv_my_qrcode.getMeasuredWidth();
                    mylog.i("height:" + height);
                    mylog.i("width:" + width);
                    ViewGroup.LayoutParams lp = iv_my_qrcode.getLayoutParams();
                    try {
                        // QR code takes two thirds of the screen width, kept square
                        lp.width = (int) (CommonUtil.getScreenParams(MyTeacherQrCodeActivity.this,
                                CommonUtil.SCREEN_TYPE_WIDTH) / 3.0F * 2.0F);
                        lp.height = lp.width;
                        iv_my_qrcode.setLayoutParams(lp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Returning true lets the current frame draw; the listener stays registered but
                // does nothing after its first call.
                return true;
            }
        });
        Loading.show(this);
        // The reply for this code is handled in messageBack(int, String) on this activity.
        DataLoadTask.getInstance().loadData((short) 9332, null, this);
    }

    @Override
    protected void setTitleFunc() {
        setTitle("我的二维码");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        switch (id) {
            case 0:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }

    @Override
    public void messageBack(int code, int lenght, int tcplenght) {
        super.messageBack(code, lenght, tcplenght);
    }

    @Override
    public void messageBack(int code, String result) {
        // The indicator is closed for every reply code, not only 9332.
        Loading.close();
        switch (code) {
            case 9332:
                try {
                    JSONObject jo = new JSONObject(result);
                    String QRCodeStr = jo.getString("QRCodeStr");
                    // A missing QRCodeStr field throws JSONException, which is only printed, so
                    // the view is left without an image.
                    Bitmap mBitmap = CodeUtils.createImage(QRCodeStr, 400, 400, null);
                    iv_my_qrcode.setImageBitmap(mBitmap);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
        super.messageBack(code, result);
    }

}
