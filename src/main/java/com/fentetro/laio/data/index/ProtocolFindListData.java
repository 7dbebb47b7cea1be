/*
 * A generic wrapper whose List field holds items of type E. The field is null until assigned.
 */
package com.fentetro.laio.data.index;

import com.fentetro.laio.data.BaseData;

import java.util.List;

public class ProtocolFindListData<E> extends BaseData {
    /**
     * 名称：List 说明：数据列表
     */
    public List<E> List;
}
