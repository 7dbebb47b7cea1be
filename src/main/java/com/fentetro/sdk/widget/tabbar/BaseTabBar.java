/*
 * Horizontal bar of caller-supplied tab views in which one index is selected at a time.
 * setTabViews adds the views and makes a tap on each one call setPosition with its index.
 * setPosition reports NORMAL for every other tab and then SELECTED for the chosen one through
 * onState, which subclasses override and which forwards to the StateListener. The stored position
 * survives a change of tabs, so it can be set before the views arrive.
 */
package com.fentetro.sdk.widget.tabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tab views; tapping one selects it, and the listener hears SELECTED for it and NORMAL
 * for every other tab.
 */
public class BaseTabBar extends LinearLayout {
    public enum tabBarState {
        NORMAL, SELECTED
    }

    public interface StateListener {
        public void state(View view, int position, tabBarState state);
    }

    private List<View> tabs = new ArrayList<View>();
    private StateListener stateListener;
    private boolean autoWidth = false;
    /**
     * -1 means no tab has been chosen yet; setTabViews reapplies any value of 0 or more.
     */
    private int position = -1;

    public BaseTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setStateListener(StateListener listener) {
        this.stateListener = listener;
    }

    /**
     * Tabs share the bar's width equally.
     */
    public void setAutoWidth() {
        // Stored as well as applied, so tabs added later by setTabViews get the same equal-share
        // params.
        autoWidth = true;
        for (View tab : tabs) {
            tab.setLayoutParams(tabParams());
        }
    }

    private LayoutParams tabParams() {
        if (autoWidth) {
            // Zero width with weight 1 lets the bar split its width evenly; four tabs each get a
            // quarter.
            return new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        }
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Replaces the tabs; a position chosen before the tabs came is applied now.
     */
    public void setTabViews(List<View> views) {
        removeAllViews();
        tabs = new ArrayList<View>(views);
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            View tab = tabs.get(i);
            addView(tab, tabParams());
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setPosition(index);
                }
            });
        }
        if (position >= 0) {
            setPosition(position);
        }
    }

    public void setPosition(int position) {
        // Stored before the range check, so a position set while there are too few tabs is kept
        // and applied by the next setTabViews.
        this.position = position;
        if (position >= tabs.size()) {
            return;
        }
        for (int i = 0; i < tabs.size(); i++) {
            if (i != position) {
                onState(tabs.get(i), i, tabBarState.NORMAL);
            }
        }
        onState(tabs.get(position), position, tabBarState.SELECTED);
    }

    protected void onState(View view, int position, tabBarState state) {
        if (stateListener != null) {
            stateListener.state(view, position, state);
        }
    }
}
