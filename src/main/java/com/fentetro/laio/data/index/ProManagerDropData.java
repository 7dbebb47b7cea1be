package com.fentetro.laio.data.index;

import com.fentetro.laio.data.BaseResponseStatusData;

/**
 * 产品下架结果
 */
public class ProManagerDropData extends BaseResponseStatusData {
}
