/*
 * Base for paged list requests. Subclasses put filter values into the shared request map.
 * getDataInfoList and getNextDataInfoList turn that map into JSON with the page number and the
 * fixed page size. addDataInfoList appends each reply's parsed rows to infoList and records
 * whether more pages exist. Page state lives in the object, so each list keeps its own instance.
 */
package com.fentetro.laio.data;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 分页列表：请求带筛选条件和 Page/PageNum，回复的 info 行追加到 infoList，more 表示是否还有下一页
 */
public class PageListData<E> {
    public static final int PAGE_NUM = 10;

    public List<E> infoList = new ArrayList<E>();
    /**
     * LinkedHashMap keeps filters in insertion order, and setting a key again replaces its value.
     */
    protected final Map<String, Object> request = new LinkedHashMap<String, Object>();
    private final Class<E> infoClass;
    private int Page = 1;
    private boolean more;

    protected PageListData(Class<E> infoClass) {
        this.infoClass = infoClass;
    }

    public String getDataInfoList() throws JSONException {
        // Restarting at page 1 does not clear infoList, so old rows stay unless the caller empties
        // the list.
        Page = 1;
        return buildRequest();
    }

    public String getNextDataInfoList() throws JSONException {
        // The page advances before the request is built, so it counts as requested even if no
        // reply arrives.
        Page++;
        return buildRequest();
    }

    private String buildRequest() throws JSONException {
        JSONObject js = new JSONObject(request);
        // Page and PageNum are written after the filters, so a filter stored under either name is
        // overwritten.
        js.put("Page", Page);
        js.put("PageNum", PAGE_NUM);
        return js.toString();
    }

    public void addDataInfoList(JSONObject js) throws JSONException {
        // A missing more field reads as false.
        more = js.optBoolean("more");
        // getJSONArray throws when info is absent; by then more has already been updated.
        JSONArray info = js.getJSONArray("info");
        for (int i = 0; i < info.length(); i++) {
            // Each row goes through its string form so fastjson can map it onto the row class
            // passed to the constructor.
            infoList.add(JSON.parseObject(info.getJSONObject(i).toString(), infoClass));
        }
    }

    public boolean isMore() {
        return more;
    }
}
