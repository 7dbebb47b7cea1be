/*
 * Holds a service list with its VasClass. VasList is null until assigned, so callers must check it
 * before iterating.
 */
package com.fentetro.laio.data.index;

import com.fentetro.laio.data.BaseData;

import java.util.List;

/**
 * 增值服务列表，VasClass 为请求的服务类别
 */
public class ProductVASListData extends BaseData {

    public int VasClass;
    public List<ProductVASData> VasList;

    public int getVasClass() {
        return VasClass;
    }

    public List<ProductVASData> getVasList() {
        return VasList;
    }
}
