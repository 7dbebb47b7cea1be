/*
 * One value-added service, with its number and displayed name.
 */
package com.fentetro.laio.activity.productdetails;

import com.fentetro.laio.data.BaseData;

/**
 * 增值服务
 */
public class VasData extends BaseData {
    public int Id;//编号
    public String Name;//服务名称
}
