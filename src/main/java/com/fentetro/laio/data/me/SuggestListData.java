/*
 * Builds paged list requests and gathers the replies into one growing list. A caller sets MsgType
 * and, if needed, Page, then calls getSuggestListDataInfoList for the request text and adds each
 * reply with addSuggestListDataInfoList. Before asking for the following page it calls
 * getNextSuggestListDataInfoList. Page is the state shared between building requests and paging.
 */
package com.fentetro.laio.data.me;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 投诉、咨询、建议列表（9489）：MsgType 选类别，Page 小于 1 时按第一页请求
 */
public class SuggestListData {
    private static final int PAGE_NUM = 10;

    private int MsgType;
    private int Page;

    public List<Info> SuggestListDataList = new ArrayList<Info>();

    public String getSuggestListDataInfoList() throws JSONException {
        // A zero or negative Page is corrected here and kept. For example, a fresh object sends
        // Page 1, and after one getNext call it sends Page 2.
        if (Page < 1) {
            Page = 1;
        }
        JSONObject js = new JSONObject();
        js.put("MsgType", MsgType);
        js.put("Page", Page);
        js.put("PageNum", PAGE_NUM);
        return js.toString();
    }

    /**
     * Only advances the counter and sends nothing. Called before the first request it turns Page 0
     * into 1, which the next request then sends unchanged.
     */
    public void getNextSuggestListDataInfoList() throws JSONException {
        Page++;
    }

    /**
     * Appends the elements of info in order and never clears the list, so reloading from page 1
     * keeps the old entries unless the caller clears SuggestListDataList. A missing info throws
     * JSONException before anything is added.
     */
    public void addSuggestListDataInfoList(JSONObject js) throws JSONException {
        JSONArray info = js.getJSONArray("info");
        for (int i = 0; i < info.length(); i++) {
            SuggestListDataList.add(JSON.parseObject(info.getJSONObject(i).toString(), Info.class));
        }
    }

    public List<Info> getSuggestListDataList() {
        return SuggestListDataList;
    }

    public int getPage() throws JSONException {
        return Page;
    }

    public void setPage(int page) {
        Page = page;
    }

    public void setMsgType(int msgType) {
        MsgType = msgType;
    }

    /**
     * 一条记录：Status 为处理状态文字（如“未处理”），StatusResult 为处理结果（HTML）
     */
    public static class Info {
        public String Content;
        public String Status;
        public String StatusResult;

        public String getContent() {
            return Content;
        }

        public String getStatus() {
            return Status;
        }

        public String getStatusResult() {
            return StatusResult;
        }
    }
}
