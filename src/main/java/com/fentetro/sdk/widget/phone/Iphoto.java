/*
 * Abstract callback with one method; Photo calls it with the final picture.
 */
package com.fentetro.sdk.widget.phone;

import android.graphics.Bitmap;

/**
 * 取图结果回调；用户取消时不回调。
 */
public abstract class Iphoto {
    public abstract void complete(Bitmap bitmap);
}
