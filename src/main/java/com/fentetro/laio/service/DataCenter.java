/*
 * Runs as a sticky Android service whose only work on creation and on each start command is to ask
 * the DataLoadTask singleton to connect. It also holds static hooks for the socket layer.
 * DataLoadTask's reader calls onReply on the main thread, only for replies with error 0, and
 * always before the request's own listener. A screen refreshed by that listener therefore already
 * sees the stored rows. The static methods use MyTeacherApplication.context and no service
 * instance state.
 */
package com.fentetro.laio.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.common.BroadCastNameManager;
import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.common.Func;
import com.fentetro.laio.common.MyLog;
import com.fentetro.laio.common.MyTeacherApplication;
import com.fentetro.laio.database.MsgAdaper;
import com.fentetro.laio.database.MsgJxtzAdapter;
import com.fentetro.laio.tcp.DataLoadTask;

import java.util.Date;

/**
 * Keeps the server connection of DataLoadTask open while the app runs, and files the unread
 * messages into the local tables the message screens read: the replies of 4115 (chat) and 4116
 * (the rest) hold a list of {"Id","Type","FromM","FromName","Title","Content","CreateTime","Key"};
 * Type 3 (驾校通知) goes to SchoolNotice, every other type to MsgList. The reply to a sent
 * message (4112) marks its row sent.
 */
public class DataCenter extends Service {
    private static final MyLog mylog = new MyLog(DataCenter.class);
    /**
     * A plain Binder with no custom interface: a client that binds gets no calls through it and is
     * only tied to the service's lifetime.
     */
    private final IBinder binder = new Binder();

    @Override
    public void onCreate() {
        super.onCreate();
        // Calling connect here and again in onStartCommand does no harm: open() returns the
        // existing socket when one is set, so the second call queues a task that does nothing.
        DataLoadTask.getInstance().connect();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DataLoadTask.getInstance().connect();
        // START_STICKY makes the system recreate the service after it is killed and call
        // onStartCommand again, which reconnects.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public static void close(String from) {
        // from is only a label for the log. DataLoadTask.close drops the connection without
        // reporting, so no failure state is broadcast, and the next request opens a new
        // connection.
        mylog.i("close from " + from);
        DataLoadTask.getInstance().close();
    }

    /**
     * Called by DataLoadTask on the main thread for every successful reply, before the listener.
     */
    public static void onReply(int code, int socketId, String json) {
        switch (code) {
            case 4112:
                // socketId is the local MsgList row id passed with the send, and 0 comes from the
                // short loadData overload. Only a reply whose own Code is 1 marks the row:
                // socketId 17 with {"Code":1} runs the update for _id=17.
                if (socketId > 0 && JSON.parseObject(json).getIntValue("Code") == 1) {
                    MsgAdaper.getInstance(MyTeacherApplication.context).exeSQL(
                            "update MsgList set isSend=1 where _id=?", new String[]{String.valueOf(socketId)});
                }
                break;
            case 4115:
            case 4116:
                save(JSON.parseObject(json).getJSONArray("info"));
                break;
            default:
                break;
        }
    }

    private static void save(JSONArray list) {
        // Taken once, so every row stored from one reply gets the same LocalTime.
        String now = Func.formattime(new Date(), 1);
        boolean notices = false;
        for (int i = 0; i < list.size(); i++) {
            JSONObject m = list.getJSONObject(i);
            int type = m.getIntValue("Type");
            if (type == 3) {
                // notices turns true when at least one notice insert returns a positive result,
                // and |= keeps it true even if later inserts fail.
                notices |= MsgJxtzAdapter.getInstance(MyTeacherApplication.context).insert(m.getIntValue("Id"),
                        m.getString("Title"), m.getString("Content"), m.getString("CreateTime")) > 0;
                // Skips the per-message broadcast; stored notices share the single broadcast after
                // the loop.
                continue;
            }
            ContentValues cv = new ContentValues();
            cv.put("MsgID", m.getString("Id"));
            // Incoming rows are stored as already sent, unread and not from this user, with ToM
            // set to ConfigAll.UserUUID and TagName set to the sender's FromM.
            cv.put("isSend", 1);
            cv.put("FromM", m.getString("FromM"));
            cv.put("Msg", m.getString("Content"));
            cv.put("Time", m.getString("CreateTime"));
            cv.put("Type", type);
            cv.put("Key", m.getString("Key"));
            cv.put("ShowName", m.getString("FromName"));
            cv.put("isRead", 0);
            cv.put("ToM", ConfigAll.UserUUID);
            cv.put("LocalTime", now);
            cv.put("isSelf", 0);
            cv.put("TagName", m.getString("FromM"));
            // A result of 0 or less means the row was not stored, and then no broadcast is sent
            // for that message.
            if (MsgAdaper.getInstance(MyTeacherApplication.context).insert(cv) <= 0) {
                continue;
            }
            // One broadcast for each stored message, carrying its Type and Key so that receivers
            // can pick out the affected entry.
            Intent intent = new Intent(BroadCastNameManager.Recv_Message);
            intent.putExtra("Type", type);
            intent.putExtra("Key", m.getString("Key"));
            MyTeacherApplication.context.sendBroadcast(intent);
        }
        // This broadcast has no extras, and at most one is sent per reply, however many notices
        // were stored.
        if (notices) {
            MyTeacherApplication.context.sendBroadcast(new Intent(BroadCastNameManager.Recv_Message));
        }
    }
}
