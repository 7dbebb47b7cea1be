package com.fentetro.laio.data.parse;

import com.fentetro.laio.data.BaseResponseStatusData;

/**
 * 预约时段新增/修改的结果
 */
public class ClassTimeSubmitData extends BaseResponseStatusData {
}
