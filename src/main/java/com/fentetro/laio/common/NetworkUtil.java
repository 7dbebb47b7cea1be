package com.fentetro.laio.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.tcp.DataLoadTask;

public class NetworkUtil {

    public static boolean isNetworkAvailable(BaseTeaActivity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so check it before
        // isConnected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The reconnect dialog's "是": announces the retry and opens the connection again; the
     * result arrives as the socket broadcast (6 or 7), which closes the wait dialog.
     */
    public static void socketReconnect(BaseTeaActivity activity) {
        activity.showWaitDialog();
        // Broadcast 8 before connect, so listeners hear of the retry ahead of its 6 or 7 result.
        DataLoadTask.getInstance().broadcastState(8);
        DataLoadTask.getInstance().connect();
    }
}
