/*
 * A plain holder for one menu button's look, read by SwipeMenuListView when it builds the button.
 * Unset fields stay at zero or null.
 */
package com.fentetro.sdk.widget.listview.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu.
 */
public class SwipeMenuItem {
    /**
     * Kept only to be handed back by getContext.
     */
    private Context context;
    private String title;
    /**
     * Passed to setTextColor as a colour int, so the default 0 gives fully transparent text.
     */
    private int titleColor;
    private int titleSize;
    private Drawable background;
    /**
     * Used as the button's layout width, so the default 0 gives a button with no width.
     */
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    /**
     * Size in sp.
     */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Width in pixels.
     */
    public void setWidth(int width) {
        this.width = width;
    }
}
