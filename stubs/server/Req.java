package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/** One request: its command, its JSON body, the connection's session, and the toolkit handlers use. */
class Req {

	/** An error reply: the code goes into the frame, the message is its text. */
	static class Fail extends RuntimeException {
		final int code;

		Fail(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	final Store db;
	final BackendServer.Session session;
	final int cmd;
	final JSONObject body;

	Req(Store db, BackendServer.Session session, int cmd, String text) {
		this.db = db;
		this.session = session;
		this.cmd = cmd;
		String t = text.trim();
		this.body = t.startsWith("{") ? JSON.parseObject(t) : new JSONObject();
	}

	/** The logged-in coach; without a login the client is told to log in again (10104). */
	JSONObject me() {
		if (session.account == null) {
			throw new Fail(10104, "登录已失效，请重新登录");
		}
		return session.account;
	}

	String uuid() {
		return me().getString("MasterUUID");
	}

	/** The coach's own records of a collection. */
	List<JSONObject> mine(String name) {
		return db.where(name, "MasterUUID", uuid());
	}

	/** The coach's own record with this Id, or a prompt (10102) when there is none. */
	JSONObject mineById(String name, Object id) {
		for (JSONObject r : mine(name)) {
			if (r.getString("Id").equals(String.valueOf(id))) {
				return r;
			}
		}
		throw new Fail(10102, "记录不存在或已删除");
	}

	String str(String key) {
		String v = body.getString(key);
		return v == null ? "" : v;
	}

	int num(String key) {
		return body.getIntValue(key);
	}

	/** One page of the list (Page from 1, PageNum rows; all when absent) under the key the client reads. */
	JSONObject page(List<?> list, String key) {
		int size = body.getIntValue("PageNum");
		int page = Math.max(1, body.getIntValue("Page"));
		int from = size > 0 ? Math.min(list.size(), (page - 1) * size) : 0;
		int to = size > 0 ? Math.min(list.size(), from + size) : list.size();
		JSONObject o = new JSONObject(true);
		o.put(key, list.subList(from, to));
		o.put("Count", list.size());
		o.put("more", to < list.size());
		return o;
	}

	/** page() for the lists whose parsers read "More" rather than "more". */
	JSONObject pageMore(List<?> list, String key) {
		JSONObject o = page(list, key);
		o.put("More", o.remove("more"));
		return o;
	}

	/** A new record of the coach's own in the collection. */
	JSONObject addMine(String name) {
		JSONObject rec = new JSONObject(true);
		rec.put("MasterUUID", uuid());
		return db.add(name, rec);
	}

	static String today() {
		return java.time.LocalDate.now().toString();
	}

	static String now() {
		return java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ');
	}

	static JSONObject ok(String content) {
		return result(1, content);
	}

	static JSONObject result(int code, String content) {
		JSONObject o = new JSONObject(true);
		o.put("Code", code);
		o.put("Content", content);
		return o;
	}

	static Fail fail(String message) {
		return new Fail(10102, message);
	}

	/** A copy of the record holding only these keys (null ones left out). */
	static JSONObject pick(JSONObject rec, String... keys) {
		JSONObject o = new JSONObject(true);
		for (String k : keys) {
			if (rec.containsKey(k)) {
				o.put(k, rec.get(k));
			}
		}
		return o;
	}

	/** Copies the body's values for these keys onto the record. */
	JSONObject copy(JSONObject rec, String... keys) {
		for (String k : keys) {
			if (body.containsKey(k)) {
				rec.put(k, body.get(k));
			}
		}
		return rec;
	}
}
