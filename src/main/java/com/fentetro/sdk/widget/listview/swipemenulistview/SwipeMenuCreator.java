package com.fentetro.sdk.widget.listview.swipemenulistview;

/**
 * Fills the menu of a row; called once for each row view the list makes.
 */
public interface SwipeMenuCreator {
    /**
     * Adds items to menu. A menu left with no items measures to width 0, and its row never swipes.
     */
    public void create(SwipeMenu menu);
}
