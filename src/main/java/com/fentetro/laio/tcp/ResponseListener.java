package com.fentetro.laio.tcp;

import com.fentetro.laio.common.MyLog;

/**
 * Listener base for the anonymous listeners: subclasses override the callbacks they use, the
 * rest only log.
 */
public class ResponseListener implements IResponseListener {
    /**
     * getClass() is the anonymous subclass, so the log names the actual listener.
     */
    protected MyLog mylog = new MyLog(getClass());

    @Override
    public void messageBack(int code, String info) {
        mylog.i("messageBack code=" + code);
    }

    @Override
    public void messageBackFailed(int code, String info) {
        mylog.e("messageBackFailed code=" + code + ", info=" + info);
    }

    /**
     * Does nothing by default.
     */
    @Override
    public void messageBack(int socketId, int bussCode, int lenght) {
    }
}
