/*
 * Implements both callbacks as empty methods, so a subclass overrides only the one it needs.
 */
package com.fentetro.laio.database;

import java.util.List;

public class DBCallBack<T> implements DBCallBackImp<T> {

    @Override
    public void onCallBackData(T data) {

    }

    @Override
    public void onCallBackList(List<T> listdata) {

    }
}
