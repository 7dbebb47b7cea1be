package server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

/**
 * Stand-in for the platform's backend server, which can't be had: a TCP server on 127.0.0.1 that
 * answers the app's commands from records seeded from stubs/server/seed.json (see Handlers).
 * Request frame: short command, int length, UTF-8 JSON; reply frame: short command, int error,
 * int length, UTF-8 bytes (the reply JSON when error is 0, else the error message).
 * The pictures and downloads that the records link to ("http://127.0.0.1/…") come from a small
 * HTTP file host on a port of its own; the links in the replies are pointed at it. The same host
 * serves the map's geocoding stand-in (GeocodingService).
 */
public class BackendServer {

	static final String FILE_HOST = "http://127.0.0.1/";

	final Store store;
	private final ServerSocket socket;
	private final HttpServer files;
	private final String fileHost;

	private BackendServer(int port) throws IOException {
		store = Store.load();
		socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		files.createContext("/", this::file);
		files.createContext("/geocoder/v2/", new GeocodingService(store)::answer);
		files.start();
		fileHost = "http://127.0.0.1:" + files.getAddress().getPort() + "/";
		Thread t = new Thread(this::accept, "backend-accept");
		t.setDaemon(true);
		t.start();
	}

	public static BackendServer start(int port) throws IOException {
		return new BackendServer(port);
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	/** The HTTP host's base address, for ServerConfigall.MapApiHost. */
	public String getHttpHost() {
		return fileHost.substring(0, fileHost.length() - 1);
	}

	public void stop() {
		files.stop(0);
		try {
			socket.close();
		} catch (IOException ignored) {
		}
	}

	/** A file of the records (seed "files": Path and the bytes in hex), or 404. */
	private void file(HttpExchange x) throws IOException {
		JSONObject f;
		synchronized (store) {
			f = store.find("files", "Path", x.getRequestURI().getPath());
		}
		byte[] bytes = f == null ? new byte[0] : HexFormat.of().parseHex(f.getString("Hex"));
		x.sendResponseHeaders(f == null ? 404 : 200, f == null ? -1 : bytes.length);
		x.getResponseBody().write(bytes);
		x.close();
	}

	private void accept() {
		while (!socket.isClosed()) {
			try {
				Socket s = socket.accept();
				Thread t = new Thread(() -> serve(s), "backend-client");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	/** One connection is one client: its login lives in the session until it logs out or leaves. */
	private void serve(Socket s) {
		Session session = new Session();
		try (Socket c = s) {
			DataInputStream in = new DataInputStream(c.getInputStream());
			DataOutputStream out = new DataOutputStream(c.getOutputStream());
			while (true) {
				short cmd = in.readShort();
				byte[] body = new byte[in.readInt()];
				in.readFully(body);
				Req r = new Req(store, session, cmd & 0xFFFF, new String(body, StandardCharsets.UTF_8));
				int error = 0;
				String reply;
				try {
					reply = Handlers.handle(r).replace(FILE_HOST, fileHost);
				} catch (Req.Fail f) {
					error = f.code;
					reply = f.getMessage();
				}
				byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
				out.writeShort(cmd);
				out.writeInt(error);
				out.writeInt(bytes.length);
				out.write(bytes);
				out.flush();
			}
		} catch (IOException ignored) {
			// the client closed its connection
		}
	}

	public static void main(String[] args) throws Exception {
		BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 9601);
		System.out.println("backend listening on 127.0.0.1:" + server.getPort());
		Thread.currentThread().join();
	}

	/** What a connection remembers: the account it logged in as. */
	static class Session {
		com.alibaba.fastjson.JSONObject account;
	}
}
