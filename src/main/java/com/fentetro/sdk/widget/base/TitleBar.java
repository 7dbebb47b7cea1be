/*
 * Inflates the page frame once and keeps handles to the bar row, its left and right button
 * containers and the title text. Content and buttons are added later through package-private
 * calls. Every added button gets the single click listener passed in at construction.
 */
package com.fentetro.sdk.widget.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentetro.sdk.R;
import com.fentetro.sdk.widget.button.ImageTextButton;

/**
 * 页面外框（R.layout.mainview）：上方标题栏，下方放页面内容。BaseActivity 与 BaseFragment 共用。
 */
class TitleBar {
    final LinearLayout mainView;
    private final View navBar;
    private final LinearLayout leftLl;
    private final LinearLayout rightLl;
    private final TextView titleTv;
    private final View.OnClickListener buttonListener;

    TitleBar(Context context, View.OnClickListener buttonListener) {
        mainView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.mainview, null);
        navBar = mainView.findViewById(R.id.nav_ll);
        leftLl = (LinearLayout) mainView.findViewById(R.id.left_ll);
        rightLl = (LinearLayout) mainView.findViewById(R.id.right_ll);
        titleTv = (TextView) mainView.findViewById(R.id.title);
        this.buttonListener = buttonListener;
    }

    void setContent(View content) {
        // The content always sits after the bar, replacing any earlier content view.
        if (mainView.getChildCount() > 1) {
            mainView.removeViewAt(1);
        }
        // Zero height with weight 1 lets the content fill whatever height the bar leaves below it.
        mainView.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    void setVisible(boolean visible) {
        // GONE, unlike INVISIBLE, frees the bar's height for the content.
        navBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void setTitle(CharSequence title) {
        titleTv.setText(title);
    }

    /**
     * The same button is returned so callers can keep it to change or remove it later.
     */
    View addLeft(ImageTextButton button) {
        button.setOnClickListener(buttonListener);
        leftLl.addView(button);
        return button;
    }

    View addRight(ImageTextButton button) {
        button.setOnClickListener(buttonListener);
        rightLl.addView(button);
        return button;
    }

    /**
     * Removing from both containers lets a caller drop a button without knowing which side it was
     * added to.
     */
    void remove(View button) {
        leftLl.removeView(button);
        rightLl.removeView(button);
    }
}
