/*
 * Registers a SocketConnectReceiver that passes socket state broadcasts to the screen's Handler.
 * The caller must keep the returned receiver and hand that same object to
 * unRegisterSocketConnectBroadCast, because Android unregisters by receiver object.
 */
package com.fentetro.laio.common;

import android.content.IntentFilter;
import android.os.Handler;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.receiver.SocketConnectReceiver;

public class BroadCastUtil {

    public static SocketConnectReceiver registerSocketConnectBroadCast(BaseTeaActivity activity, Handler handler) {
        SocketConnectReceiver receiver = new SocketConnectReceiver(handler);
        activity.registerReceiver(receiver, new IntentFilter(BroadCastNameManager.Socket_Connect));
        return receiver;
    }

    public static void unRegisterSocketConnectBroadCast(BaseTeaActivity activity, SocketConnectReceiver receiver) {
        activity.unregisterReceiver(receiver);
    }
}
