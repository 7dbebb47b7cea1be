/*
 * Builds a tab bar from title strings and restyles each tab as the base bar reports its state.
 * setTitles inflates one view per title, keeps its text and underline views in a holder tag, hands
 * the views to the base bar and selects the first. state() shows the underline and highlight color
 * on a selected tab and forwards its position to the listener when one is set. A tab in the normal
 * state hides the underline and turns its text black.
 */
package com.fentetro.laio.views.myorder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.sdk.widget.tabbar.BaseTabBar;

import java.util.ArrayList;
import java.util.List;

public class TabbarView extends BaseTabBar implements BaseTabBar.StateListener {
    private OnSelectedListener listener;

    public TabbarView(Context context) {
        super(context, null);
        init();
    }

    public TabbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors register this view as its own state listener, so every tab change reaches
     * state().
     */
    private void init() {
        setStateListener(this);
        setAutoWidth();
    }

    public void setTitles(String[] titles) {
        List<View> list = new ArrayList<View>();
        for (String title : titles) {
            View view = inflate(getContext(), R.layout.tabbar_item, null);
            Holder handler = new Holder();
            handler.tabTitleTv = (TextView) view.findViewById(R.id.tab_tv);
            handler.tabLine = view.findViewById(R.id.tab_line);
            handler.tabTitleTv.setText(title);
            view.setTag(handler);
            list.add(view);
        }
        setTabViews(list);
        // Selects tab 0 after installing the views, so one tab is always highlighted when titles
        // are set.
        setPosition(0);
    }

    @Override
    public void state(View view, int position, tabBarState state) {
        // Relies on the Holder tag set in setTitles, so only tab views created there can reach
        // this method.
        Holder handler = (Holder) view.getTag();
        if (state == tabBarState.SELECTED) {
            handler.tabLine.setVisibility(View.VISIBLE);
            handler.tabTitleTv.setTextColor(getResources().getColor(R.color.tc_style2));
            // The listener is optional and only hears selections, not tabs returning to normal.
            if (listener != null) {
                listener.selected(position);
            }
        } else if (state == tabBarState.NORMAL) {
            handler.tabLine.setVisibility(View.GONE);
            handler.tabTitleTv.setTextColor(getResources().getColor(com.fentetro.sdk.R.color.black));
        }
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnSelectedListener {
        public void selected(int position);
    }

    class Holder {
        TextView tabTitleTv;
        View tabLine;
    }
}
