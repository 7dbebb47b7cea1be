/*
 * Holds a single Url string behind a plain getter and setter that does no checks. It is null until
 * set.
 */
package com.fentetro.laio.data.index;

import com.fentetro.laio.data.BaseData;

public class ProductRuleUrlData extends BaseData {

    /**
     * 名称：Url  说明 获取产品的Url
     */
    private String Url;

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
