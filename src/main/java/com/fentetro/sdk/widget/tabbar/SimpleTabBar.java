/*
 * Tab bar that builds one equally wide title tab per string and reacts to each state in its
 * onState hook. The hook recolours the title, shows or hides the selected marker, and switches the
 * matching content view between VISIBLE and GONE. For the selected tab it also tells the
 * SelectedListener, and it then passes the state on to the base listener. setContents should come
 * before setTitles so that the first selection already sets the contents' visibility.
 */
package com.fentetro.sdk.widget.tabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.fentetro.sdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab bar of plain titles; each tab may own a content view, shown only while its tab is selected.
 */
public class SimpleTabBar extends BaseTabBar {
    public interface SelectedListener {
        public void selected(View v, int position);
    }

    private View[] contents;
    private SelectedListener selectedListener;

    public SimpleTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAutoWidth();
    }

    public void setContents(View[] contents) {
        this.contents = contents;
    }

    public void setSelectedListener(SelectedListener listener) {
        this.selectedListener = listener;
    }

    public void setTitles(String[] titles) {
        List<View> list = new ArrayList<View>();
        for (String title : titles) {
            View view = inflate(getContext(), R.layout.tabbar_simple_item, null);
            ((TextView) view.findViewById(R.id.tab_title)).setText(title);
            list.add(view);
        }
        setTabViews(list);
        // Always selects the first tab, even when setTabViews has just reapplied an earlier
        // position, so the listeners may hear that tab and then tab 0.
        setPosition(0);
    }

    @Override
    protected void onState(View view, int position, tabBarState state) {
        boolean selected = state == tabBarState.SELECTED;
        ((TextView) view.findViewById(R.id.tab_title)).setTextColor(getResources().getColor(
                selected ? R.color.tabbar_down_color : R.color.tabbar_normal_color));
        view.findViewById(R.id.selected).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        // A tab with no content view at its index leaves the contents alone.
        if (contents != null && position < contents.length) {
            contents[position].setVisibility(selected ? View.VISIBLE : View.GONE);
        }
        if (selected && selectedListener != null) {
            selectedListener.selected(view, position);
        }
        super.onState(view, position, state);
    }
}
