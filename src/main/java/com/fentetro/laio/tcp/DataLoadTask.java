package com.fentetro.laio.tcp;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.fentetro.laio.common.BroadCastNameManager;
import com.fentetro.laio.common.MyLog;
import com.fentetro.laio.common.MyTeacherApplication;
import com.fentetro.laio.common.ServerConfigall;
import com.fentetro.laio.config.ExceptionType;
import com.fentetro.laio.service.DataCenter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the commands to the server over one TCP connection to ServerConfigall.Host:Port.
 * Request frame: short command, int length, UTF-8 JSON; reply frame: short command, int error,
 * int length, UTF-8 bytes (the reply JSON when error is 0, else the error text). Replies come in
 * the order of the requests. The socket work runs on background threads; the listeners are
 * called on the main thread.
 */
public class DataLoadTask {
    /** Error code of a failed connect or a lost connection ("当前无可用网络"). */
    public static final int NO_NETWORK = 1100000;
    /**
     * Milliseconds, so this is 10 seconds.
     */
    public static final int CONNECT_TIMEOUT = 10 * 1000;

    private static DataLoadTask instance;

    private final MyLog mylog = new MyLog(DataLoadTask.class);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread runs connect, send and close one at a time. Frames are therefore written in
     * the order loadData was called, which the FIFO reply matching depends on.
     */
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    /**
     * Requests already written to the current socket that are waiting for a reply, oldest first.
     * This list is also the lock for socket and out.
     */
    private final LinkedList<Request> pending = new LinkedList<Request>();
    private Socket socket;
    private DataOutputStream out;
    /**
     * Written by the reader thread through lost() and read on the sender thread.
     */
    private volatile boolean failed;

    private static class Request {
        final short code;
        final int socketId;
        final IResponseListener listener;

        Request(short code, int socketId, IResponseListener listener) {
            this.code = code;
            this.socketId = socketId;
            this.listener = listener;
        }
    }

    public static synchronized DataLoadTask getInstance() {
        if (instance == null) {
            instance = new DataLoadTask();
        }
        return instance;
    }

    public void loadData(short code, String content, IResponseListener listener) {
        loadData(code, content, 0, listener);
    }

    /**
     * socketId ties the reply to a local record (the row of a sent message); it is handed to
     * DataCenter with the reply.
     */
    public void loadData(short code, String content, int socketId, IResponseListener listener) {
        final Request request = new Request(code, socketId, listener);
        // A null content is sent as a zero-length body.
        final byte[] body = content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8);
        sender.execute(new Runnable() {
            @Override
            public void run() {
                send(request, body);
            }
        });
    }

    /** Opens the connection now if it is not open (the service does this when it starts). */
    public void connect() {
        sender.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    open();
                } catch (IOException e) {
                    mylog.e("connect: " + e);
                    // There is no socket to close and nothing is waiting. It still marks the
                    // failure and broadcasts 7.
                    lost(null, true);
                }
            }
        });
    }

    /** Drops the connection; the next request opens a new one. */
    public void close() {
        sender.execute(new Runnable() {
            @Override
            public void run() {
                // The reader thread may clear socket, so it is read under the lock.
                Socket s;
                synchronized (pending) {
                    s = socket;
                }
                if (s != null) {
                    // No report: no failure broadcast and no listener callbacks.
                    lost(s, false);
                }
            }
        });
    }

    private void send(Request request, byte[] body) {
        Socket s = null;
        boolean queued = false;
        try {
            s = open();
            DataOutputStream o;
            synchronized (pending) {
                // The reader may have dropped this socket after open() returned. A request queued
                // on a dead socket would never get a reply.
                if (socket != s) {
                    throw new IOException("connection lost");
                }
                // The request is queued before its frame is written, so the reader always finds it
                // when the reply arrives.
                pending.add(request);
                queued = true;
                o = out;
            }
            // Written outside the lock; only the sender thread writes, so frames never interleave.
            o.writeShort(request.code);
            o.writeInt(body.length);
            o.write(body);
            o.flush();
        } catch (IOException e) {
            // A queued request fails with the others waiting on the connection.
            if (!queued) {
                fail(request.listener);
            }
            mylog.e("send " + request.code + ": " + e);
            // s is null when open() failed; lost then only reports the failure.
            lost(s, true);
        }
    }

    /** Runs on the sender thread only. */
    private Socket open() throws IOException {
        // open() runs only on the sender thread, so no second connection can be created between
        // this check and the assignment below.
        synchronized (pending) {
            if (socket != null) {
                return socket;
            }
        }
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(ServerConfigall.Host, ServerConfigall.Port), CONNECT_TIMEOUT);
        } catch (IOException e) {
            // Closes the unconnected socket so it does not leak.
            s.close();
            throw e;
        }
        synchronized (pending) {
            socket = s;
            out = new DataOutputStream(s.getOutputStream());
        }
        mylog.i("connected " + ServerConfigall.Host + ":" + ServerConfigall.Port);
        // State 6 is sent only after a reported failure; the first connect is silent.
        if (failed) {
            failed = false;
            broadcastState(6);
        }
        final DataInputStream in = new DataInputStream(s.getInputStream());
        final Socket reading = s;
        // Each connection has its own reader. When the socket is closed, the reader's read fails
        // and it calls lost() with its own socket, which lost() ignores once that socket is no
        // longer current.
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                read(reading, in);
            }
        }, "DataLoadTask-reader");
        // A daemon thread, so the reader does not keep the process alive.
        reader.setDaemon(true);
        reader.start();
        return s;
    }

    private void read(Socket s, DataInputStream in) {
        try {
            while (true) {
                final short code = in.readShort();
                final int error = in.readInt();
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                final String text = new String(data, StandardCharsets.UTF_8);
                final Request request;
                synchronized (pending) {
                    // Replies are matched to requests by order alone, not by command code.
                    request = pending.poll();
                }
                if (request == null) {
                    mylog.e("reply " + code + " without a request");
                    // The whole frame has already been read, so the stream stays aligned for the
                    // next reply.
                    continue;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error == 0) {
                            // Local tables are updated before the listener runs, so the screen
                            // reads the new rows.
                            DataCenter.onReply(code, request.socketId, text);
                            request.listener.messageBack(code, text);
                        } else {
                            request.listener.messageBackFailed(error, text);
                        }
                    }
                });
            }
        } catch (IOException e) {
            mylog.e("read: " + e);
            lost(s, true);
        }
    }

    /**
     * Closes the connection s (if it is still the current one); when report is set, every request
     * waiting on it fails and the screens hear of the failure.
     */
    private void lost(Socket s, boolean report) {
        List<Request> dropped = new ArrayList<Request>();
        synchronized (pending) {
            // A socket that was already replaced or closed is ignored, so an old reader's failure
            // cannot tear down a newer connection.
            if (s != null && s != socket) {
                return;
            }
            if (s != null) {
                socket = null;
                out = null;
                dropped.addAll(pending);
                pending.clear();
            }
        }
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        if (!report) {
            return;
        }
        // Makes the next successful open() broadcast state 6.
        failed = true;
        for (Request request : dropped) {
            fail(request.listener);
        }
        broadcastState(7);
    }

    private void fail(final IResponseListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.messageBackFailed(NO_NETWORK, ExceptionType.getName(NO_NETWORK));
            }
        });
    }

    /** 6 connected again, 7 failed, 8 retrying: what SocketConnectReceiver hands to the screens. */
    public void broadcastState(int state) {
        Intent intent = new Intent(BroadCastNameManager.Socket_Connect);
        intent.putExtra("state", state);
        MyTeacherApplication.context.sendBroadcast(intent);
    }
}
