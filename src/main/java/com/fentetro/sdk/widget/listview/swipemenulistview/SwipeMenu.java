package com.fentetro.sdk.widget.listview.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons behind one row, made by the list's SwipeMenuCreator for the row's view type.
 */
public class SwipeMenu {
    private List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();
    /**
     * The wrapped adapter's view type for the row, so a creator can give each type its own
     * buttons.
     */
    private int viewType;

    public SwipeMenu(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Buttons show left to right in the order added. That order is also the index passed to
     * onMenuItemClick.
     */
    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }

    public int getViewType() {
        return viewType;
    }
}
