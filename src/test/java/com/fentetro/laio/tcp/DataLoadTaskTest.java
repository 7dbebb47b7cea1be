/*
 * Checks DataLoadTask end to end against a socket server on the loopback address that runs on its
 * own thread and accepts one connection. The server reads each request frame, answers the first
 * with error 0 and a JSON body and the second with error 10100, then closes both sockets. The
 * listener records every callback as one string in calls, in arrival order. The static Host and
 * Port of ServerConfigall are pointed at the server before the first loadData.
 */
package com.fentetro.laio.tcp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fentetro.laio.common.ServerConfigall;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * DataLoadTask against a server on 127.0.0.1 that answers the first request, refuses the second
 * with an error code and then drops the connection.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLoadTaskTest {
    private final List<String> calls = new ArrayList<String>();

    private final IResponseListener listener = new ResponseListener() {
        @Override
        public void messageBack(int code, String info) {
            calls.add("ok " + code + " " + info);
        }

        @Override
        public void messageBackFailed(int code, String info) {
            calls.add("failed " + code + " " + info);
        }
    };

    @Test
    public void deliversReplyErrorAndLostConnection() throws Exception {
        // Port 0 lets the system pick a free port, which getLocalPort reads back below; the
        // backlog of 1 suits the single accept.
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try (Socket s = server.accept()) {
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    DataOutputStream out = new DataOutputStream(s.getOutputStream());
                    reply(in, out, 0, "{\"Code\":1,\"Content\":\"好\"}");
                    reply(in, out, 10100, "密码错误");
                    server.close();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        t.start();
        ServerConfigall.Host = "127.0.0.1";
        ServerConfigall.Port = server.getLocalPort();

        DataLoadTask.getInstance().loadData((short) 4176, "{\"AppType\":0}", listener);
        DataLoadTask.getInstance().loadData((short) 4096, null, listener);
        await(2);
        // A success carries the request code (4176), while the failure below carries the server's
        // error code instead.
        assertEquals("ok 4176 {\"Code\":1,\"Content\":\"好\"}", calls.get(0));
        assertEquals("failed 10100 密码错误", calls.get(1));

        // Waits until the server thread has closed its sockets, so the third request finds no
        // server to answer it.
        t.join(5000);
        DataLoadTask.getInstance().loadData((short) 10001, null, listener);
        await(3);
        assertEquals("failed 1100000 当前无可用网络", calls.get(2));
    }

    /**
     * A request is a 2-byte code, a 4-byte length and that many body bytes, all discarded; the
     * reply echoes the code, then the error, then the UTF-8 byte length and bytes, so "好" counts
     * as 3 bytes, not 1.
     */
    private static void reply(DataInputStream in, DataOutputStream out, int error, String text) throws Exception {
        short code = in.readShort();
        in.readFully(new byte[in.readInt()]);
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.writeShort(code);
        out.writeInt(error);
        out.writeInt(bytes.length);
        out.write(bytes);
        out.flush();
    }

    /**
     * Polls every 50 ms, at most 100 times (about 5 s), and idles the Robolectric main looper each
     * round so callbacks posted there run; a timeout returns quietly and shows up as a failing get
     * or assert.
     */
    private void await(int count) throws InterruptedException {
        for (int i = 0; i < 100 && calls.size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
