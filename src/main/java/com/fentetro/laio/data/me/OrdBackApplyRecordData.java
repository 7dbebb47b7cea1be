package com.fentetro.laio.data.me;

import com.fentetro.laio.data.BaseResponseStatusData;

/**
 * 返利申请记录：Code 1 时 Content 为记录的 HTML，否则为提示
 */
public class OrdBackApplyRecordData extends BaseResponseStatusData {
}
