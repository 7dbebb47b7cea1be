package com.fentetro.laio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * Hands the socket state broadcasts of DataLoadTask to a screen's handler as message 6
 * (connected again), 7 (connect failed) or 8 (retrying).
 */
public class SocketConnectReceiver extends BroadcastReceiver {
    private final Handler handler;

    public SocketConnectReceiver(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The state value becomes the message's what. A broadcast without "state" is treated as 7,
        // connect failed.
        handler.sendEmptyMessage(intent.getIntExtra("state", 7));
    }
}
