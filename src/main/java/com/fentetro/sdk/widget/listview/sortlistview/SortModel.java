package com.fentetro.sdk.widget.listview.sortlistview;

/**
 * A row of a sort list: the data, its group letter and its sort text, and whether it is checked.
 */
public class SortModel<T> {
    private T data;
    /**
     * One of "A" to "Z", or "#", as set by SortListView.setData.
     */
    private String key;
    /**
     * Upper-cased; empty when the row had no key.
     */
    private String sortStr;
    private boolean checked;

    public SortModel(T data, String key, String sortStr) {
        this.data = data;
        this.key = key;
        this.sortStr = sortStr;
    }

    public T getData() {
        return data;
    }

    public String getKey() {
        return key;
    }

    public String getSortStr() {
        return sortStr;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
