package com.fentetro.sdk.widget.listview.pulllistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * List view base of the pulling lists; its item click listener is handed the list itself.
 */
public class ZrcListView extends ListView {

    public interface OnItemClickListener {
        public void onItemClick(ZrcListView parent, View view, int position, long id);
    }

    public ZrcListView(Context context) {
        super(context);
    }

    public ZrcListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Positions given to the listener count data rows only, without the header views.
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header views are subtracted, e.g. with one header the first data row is reported
                // as 0.
                listener.onItemClick(ZrcListView.this, view, position - getHeaderViewsCount(), id);
            }
        });
    }
}
