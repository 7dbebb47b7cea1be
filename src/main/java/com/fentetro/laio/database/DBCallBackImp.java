package com.fentetro.laio.database;

import java.util.List;

/**
 * 数据库操作回调
 */
public interface DBCallBackImp<T> {

    /**
     * 单个回调
     */
    public void onCallBackData(T data);

    /**
     * 列表回调
     */
    public void onCallBackList(List<T> listdata);
}
