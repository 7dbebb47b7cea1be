/*
 * Holds the vehicle information as a single HTML string and has no behaviour.
 */
package com.fentetro.laio.data.me;

import com.fentetro.laio.data.BaseData;

/**
 * 教练车辆资料（HTML）
 */
public class CarDocInfoData extends BaseData {

    public String CarInfo;
}
