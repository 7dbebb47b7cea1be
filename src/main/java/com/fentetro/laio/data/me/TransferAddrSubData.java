package com.fentetro.laio.data.me;

import com.fentetro.laio.data.BaseResponseStatusData;

/**
 * 接送地址新增/修改的结果
 */
public class TransferAddrSubData extends BaseResponseStatusData {
}
