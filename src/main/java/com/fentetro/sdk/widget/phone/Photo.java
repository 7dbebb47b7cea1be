/*
 * Picks a picture for the caller. create and the setters configure it, and setCompleteListener
 * stores the callback, makes this instance the static current one and shows a camera, album or
 * cancel menu. A choice starts the matching intent from a ResultFragment that has no view. The
 * fragment removes itself when the result comes back and hands a successful result to the current
 * Photo. onResult decodes the bitmap, crops and scales it when crop is set, and passes it to the
 * Iphoto.
 */
package com.fentetro.sdk.widget.phone;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.fentetro.sdk.widget.popupwindow.OptionPopupWindow;

import java.io.IOException;
import java.io.InputStream;

/**
 * 取图：setCompleteListener 后弹出“拍照 / 从相册选择”，取到的图按需裁成 aspectX:aspectY 并缩放到
 * width x height，交给 Iphoto。结果经一个不显示的碎片接收，所以页面须是 FragmentActivity。
 */
public class Photo {
    /**
     * These codes tell camera results from album results in onResult; any code other than the
     * camera code is read as album.
     */
    private static final int REQ_CAMERA = 0x51;
    private static final int REQ_ALBUM = 0x52;
    /**
     * ResultFragment is static and holds no Photo, so it reaches the request through this field;
     * each setCompleteListener replaces it.
     */
    private static Photo current;

    private final Activity act;
    private boolean crop;
    private int width;
    private int height;
    private int aspectX = 1;
    private int aspectY = 1;
    private Iphoto listener;

    private Photo(Activity act) {
        this.act = act;
    }

    public static Photo create(Activity act) {
        return new Photo(act);
    }

    public Photo setCrop(boolean crop) {
        this.crop = crop;
        return this;
    }

    public Photo setWidth(int width) {
        this.width = width;
        return this;
    }

    public Photo setHeight(int height) {
        this.height = height;
        return this;
    }

    public Photo setAspectX(int aspectX) {
        this.aspectX = aspectX;
        return this;
    }

    public Photo setAspectY(int aspectY) {
        this.aspectY = aspectY;
        return this;
    }

    public Photo setCompleteListener(Iphoto listener) {
        this.listener = listener;
        current = this;
        // Only the first two options start a request; the third only closes the menu.
        OptionPopupWindow.show(act, new String[]{"拍照", "从相册选择", "取消"}, new OptionPopupWindow.onSetChangeItemListener() {
            @Override
            public void onClick(View v, int position) {
                OptionPopupWindow.close();
                if (position == 0) {
                    start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQ_CAMERA);
                } else if (position == 1) {
                    start(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQ_ALBUM);
                }
            }
        });
        return this;
    }

    private void start(Intent intent, int requestCode) {
        ResultFragment f = new ResultFragment();
        ((FragmentActivity) act).getSupportFragmentManager().beginTransaction().add(f, "photo").commitNow();
        f.startActivityForResult(intent, requestCode);
    }

    private void onResult(int requestCode, Intent data) {
        Bitmap bitmap;
        if (requestCode == REQ_CAMERA) {
            // A capture intent with no output extra returns a small thumbnail bitmap in the "data"
            // extra.
            bitmap = (Bitmap) data.getExtras().get("data");
        } else {
            try {
                InputStream in = act.getContentResolver().openInputStream(data.getData());
                // The album result is a content URI, decoded here at full size; an IOException
                // ends the request with no callback.
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        listener.complete(crop ? crop(bitmap) : bitmap);
    }

    /** 居中裁出 aspectX:aspectY 的部分，再缩放到 width x height */
    private Bitmap crop(Bitmap src) {
        int w = src.getWidth();
        int h = src.getHeight();
        // The longer side is cut to the requested ratio. For example, 4000x3000 at 1:1 gives w =
        // 3000, a crop starting 500 px in from the left, then scaling to width x height.
        if (w * aspectY > h * aspectX) {
            w = h * aspectX / aspectY;
        } else {
            h = w * aspectY / aspectX;
        }
        Bitmap part = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h);
        return Bitmap.createScaledBitmap(part, width, height, true);
    }

    public static class ResultFragment extends Fragment {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // The fragment removes itself before anything else, allowing state loss so the removal
            // does not throw after the activity's state has been saved.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // A cancelled or empty result, or no current request, leads to no callback.
            if (resultCode == Activity.RESULT_OK && data != null && current != null) {
                current.onResult(requestCode, data);
            }
        }
    }
}
