package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The server's records: named collections of JSON objects, seeded afresh at each start. */
class Store {

	private final JSONObject collections;

	private Store(JSONObject collections) {
		this.collections = collections;
	}

	static Store load() throws IOException {
		Path file = Path.of("stubs/server/seed.json");
		String text;
		if (Files.exists(file)) {
			text = Files.readString(file, StandardCharsets.UTF_8);
		} else {
			try (InputStream in = Store.class.getResourceAsStream("/server/seed.json")) {
				text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		}
		return new Store(JSON.parseObject(relativeDates(text), Feature.OrderedField));
	}

	/** Seed dates may be given from the day the server starts, so that "today" and "this month" have records: ${today}, ${today-3}, ${today+30}. */
	private static String relativeDates(String text) {
		Matcher m = Pattern.compile("\\$\\{today([+-]\\d+)?}").matcher(text);
		StringBuilder out = new StringBuilder();
		while (m.find()) {
			m.appendReplacement(out, LocalDate.now().plusDays(m.group(1) == null ? 0 : Long.parseLong(m.group(1))).toString());
		}
		return m.appendTail(out).toString();
	}

	JSONArray all(String name) {
		JSONArray list = collections.getJSONArray(name);
		if (list == null) {
			list = new JSONArray();
			collections.put(name, list);
		}
		return list;
	}

	List<JSONObject> where(String name, Predicate<JSONObject> test) {
		List<JSONObject> out = new ArrayList<>();
		for (Object o : all(name)) {
			if (test.test((JSONObject) o)) {
				out.add((JSONObject) o);
			}
		}
		return out;
	}

	/** Records whose key equals the value, compared as text (the app sends ids as numbers or strings). */
	List<JSONObject> where(String name, String key, Object value) {
		return where(name, r -> Objects.equals(r.getString(key), String.valueOf(value)));
	}

	JSONObject find(String name, String key, Object value) {
		List<JSONObject> l = where(name, key, value);
		return l.isEmpty() ? null : l.get(0);
	}

	/** Adds a record with the next free Id (unless it has one) and returns it. */
	JSONObject add(String name, JSONObject rec) {
		if (!rec.containsKey("Id")) {
			int max = 0;
			for (Object o : all(name)) {
				max = Math.max(max, ((JSONObject) o).getIntValue("Id"));
			}
			rec.put("Id", max + 1);
		}
		all(name).add(rec);
		return rec;
	}

	boolean remove(String name, JSONObject rec) {
		return all(name).remove(rec);
	}
}
