package com.fentetro.laio.common;

/**
 * Actions of the app's own broadcasts.
 */
public class BroadCastNameManager {
    /**
     * This is not an app action but the system's connectivity broadcast. It is kept here so
     * receivers take every action from one place.
     */
    public static final String CONN_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
    public static final String DESTORY = "com.fentetro.laio.DESTORY";
    public static final String Logout = "com.fentetro.laio.Logout";
    /** Asks every open screen to fetch the unread lists again (4115, 4116). */
    public static final String Msg_List = "com.fentetro.laio.Msg_List";
    public static final String Read_Message = "com.fentetro.laio.Read_Message";
    /** New rows in the local message tables; extras "Type" (int) and "Key" (String). */
    public static final String Recv_Message = "com.fentetro.laio.Recv_Message";
    /** Socket state for SocketConnectReceiver; extra "state": 6 connected, 7 failed, 8 retrying. */
    public static final String Socket_Connect = "com.fentetro.laio.Socket_Connect";
}
