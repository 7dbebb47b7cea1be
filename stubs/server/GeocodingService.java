package server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the map maker's web geocoding service (geocoder/v2, output=json), which can't be
 * reached here; the backend's HTTP host serves it under /geocoder/v2/ (ServerConfigall.MapApiHost).
 * Its places are those the records hold with coordinates: the coaches' enrollment and pick-up
 * addresses, the training sites and the district seats (seed "districts", which also name the
 * provinces and cities). Reverse (location=lat,lng) answers the nearest place: its address, its
 * province, city and district, and the place as the poi, wrapped in the callback when one is named.
 * Forward (address=...) answers the coordinates of the place whose address matches the text, else
 * status 1 (no result) as the service does.
 */
class GeocodingService {

	private final Store store;

	GeocodingService(Store store) {
		this.store = store;
	}

	void answer(HttpExchange x) throws IOException {
		Map<String, String> query = new HashMap<>();
		for (String pair : x.getRequestURI().getRawQuery().split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		String reply;
		synchronized (store) {
			// Only location, address and callback are read here: ak and output are ignored, so a
			// missing key still gets an answer, and output=xml still gets JSON. The real service
			// refuses a request without a valid ak and answers XML when output=xml is asked for.
			reply = query.containsKey("location") ? reverse(query.get("location")) : forward(query.getOrDefault("address", ""));
		}
		String callback = query.get("callback");
		if (callback != null) {
			reply = callback + "&&" + callback + "(" + reply + ")";
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		x.sendResponseHeaders(200, bytes.length);
		x.getResponseBody().write(bytes);
		x.close();
	}

	private String reverse(String location) {
		String[] latLng = location.split(",");
		double lat = Double.parseDouble(latLng[0]);
		double lng = Double.parseDouble(latLng[1]);
		JSONObject place = nearest(places(), lat, lng);
		JSONObject district = district(place);
		JSONObject component = new JSONObject(true);
		component.put("province", name(district, 2));
		component.put("city", name(district, 4));
		component.put("district", district.getString("Name"));
		JSONObject point = new JSONObject(true);
		point.put("x", place.getDoubleValue("Lng"));
		point.put("y", place.getDoubleValue("Lat"));
		JSONObject poi = new JSONObject(true);
		poi.put("addr", place.getString("Addr"));
		poi.put("point", point);
		JSONObject result = new JSONObject(true);
		result.put("location", location(lat, lng));
		result.put("formatted_address", place.getString("Addr"));
		result.put("addressComponent", component);
		// This always gives one poi; the real service lists pois only when the request asks for
		// them with pois=1.
		result.put("pois", List.of(poi));
		return status(0, "result", result);
	}

	/** The place whose address is the text, or ends it, or ends with it (a text may leave out or add the province and city); the closest in length wins. */
	private String forward(String address) {
		JSONObject found = null;
		int confidence = 0;
		for (JSONObject p : places()) {
			String addr = p.getString("Addr");
			if (!address.isEmpty() && (addr.endsWith(address) || address.endsWith(addr))) {
				int c = Math.min(addr.length(), address.length()) * 100 / Math.max(addr.length(), address.length());
				if (c > confidence) {
					found = p;
					confidence = c;
				}
			}
		}
		if (found == null) {
			return status(1, "msg", "无相关结果");
		}
		JSONObject result = new JSONObject(true);
		result.put("location", location(found.getDoubleValue("Lat"), found.getDoubleValue("Lng")));
		result.put("precise", confidence == 100 ? 1 : 0);
		result.put("confidence", confidence);
		result.put("level", found.getString("Level"));
		return status(0, "result", result);
	}

	/** Every place with coordinates, as Addr, Lat, Lng, Level and (when the record has one) AreaDM. */
	private List<JSONObject> places() {
		List<JSONObject> out = new ArrayList<>();
		for (String addresses : new String[] {"enrollAddrs", "transferAddrs"}) {
			for (JSONObject a : store.where(addresses, a -> true)) {
				out.add(place(a.getString("Addr"), a.getDoubleValue("AddrLat"), a.getDoubleValue("AddrLng"), null, "门址"));
			}
		}
		for (JSONObject s : store.where("trainSites", s -> true)) {
			out.add(place(s.getString("Addr"), s.getDoubleValue("Lat"), s.getDoubleValue("Lng"), s.getString("AreaDM"), "门址"));
		}
		for (JSONObject d : seats()) {
			out.add(place(name(d, 2) + name(d, 4) + d.getString("Name"), d.getDoubleValue("Lat"), d.getDoubleValue("Lng"), d.getString("DM"), "区县"));
		}
		return out;
	}

	private static JSONObject place(String addr, double lat, double lng, String areaDM, String level) {
		JSONObject p = new JSONObject(true);
		p.put("Addr", addr);
		p.put("Lat", lat);
		p.put("Lng", lng);
		p.put("AreaDM", areaDM);
		p.put("Level", level);
		return p;
	}

	/** The districts with a seat (coordinates); provinces and cities have none. */
	private List<JSONObject> seats() {
		return store.where("districts", d -> d.containsKey("Lat"));
	}

	/** The place's district: its own code, else the district its address names, else the nearest seat. */
	private JSONObject district(JSONObject place) {
		JSONObject d = place.getString("AreaDM") == null ? null : store.find("districts", "DM", place.getString("AreaDM"));
		if (d != null) {
			return d;
		}
		for (JSONObject s : seats()) {
			if (place.getString("Addr").contains(s.getString("Name"))) {
				return s;
			}
		}
		return nearest(seats(), place.getDoubleValue("Lat"), place.getDoubleValue("Lng"));
	}

	/** The name of the province (2) or city (4) a district code starts with. */
	private String name(JSONObject district, int digits) {
		String dm = district.getString("DM").substring(0, digits);
		return store.find("districts", "DM", (dm + "0000").substring(0, 6)).getString("Name");
	}

	private static JSONObject nearest(List<JSONObject> places, double lat, double lng) {
		JSONObject near = null;
		for (JSONObject p : places) {
			if (near == null || distance(p, lat, lng) < distance(near, lat, lng)) {
				near = p;
			}
		}
		return near;
	}

	/** Degrees, the longitude shrunk by the latitude's cosine: enough to rank places by distance. */
	private static double distance(JSONObject p, double lat, double lng) {
		return Math.hypot(p.getDoubleValue("Lat") - lat, (p.getDoubleValue("Lng") - lng) * Math.cos(Math.toRadians(lat)));
	}

	private static JSONObject location(double lat, double lng) {
		JSONObject l = new JSONObject(true);
		l.put("lng", lng);
		l.put("lat", lat);
		return l;
	}

	private static String status(int status, String key, Object value) {
		JSONObject o = new JSONObject(true);
		o.put("status", status);
		o.put(key, value);
		return o.toJSONString();
	}
}
