package com.fentetro.laio.data.me;

import com.fentetro.laio.data.BaseResponseStatusData;

/**
 * 报名地址新增/修改的结果
 */
public class EnrollAddressSubmitData extends BaseResponseStatusData {
}
