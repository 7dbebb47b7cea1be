/*
 * Screen that takes an image path and target size from the intent and shows the image. On confirm,
 * it overwrites the file with a centred crop of the target aspect ratio, scaled to exactly that
 * size. On success the same path is returned as the result. The cancel button, an image that
 * cannot be decoded, or a failed write all end with RESULT_CANCELED. Width and height default to
 * 640 and 480 when the intent leaves them out.
 */
package com.fentetro.laio.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.sdk.widget.base.Event;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪图片：把路径上的图片按给定宽高比取中间部分、缩放到给定宽高，存回原路径，
 * 路径以 CROP_IMAGE_PATH_TAG 交回 CropImageMainAvtivity。
 */
public class CropImageActivity extends BaseTeaActivity implements View.OnClickListener {

    private int mWidth = 640;
    private int mHeight = 480;
    private String mCropPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_crop_image);
        mWidth = getIntent().getIntExtra(CropImageParam.CROP_IMAGE_WIDTH, mWidth);
        mHeight = getIntent().getIntExtra(CropImageParam.CROP_IMAGE_HEIGHT, mHeight);
        mCropPath = getIntent().getStringExtra(CropImageParam.CROP_IMAGE_PATH_TAG);
        ((ImageView) findViewById(R.id.img_crop)).setImageBitmap(BitmapFactory.decodeFile(mCropPath));
        ((Button) findViewById(R.id.btn_crop_ok)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_crop_cancel)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Short-circuit: the file is rewritten only for the OK button, and a crop that fails falls
        // through to the cancel result.
        if (v.getId() == R.id.btn_crop_ok && cropToFile()) {
            Intent intent = new Intent();
            intent.putExtra(CropImageParam.CROP_IMAGE_PATH_TAG, mCropPath);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private boolean cropToFile() {
        Bitmap src = BitmapFactory.decodeFile(mCropPath);
        if (src == null) {
            return false;
        }
        // Largest centred region with the wanted aspect ratio
        int w = src.getWidth();
        // Start from the full width and the matching height. A 1000x1000 source with a 640x480
        // target gives h = 750, which fits, so the crop is 1000x750 at y offset 125.
        int h = w * mHeight / mWidth;
        if (h > src.getHeight()) {
            h = src.getHeight();
            // The region is too tall, so fit the height instead. A 1000x600 source gives h = 750 >
            // 600, so h = 600 and w = 800, at x offset 100.
            w = h * mWidth / mHeight;
        }
        Bitmap part = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h);
        // Scales to exactly the requested size with filtering. This absorbs the pixel of ratio
        // error that the integer division above can leave.
        Bitmap out = Bitmap.createScaledBitmap(part, mWidth, mHeight, true);
        try (FileOutputStream fos = new FileOutputStream(mCropPath)) {
            // PNG is lossless, so the quality argument has no effect. The file keeps its path but
            // now holds PNG data, whatever format it held before.
            out.compress(Bitmap.CompressFormat.PNG, 100, fos);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("裁剪图片");
    }

    @Override
    protected void setActionBarButtonFunc() {
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
    }
}
