package com.fentetro.laio.widget.pulltorefresh.internal;

import android.view.View;

/**
 * Lets a wrapper forward empty-view calls to an AbsListView. Both methods set the same empty view,
 * and the internal one exists so an implementation can tell its own empty view apart from one
 * supplied by a caller.
 */
public interface EmptyViewMethodAccessor {

    /**
     * Calls the <code>AbsListView</code>'s <code>setEmptyView(View)</code>
     * method with the <code>View</code> supplied.
     */
    void setEmptyView(View emptyView);

    /**
     * Calls the <code>AbsListView</code>'s <code>setEmptyView(View)</code>
     * method with the <code>View</code> supplied.
     * <p/>
     * The only difference to the normal {@link #setEmptyView(View)} is that you
     * can mark the view as an internal empty view. This is so you can provide
     * your own functionality for your Empty View and you want to determine
     * whether the EmptyView currently being used is from an external source -
     * i.e. from this internal method rather than
     * {@link #setEmptyView(View)} - useful if you want to support both.
     */
    void setEmptyViewInternal(View emptyView);

}
