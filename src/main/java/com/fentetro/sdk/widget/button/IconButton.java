/*
 * A null title hides the text view, so only the icon shows.
 */
package com.fentetro.sdk.widget.button;

import android.content.Context;

/**
 * 只有图标的标题栏按钮。
 */
public class IconButton extends ImageTextButton {

    public IconButton(Context context, int id, int icon) {
        super(context, id, null, icon);
    }
}
