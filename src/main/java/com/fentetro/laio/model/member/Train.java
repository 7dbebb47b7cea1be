/*
 * Manages training sites from two sources. One is the local database table laio_train_site, whose
 * rows are cached in the static trainList. The other is server requests that list sites (10329),
 * change one (10344) or submit a site's details (10343). Server replies go only to the given
 * listener, and nothing here updates trainList from them.
 */
package com.fentetro.laio.model.member;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.data.db.TrainSiteData;
import com.fentetro.laio.database.DBCallBack;
import com.fentetro.laio.database.PublicDBManager;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;

import java.util.ArrayList;
import java.util.List;

public class Train {

    /**
     * Shared by all instances. Each successful database load replaces it rather than merging into
     * it, and it keeps its last value when a query yields null.
     */
    public static List<TrainSiteData> trainList = new ArrayList<TrainSiteData>();

    public Train() {
        super();
    }

    public void load(final Activity act, final DBCallBack<TrainSiteData> lisBack) {
        PublicDBManager.getInstance(act).queryList(TrainSiteData.class, "laio_train_site", null, null,
                new DBCallBack<TrainSiteData>() {
                    @Override
                    public void onCallBackList(List<TrainSiteData> list) {
                        // A null result keeps the previous cache, but the callback still receives
                        // the null list.
                        if (list != null) {
                            trainList = list;
                        }
                        if (lisBack != null) {
                            lisBack.onCallBackList(list);
                        }
                    }
                });
    }

    public void load(IResponseListener listener) {
        DataLoadTask.getInstance().loadData((short) 10329, null, listener);
    }

    /**
     * Sends id as the site id and type as the operation code, both as given, in a TrainEditReq.
     */
    public void edit(IResponseListener listener, int id, int type) {
        MemberProtos.TrainEditReq req = new MemberProtos.TrainEditReq();
        req.setTrainSiteId(id);
        req.setOpeType(type);
        String info = JSON.toJSONString(req);
        DataLoadTask.getInstance().loadData((short) 10344, info, listener);
    }

    /**
     * Packs the site name, the province, city and area ids with their codes, the address and the
     * coordinates into a TrainSiteReq. Note that lng comes before lat in the parameter list.
     */
    public void siteEdit(String trainSitemc, int provinceId, String provinceDM, int cityId, String cityDM,
                         int areaId, String areaDM, String addr, double lng, double lat, IResponseListener listener) {
        MemberProtos.TrainSiteReq req = new MemberProtos.TrainSiteReq();
        req.setTrainSiteMC(trainSitemc);
        req.setProvinceId(provinceId);
        req.setProvinceDM(provinceDM);
        req.setCityId(cityId);
        req.setCityDM(cityDM);
        req.setAreaId(areaId);
        req.setAreaDM(areaDM);
        req.setAddr(addr);
        req.setAddrLng(lng);
        req.setAddrLat(lat);
        String info = JSON.toJSONString(req);
        DataLoadTask.getInstance().loadData((short) 10343, info, listener);
    }
}
