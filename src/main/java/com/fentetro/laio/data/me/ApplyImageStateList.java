/*
 * Builds the photo review status request from ObjectType and parses the reply's info array into
 * ApplyImageStateInfo rows. Parsing re-serializes the org.json array and hands it to fastjson,
 * which fills each row's public fields by key name. A missing info key throws JSONException.
 */
package com.fentetro.laio.data.me;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.data.BaseData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 证件照片审核状态列表（9991）
 */
public class ApplyImageStateList extends BaseData {
    private int ObjectType;
    /**
     * This list stays null until InitData fills it, and an empty info array gives an empty list.
     */
    private List<ApplyImageStateInfo> info;

    public String getApplyImageStateListData() throws JSONException {
        JSONObject js = new JSONObject();
        js.put("ObjectType", ObjectType);
        return js.toString();
    }

    public static ApplyImageStateList InitData(JSONObject js) throws JSONException {
        ApplyImageStateList tmp = new ApplyImageStateList();
        tmp.info = JSON.parseArray(js.getJSONArray("info").toString(), ApplyImageStateInfo.class);
        return tmp;
    }

    public void setObjectType(int objectType) {
        ObjectType = objectType;
    }

    public List<ApplyImageStateInfo> getInfo() {
        return info;
    }

    /**
     * 一张证件照：Status 1 已上传；Check 0/1 之外的值表示审核未通过，CheckMsg 为审核意见
     */
    public static class ApplyImageStateInfo extends BaseData {
        public String Type;
        public int Status;
        public int Check;
        public String CheckMsg;
        public String UpdateTime;
    }
}
