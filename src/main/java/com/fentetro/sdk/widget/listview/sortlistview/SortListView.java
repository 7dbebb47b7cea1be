/*
 * Groups the caller's objects under A-Z keys with "#" last. setData turns each object into a
 * SortModel holding an uppercase sort text and a one-letter key, sorts the shared list in place
 * and refreshes the adapter. The adapter made by setAdapter holds that same list, so setData can
 * come before or after it. When there are no rows, the list shows the text given to setNoData.
 */
package com.fentetro.sdk.widget.listview.sortlistview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fentetro.sdk.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * A list grouped under capital letters A-Z, with "#" last for the rest, and a text for an empty
 * list. The rows' type is left raw here: the owner reads them back typed by its own data class.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class SortListView extends FrameLayout {
    /**
     * Gives a row's sort text: a Chinese key when there is one, otherwise the Latin key.
     */
    public static abstract class SortKeyCallback<T> {
        public abstract String sortCNKey(T obj);

        public abstract String sortENKey(T obj);
    }

    private ListView listView;
    private TextView noDataTv;
    private List<SortModel> data = new ArrayList<SortModel>();
    private SortAdapter adapter;

    public SortListView(Context context) {
        super(context);
        inflate(context, R.layout.sort_listview, this);
        listView = (ListView) findViewById(R.id.country_lvcountry);
        noDataTv = (TextView) findViewById(R.id.msg);
        // The list shows this text view on its own while its adapter is empty or unset.
        listView.setEmptyView(noDataTv);
    }

    public void setNoData(String text) {
        noDataTv.setText(text);
    }

    public <T> void setAdapter(SortAdapter.ISortAdapter<T> rows) {
        // The adapter gets the same list object that setData clears and refills, so later calls to
        // setData reach it without a new adapter.
        adapter = new SortAdapter(data, rows);
        listView.setAdapter(adapter);
    }

    public <T> void setData(List<T> list, SortKeyCallback<T> callback) {
        data.clear();
        for (T obj : list) {
            // Only a null Chinese key falls back to the Latin key, so an empty Chinese key puts
            // the row under "#".
            String str = callback.sortCNKey(obj);
            if (str == null) {
                str = callback.sortENKey(obj);
            }
            // Locale.ENGLISH keeps the case mapping the same on every device locale.
            str = str == null ? "" : str.toUpperCase(Locale.ENGLISH);
            // For example, "beijing" becomes "BEIJING" with key "B", while "3com" and "" get "#".
            String key = str.length() > 0 && str.charAt(0) >= 'A' && str.charAt(0) <= 'Z' ? str.substring(0, 1) : "#";
            data.add(new SortModel<T>(obj, key, str));
        }
        Collections.sort(data, new Comparator<SortModel>() {
            @Override
            public int compare(SortModel a, SortModel b) {
                // Comparing the sort texts alone would put digits before letters, so rows keyed
                // "#" are forced after every letter group first.
                if (!a.getKey().equals(b.getKey())) {
                    if (a.getKey().equals("#")) {
                        return 1;
                    }
                    if (b.getKey().equals("#")) {
                        return -1;
                    }
                }
                // Letter keys are the first character of the sort text, so this one comparison
                // also orders the groups A to Z.
                return a.getSortStr().compareTo(b.getSortStr());
            }
        });
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public List<SortModel> getData() {
        return data;
    }

    public SortModel getItem(int position) {
        return data.get(position);
    }

    public void setChecked(int position, boolean checked) {
        data.get(position).setChecked(checked);
        adapter.notifyDataSetChanged();
    }
}
