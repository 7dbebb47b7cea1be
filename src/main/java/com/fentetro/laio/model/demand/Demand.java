/*
 * Sends a fastjson object holding DemandUUID as request 10359 through the shared DataLoadTask,
 * passing the given listener along.
 */
package com.fentetro.laio.model.demand;

import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;

public class Demand {
    /**
     * 删除需求
     */
    public void del(IResponseListener listener, String DemandUUID) {
        JSONObject js = new JSONObject();
        js.put("DemandUUID", DemandUUID);
        DataLoadTask.getInstance().loadData((short) 10359, js.toString(), listener);
    }
}
