/*
 * Builds a horizontal row from an optional icon, a text view hidden when the title is null, and a
 * count bubble inflated from a layout. The id, title, icon and count are kept in fields so clone
 * can build an equal button for another parent.
 */
package com.fentetro.sdk.widget.button;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentetro.sdk.R;

/**
 * 标题栏按钮：图标（可无）+ 文字（可无）+ 消息数角标。id 是点击回调里交给页面的按钮 id。
 */
public class ImageTextButton extends LinearLayout {
    private int buttonId;
    private String title;
    private Integer icon;
    private int cnt;
    protected final TextView titleTv;
    private final TextView cntTv;

    public ImageTextButton(Context context, int id, String title, Integer icon) {
        super(context);
        this.buttonId = id;
        this.icon = icon;
        Resources res = context.getResources();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int gap = res.getDimensionPixelSize(R.dimen.DP_10);
        // Ten-dp padding on each side spaces adjacent bar buttons apart.
        setPadding(gap, 0, gap, 0);
        setClickable(true);

        if (icon != null) {
            ImageView iconIv = new ImageView(context);
            iconIv.setImageResource(icon);
            addView(iconIv);
        }
        titleTv = new TextView(context);
        titleTv.setTextColor(res.getColor(R.color.actionbar_button_normalcolor));
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.actionbar_texbutton_size));
        addView(titleTv);
        setTitle(title);

        // Inflated with this as the parent but not attached, so the layout's own params apply. It
        // is added after the title so the bubble sits last in the row.
        cntTv = (TextView) LayoutInflater.from(context).inflate(R.layout.msg_cnt_layout, this, false);
        addView(cntTv);
        setCnt(0);
    }

    public int getButtonId() {
        return buttonId;
    }

    public void setButtonId(int id) {
        this.buttonId = id;
    }

    public void setTitle(String title) {
        this.title = title;
        titleTv.setText(title);
        // GONE rather than empty text keeps a null-title button as narrow as its icon.
        titleTv.setVisibility(title == null ? View.GONE : View.VISIBLE);
    }

    /** 角标数字，0 及以下不显示 */
    public void setCnt(int cnt) {
        this.cnt = cnt;
        // Counts over 99 show as "99+": for example 150 shows "99+" while cnt keeps 150. Zero or
        // less hides the bubble.
        cntTv.setText(cnt > 99 ? "99+" : String.valueOf(cnt));
        cntTv.setVisibility(cnt > 0 ? View.VISIBLE : View.GONE);
    }

    /** 模板按钮（如 Config.abBack）每次取用都复制一个新的视图 */
    @Override
    public ImageTextButton clone() {
        // A view can have only one parent, so the copy is a new plain ImageTextButton built from
        // the stored id, title and icon, with the count copied after.
        ImageTextButton b = new ImageTextButton(getContext(), buttonId, title, icon);
        b.setCnt(cnt);
        return b;
    }
}
