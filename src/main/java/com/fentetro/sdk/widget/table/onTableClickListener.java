package com.fentetro.sdk.widget.table;

import android.view.View;

/**
 * Click on a cell of a table; row 0 and column 0 are the header cells.
 */
public interface onTableClickListener {
    /**
     * In SyllabusLayout, header cells report clicks too, with row or col 0.
     */
    public void click(int row, int col, View v);
}
