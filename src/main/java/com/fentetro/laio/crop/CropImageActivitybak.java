/*
 * Shows the image stored at a caller-given path inside a CutView, lets the user change the crop
 * frame's ratio, and on cut writes the cut bitmap back over that same file and returns its path.
 * onCreate reads the width, height and path extras, adds the CutView to the R.id.fr frame and
 * loads the image. It then posts a delayed message whose handler applies the width/height ratio
 * through OnScale. OnCut finishes with RESULT_OK and the path, while OnCancle and setFailure
 * finish with RESULT_CANCELED.
 */
package com.fentetro.laio.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.BitmapUtil;
import com.fentetro.laio.common.MyLog;
import com.fentetro.sdk.widget.base.Event;

import java.io.File;

public class CropImageActivitybak extends BaseTeaActivity {
    MyLog myLog = new MyLog(getClass());
    private CutView m_view;
    /**
     * Replaced in onCreate by the path extra, so this default is not kept as a fallback.
     */
    private String mCropPath = CropImageParam.CROP_IMAGE_PATH;
    /**
     * Used only when the intent carries no width or height extra, giving a 480/640 = 0.75 frame
     * ratio.
     */
    private int mWidth = 480;
    private int mHeight = 640;
    private SeekBar mSeekBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        mWidth = getIntent().getIntExtra(CropImageParam.CROP_IMAGE_WIDTH, mWidth);
        mHeight = getIntent().getIntExtra(CropImageParam.CROP_IMAGE_HEIGHT, mHeight);
        // The same path is both read here to load the image and written in OnCut, so the input
        // file is overwritten by the cut result.
        mCropPath = getIntent().getStringExtra(CropImageParam.CROP_IMAGE_PATH_TAG);

        myLog.e("mWidth=" + mWidth + "|mHeight=" + mHeight);
        myLog.e("mCropPath=" + mCropPath);

        // The CutView fills the whole frame it is added to.
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        m_view = new CutView(this);
        m_view.setLayoutParams(fl);
        ((FrameLayout) findViewById(R.id.fr)).addView(m_view);
        File file = new File(mCropPath);
        boolean isExist = file.exists();
        myLog.e(">>>>>>>>>isExist= " + isExist + " >>>>>>>>>>>====mCropPath= " + mCropPath);
        m_view.SetImage(mCropPath);
        // The handler ignores the message's what value and only applies the ratio, 2000 ms after
        // the image was handed to the view.
        mhHandler.sendEmptyMessageDelayed(0, 2000);
    }

    @Override
    protected void setTitleFunc() {
    }

    @Override
    protected void setActionBarButtonFunc() {
    }

    @Override
    protected void actionBarButtonCallBack(int v_id, View v_sender, Event e_event) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Does nothing while m_view is null; otherwise the cut bitmap replaces the file at mCropPath
     * and the same path is returned under CROP_IMAGE_PATH_TAG.
     */
    public void OnCut(View v) {
        if (m_view != null) {
            Bitmap bmp = m_view.GetCutImage();
            BitmapUtil.saveBitmaptoFile(bmp, mCropPath);
            Intent intent = new Intent();
            intent.putExtra(CropImageParam.CROP_IMAGE_PATH_TAG, mCropPath);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    public void OnCancle(View view) {
        setFailure();
    }

    public void setFailure() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Switches view_flag to rotation mode and hides the crop rectangle in the view.
     */
    public void OnRotate(View v) {
        if (m_view != null) {
            view_flag = ROTATIONVIEW;
            m_view.showRect(false);
        }
    }

    /**
     * Turns a pixel size into a ratio, e.g. 480 by 640 gives 0.75; a zero or negative side is
     * skipped, which also keeps the division away from zero.
     */
    public void OnScale(int width, int height) {
        if (width > 0 && height > 0 && m_view != null) {
            m_view.setScale((float) width / height);
        }
    }

    // Applies the requested width/height ratio once the view has been laid out
    Handler mhHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            OnScale(mWidth, mHeight);
        }
    };

    public void OnScale_1_1(View v) {
        if (m_view != null) {
            m_view.setScale(1);
        }
    }

    public void OnScale_3_2(View v) {
        if (m_view != null) {
            // 3/2 written as 1.5.
            m_view.setScale((float) 1.5);
        }
    }

    public void OnScale16_9() {
        if (m_view != null) {
            // 16/9 is about 1.777, rounded here to 1.78; OnScale_16_9 below applies the same
            // value.
            m_view.setScale((float) 1.78);
        }
    }

    public void OnScale_16_9(View v) {
        if (m_view != null) {
            m_view.setScale((float) 1.78);
        }
    }

    private int degree = 0;

    public void OnScale_free(View v) {
        if (m_view != null) {
            m_view.setFree();
        }
    }

    private final int CLIPVIEW = 1;
    private final int ROTATIONVIEW = 2;
    private int view_flag = CLIPVIEW;
    private boolean isPressed = false;

    public void OnFreeRotate(View v) {
        if (m_view != null) {
            // Each call flips the flag, so two calls restore it.
            isPressed = !isPressed;
        }
    }

    public void OnFreeRotateReset(View v) {
        if (m_view != null && mSeekBar != null) {
            // 50 is the value the rotation reset puts on the seek bar; nothing happens while
            // mSeekBar is null.
            mSeekBar.setProgress(50);
        }
    }
}
