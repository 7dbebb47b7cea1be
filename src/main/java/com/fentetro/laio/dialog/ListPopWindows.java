/*
 * Builds a new focusable drop-down under an anchor view on each showPopWindows call, filled from
 * whatever list is set at that moment. Rows are single-line texts. A tap is passed to the handler
 * together with the window, which stays open until the handler dismisses it or the user touches
 * outside.
 */
package com.fentetro.laio.dialog;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fentetro.laio.activity.BaseTeaActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down list of texts under a view (a filter in a title bar); the callback closes it.
 */
public class ListPopWindows {

    public interface ItemClickCallback {
        void onItemClickCallback(PopupWindow popupWindow, AdapterView<?> parent, View view, int position, long id);
    }

    private final BaseTeaActivity activity;
    private List<String> list = new ArrayList<String>();
    private ItemClickCallback callback;

    public ListPopWindows(BaseTeaActivity activity) {
        this.activity = activity;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public void setItemCallBack(ItemClickCallback callback) {
        this.callback = callback;
    }

    public void showPopWindows(View anchor) {
        ListView listView = new ListView(activity);
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, list));
        // The true flag makes the window focusable; together with setOutsideTouchable and a
        // background being set, this lets a touch outside close it.
        final PopupWindow popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The handler is read at tap time, so it may be set after showing, as long as it
                // is set before the first tap.
                callback.onItemClickCallback(popupWindow, parent, view, position, id);
            }
        });
        popupWindow.showAsDropDown(anchor);
    }
}
