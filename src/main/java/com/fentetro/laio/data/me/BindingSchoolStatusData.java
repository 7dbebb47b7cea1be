/*
 * Holds the school binding status as one public integer, with no other state.
 */
package com.fentetro.laio.data.me;

import com.fentetro.laio.data.BaseData;

/**
 * 驾校绑定状态（10006）
 */
public class BindingSchoolStatusData extends BaseData {

    public int BindStatus;
}
