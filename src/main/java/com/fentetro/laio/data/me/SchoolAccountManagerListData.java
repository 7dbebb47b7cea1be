package com.fentetro.laio.data.me;

import com.fentetro.laio.data.BaseListData;

/**
 * 驾校账号列表
 */
public class SchoolAccountManagerListData extends BaseListData<SchoolAccountManagerData> {
}
