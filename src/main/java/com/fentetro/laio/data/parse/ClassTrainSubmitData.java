package com.fentetro.laio.data.parse;

import com.fentetro.laio.data.BaseResponseStatusData;

/**
 * 培训周期新增/修改的结果
 */
public class ClassTrainSubmitData extends BaseResponseStatusData {
}
