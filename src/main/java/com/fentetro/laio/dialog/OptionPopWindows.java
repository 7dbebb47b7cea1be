/*
 * Turns a fixed list of option texts into a non-focusable popup list and leaves placing it on
 * screen to DialogUtils.showPopWindows. The options are set once in the constructor and the
 * handler through setItemCallBack. Each show builds a new ListView and PopupWindow.
 */
package com.fentetro.laio.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fentetro.laio.activity.BaseTeaActivity;

import java.util.List;

/**
 * The operations on a list row (修改, 删除 …) as a sheet at the bottom of the screen; the
 * callback closes it.
 */
public class OptionPopWindows {

    public interface ItemClickCallback {
        void onItemClickCallback(PopupWindow popupWindow, AdapterView<?> parent, View view, int position, long id);
    }

    private final BaseTeaActivity activity;
    private final List<String> items;
    private ItemClickCallback callback;

    public OptionPopWindows(BaseTeaActivity activity, List<String> items) {
        this.activity = activity;
        this.items = items;
    }

    public void setItemCallBack(ItemClickCallback callback) {
        this.callback = callback;
    }

    public void showPopWindows(LinearLayout parent) {
        ListView listView = new ListView(activity);
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items));
        // Unlike ListPopWindows, no focus flag, outside-touch setting or background is set here.
        final PopupWindow popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the constructor's items, so the handler maps it back to the
                // option in that order; the handler is read at tap time.
                callback.onItemClickCallback(popupWindow, parent, view, position, id);
            }
        });
        DialogUtils.showPopWindows(popupWindow, listView, parent);
    }
}
