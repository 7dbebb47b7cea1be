/*
 * Shows the caller's items as a single-choice list in a full-width popup that is half the screen
 * high, at the bottom of the window. Each show first closes any popup this instance still holds,
 * then wraps the caller's list in a BaseAdapter that passes each position and item to the caller's
 * Adapter to make the row. A row tap calls the listener with its view, position and item, and
 * leaves the popup open until close is called or it is dismissed by a back press or an outside
 * touch.
 */
package com.fentetro.sdk.widget.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fentetro.sdk.R;

import java.util.List;

/**
 * 从底部弹出的单选列表，行视图由调用方的 Adapter 生成，点行回调行号与数据。
 */
public class ListViewPopupwindow<T> {
    /**
     * The popup this instance last showed, or null after close.
     */
    private PopupWindow popup;

    public static abstract class Adapter {
        /**
         * convertView comes first and is passed on from the list, so the caller can reuse old row
         * views.
         */
        public abstract View getView(View convertView, int position, Object data, ViewGroup parent);
    }

    public static abstract class onChangeItemListener {
        public abstract void onClick(View v, int position, Object data);
    }

    public void show(Activity act, final List<T> list, final Adapter adapter, final onChangeItemListener listener) {
        // Closing first keeps repeated calls from stacking popups.
        close();
        View view = act.getLayoutInflater().inflate(R.layout.listview_popupwindow, null);
        ListView lv = (ListView) view.findViewById(R.id.list);
        lv.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Row ids are just positions.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return adapter.getView(convertView, position, list.get(position), parent);
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // A tap does not close the popup; the caller decides when to close it.
                listener.onClick(v, position, list.get(position));
            }
        });
        // Focusable, so the back key reaches the popup and dismisses it.
        popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                act.getResources().getDisplayMetrics().heightPixels / 2, true);
        // A background is set so that touches outside can dismiss the popup on older Android
        // versions.
        popup.setBackgroundDrawable(new ColorDrawable(act.getResources().getColor(R.color.white)));
        popup.setOutsideTouchable(true);
        popup.setAnimationStyle(R.style.popupwindow_move);
        popup.showAtLocation(act.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void close() {
        if (popup != null) {
            popup.dismiss();
            // Cleared, so calling close again does nothing.
            popup = null;
        }
    }
}
