/*
 * Builds a button with no icon, then replaces the title colour set by the base constructor with
 * the text-button colour.
 */
package com.fentetro.sdk.widget.button;

import android.content.Context;

import com.fentetro.sdk.R;

/**
 * 只有文字的标题栏按钮。
 */
public class TextButton extends ImageTextButton {

    public TextButton(Context context, int id, String title) {
        super(context, id, title, null);
        titleTv.setTextColor(context.getResources().getColor(R.color.actionbar_texbutton_normalcolor));
    }
}
