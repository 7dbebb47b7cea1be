/*
 * Runs a chain of child activities with no layout of its own: a picture-source dialog, then the
 * camera or the gallery, then the crop screen, whose result it hands back to its own caller.
 * mCropPath is the single working file. The camera writes to it, a gallery pick is copied onto it,
 * and the crop screen is told to read it. mTempFile keeps the camera target so onActivityResult
 * can check that a photo was written. onActivityResult tells the steps apart by the three
 * CropImageParam request codes, and every cancel, missing file, back key or non-OK result ends in
 * setFailure with RESULT_CANCELED.
 */
package com.fentetro.laio.crop;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.common.FileUtil;
import com.fentetro.laio.common.MyLog;
import com.fentetro.laio.dialog.DialogUtils;

import java.io.File;
import java.net.URI;

public class CropImageMainAvtivity extends Activity {
    MyLog myLog = new MyLog(getClass());

    /**
     * Forwarded unchanged to the crop screen in goCrop unless the caller's intent overrides them.
     */
    private int mWidth = 640;
    private int mHeight = 480;
    private int cropImageType = CropImageParam.CROP_IMAGE_TYPE;
    private String mCropPath = CropImageParam.CROP_IMAGE_PATH;
    /**
     * Set only by goCamera and checked only in the camera branch of onActivityResult.
     */
    private File mTempFile = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            mWidth = getIntent().getIntExtra(CropImageParam.CROP_IMAGE_WIDTH, mWidth);
            mHeight = getIntent().getIntExtra(CropImageParam.CROP_IMAGE_HEIGHT, mHeight);
            mCropPath = getIntent().getStringExtra(CropImageParam.CROP_IMAGE_PATH_TAG);
            myLog.e("mWidth=" + mWidth + "|mHeight=" + mHeight);
            myLog.e("mCropPath=" + mCropPath);
        }
        // The dialog opens on every onCreate; cancelling it ends the activity through setFailure.
        showDailog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void showDailog() {
        DialogUtils.showItemDialog(this, "图片来源", getResources().getStringArray(
                        R.array.select_pic), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 opens the camera, item 1 the gallery; any other index does
                        // nothing.
                        switch (which) {
                            case 0://拍照
                                goCamera();
                                break;
                            case 1://相册
                                goAlbum();
                                break;
                            default:
                                break;
                        }
                    }
                },
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        setFailure();
                    }
                });
    }

    public void goCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mTempFile = new File(mCropPath);
        // Removing an old file first means that a file found here after RESULT_OK must have been
        // written by this capture.
        if (mTempFile.exists()) {
            mTempFile.delete();
        }
        // With EXTRA_OUTPUT the camera writes the photo into this file, so the camera branch of
        // onActivityResult never reads the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTempFile));
        startActivityForResult(intent, CropImageParam.REQUEST_CODE_CAMERA);
    }

    public void goAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, CropImageParam.REQUEST_CODE_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CropImageParam.REQUEST_CODE_IMAGE) {
            if (resultCode == RESULT_OK && data != null) {
                Uri imageUri = data.getData();
                // The DATA column holds the picked image's file system path.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                // Get the cursor
                Cursor cursor = getContentResolver().query(imageUri, filePathColumn, null, null, null);
                if (cursor != null) {
                    // Only the first row is read.
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    File file = new File(picturePath);
                    if (file.exists()) {
                        // The picked file is copied onto the working path before cropping, so the
                        // user's original image is left unchanged.
                        FileUtil.copyFiles(picturePath, mCropPath, true);
                        goCrop();
                    } else {
                        setFailure();
                    }
                    cursor.close();
                } else {
                    // Without a cursor the URI is read as a file URI; File(URI) accepts only
                    // absolute, hierarchical "file:" URIs and throws IllegalArgumentException for
                    // any other kind.
                    URI uriP = URI.create(data.getData().toString());
                    if (uriP != null) {
                        File fileP = new File(uriP);
                        if (fileP != null) {
                            if (fileP.exists()) {
                                FileUtil.copyFiles(fileP.getAbsolutePath(), mCropPath, true);
                                goCrop();
                            } else {
                                setFailure();
                            }
                        }
                    } else {
                        setFailure();
                    }
                }
            } else {
                setFailure();
            }
        } else if (requestCode == CropImageParam.REQUEST_CODE_CAMERA) {
            if (resultCode == RESULT_OK) {
                // The photo counts as taken only if the target file exists, since RESULT_OK alone
                // does not show that a file was written.
                if (mTempFile != null && mTempFile.exists()) {
                    goCrop();
                } else {
                    myLog.e("照片不存在");
                    setFailure();
                }
            } else {
                setFailure();
            }
        } else if (requestCode == CropImageParam.REQUEST_CODE_CROP_IMAGE) {
            if (resultCode == RESULT_OK && data != null) {
                // The crop screen's intent, which carries the result path, is passed to the caller
                // without change.
                setResult(RESULT_OK, data);
                finish();
            } else {
                setFailure();
            }
        }
    }

    public void goCrop() {
        Intent intent = new Intent();
        // Opens CropImageActivity and passes it the same size and path keys that this activity
        // read from its own intent.
        intent.setClass(this, CropImageActivity.class);
        intent.putExtra(CropImageParam.CROP_IMAGE_WIDTH, mWidth);
        intent.putExtra(CropImageParam.CROP_IMAGE_HEIGHT, mHeight);
        intent.putExtra(CropImageParam.CROP_IMAGE_PATH_TAG, mCropPath);
        startActivityForResult(intent, CropImageParam.REQUEST_CODE_CROP_IMAGE);
    }

    public void setFailure() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always ends the flow as cancelled and consumes the key; other keys get the default
        // handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                setFailure();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
