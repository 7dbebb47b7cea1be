package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Handlers of the school business screens, answered from the school system's students ("dpStudents"):
 * training hours, vehicle-office and exam bookings, business data; and the web exam pages with their accounts.
 */
class BusinessHandlers {

	static void register(Map<Integer, Handlers.H> t) {
		// training hours
		t.put(8464, r -> r.page(rows(r, s -> true, "StudentId", "Name", "Phone", "ReachMarkInfo"), "info"));
		t.put(4640, r -> {
			JSONObject s = r.db.find("dpStudents", "StudentId", r.num("DPStuId"));
			JSONObject o = new JSONObject();
			o.put("info", s == null ? new JSONArray() : s.getJSONArray("Hours"));
			return o;
		});

		// vehicle-office booking: batches, students of a batch (booked ones unless ShowAll), book (1) / unbook (0);
		// the single-student mode (OperateType 2) sends no batch: every student of the coach, booked one by one
		t.put(8962, r -> {
			JSONObject o = new JSONObject();
			o.put("info", r.db.all("cgBatches"));
			return o;
		});
		t.put(8963, r -> {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject s : students(r, s -> single(r) || s.getString("CarType").equals(r.str("CarType")))) {
				boolean booked = cgBooking(r, s.getIntValue("StudentId")) != null;
				if (booked || r.body.getBooleanValue("ShowAll")) {
					JSONObject o = Req.pick(s, "StudentId", "Name", "Phone");
					o.put("YuYue", booked);
					l.add(o);
				}
			}
			JSONObject o = r.page(l, "info");
			o.put("Topmsg", cgTop(r));
			return o;
		});
		t.put(8964, r -> {
			int id = r.body.getIntValue("StudentId");
			JSONObject b = cgBooking(r, id);
			String fail = "";
			if (r.num("Operation") == 1) {
				if (b != null) {
					fail = "该学员已预约";
				} else if (!single(r) && cgBooked(r) >= cgQuota(r)) {
					fail = "该批次名额已满";
				} else {
					b = r.addMine("cgBookings");
					b.put("BatchDate", r.str("BatchDate"));
					b.put("CarType", r.str("CarType"));
					b.put("StudentId", id);
				}
			} else if (b == null) {
				fail = "该学员未预约";
			} else {
				r.db.remove("cgBookings", b);
			}
			return opResult(id, fail, cgTop(r));
		});

		// exam appointments: batches, students of a batch, book/unbook, and the queries by subject, site and day
		t.put(9217, r -> {
			JSONObject o = new JSONObject();
			o.put("info", r.db.all("ykBatches"));
			return o;
		});
		t.put(9218, r -> {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject s : students(r, s -> s.getString("TestSub").equals(r.str("KeMu")) && s.getString("CarType").equals(r.str("CarType")))) {
				boolean booked = ykBooking(r, s.getIntValue("StudentId")) != null;
				if (booked || r.body.getBooleanValue("ShowAll")) {
					JSONObject o = Req.pick(s, "StudentId", "Name", "Phone");
					o.put("Select", booked);
					l.add(o);
				}
			}
			JSONObject o = r.page(l, "info");
			o.put("Topmsg", ykTop(r));
			return o;
		});
		t.put(9219, r -> {
			int id = r.num("StudentId");
			JSONObject b = ykBooking(r, id);
			String fail = "";
			if (r.num("Operation") == 1) {
				if (b != null) {
					fail = "该学员已预约";
				} else if (!r.db.where("ykBookings", x -> x.getIntValue("StudentId") == id && x.getString("KeMu").equals(r.str("KeMu"))).isEmpty()) {
					fail = "该学员本科目已有预约";
				} else {
					b = r.addMine("ykBookings");
					r.copy(b, "KeMu", "BatchDate", "CarType", "Ground");
					b.put("TestSub", testSubId(r, r.str("KeMu")));
					b.put("StudentId", id);
				}
			} else if (b == null) {
				fail = "该学员未预约";
			} else {
				r.db.remove("ykBookings", b);
			}
			return opResult(id, fail, ykTop(r));
		});
		t.put(9220, r -> {
			Map<Integer, Integer> counts = new LinkedHashMap<>();
			for (JSONObject b : ykBookings(r)) {
				counts.merge(b.getIntValue("TestSub"), 1, Integer::sum);
			}
			List<JSONObject> l = new ArrayList<>();
			counts.forEach((sub, n) -> {
				JSONObject o = new JSONObject(true);
				o.put("TestSub", sub);
				o.put("TestSubInfo", TrainHandlers.subjectName(r, sub) + "：已约考" + n + "人");
				l.add(o);
			});
			JSONObject o = new JSONObject();
			o.put("info", l);
			return o;
		});
		t.put(9221, r -> {
			Map<String, Integer> counts = new LinkedHashMap<>();
			for (JSONObject b : ykBookings(r)) {
				if (b.getIntValue("TestSub") == r.num("TestSub")) {
					counts.merge(b.getString("Ground") + "\n" + b.getString("BatchDate"), 1, Integer::sum);
				}
			}
			List<JSONObject> l = new ArrayList<>();
			counts.forEach((k, n) -> {
				JSONObject o = new JSONObject(true);
				o.put("Ground", k.split("\n")[0]);
				o.put("TestDate", k.split("\n")[1]);
				o.put("GroundInfo", k.split("\n")[0] + " " + k.split("\n")[1] + "：" + n + "人");
				l.add(o);
			});
			JSONObject o = new JSONObject();
			o.put("info", l);
			return o;
		});
		t.put(9222, r -> {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject b : ykBookings(r)) {
				if (b.getIntValue("TestSub") == r.num("TestSub") && b.getString("Ground").equals(r.str("Ground")) && b.getString("BatchDate").equals(r.str("TestDate"))) {
					JSONObject s = r.db.find("dpStudents", "StudentId", b.getIntValue("StudentId"));
					JSONObject o = Req.pick(s, "StudentId", "Name", "Phone", "Danwei");
					o.put("Id", cacId(r, s.getIntValue("StudentId")));
					l.add(o);
				}
			}
			return r.page(l, "info");
		});

		// business data: medical checks running out (9729 registering students, 9730 in-training ones; StudentType 0 not yet handled, 1 handled),
		// registrations that succeeded or failed in a date range
		t.put(9729, r -> r.page(dueSoon(r, "MedicalDue", "MedicalDealt"), "info"));
		t.put(9730, r -> r.page(dueSoon(r, "CheckDue", "CheckDealt"), "info"));
		t.put(9731, r -> r.page(inRange(r, "RegDate", "RegTestSub", "RegDate"), "info"));
		t.put(9732, r -> r.page(inRange(r, "FailDate", "FailTestSub", "FailReason"), "info"));

		// the coach's balance (kept in fen) and its statements, newest first
		t.put(8512, r -> {
			List<JSONObject> l = r.mine("balanceLogs");
			l.sort((a, b) -> b.getString("Time").compareTo(a.getString("Time")));
			JSONObject o = new JSONObject(true);
			o.put("Balance", r.me().getIntValue("Balance") / 100.0);
			o.put("List", l);
			return o;
		});

		// web exam pages and the students' exam-site accounts
		t.put(9334, r -> {
			JSONObject o = new JSONObject();
			o.put("PageURL", web(r) + "/exam/simulate?PageType=" + r.num("PageType") + "&CityDM=" + r.str("CityDM") + "&TestUUID=" + r.str("TestUUID") + "&Coach=" + r.uuid());
			return o;
		});
		t.put(4672, r -> {
			JSONObject o = new JSONObject();
			o.put("URL", web(r) + "/exam/appoint?CityDM=" + r.str("CityDM"));
			return o;
		});
		t.put(9349, r -> {
			String q = r.str("Content");
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject a : r.mine("examAccounts")) {
				if ((a.getString("StuName") + a.getString("StuIDCardNum")).contains(q)) {
					JSONObject o = Req.pick(a, "StuName", "StuIDCardNum", "StuPwd");
					o.put("AppointId", a.getIntValue("Id"));
					l.add(o);
				}
			}
			if (r.num("ShowStu") == 1) {
				for (JSONObject s : r.mine("students")) {
					boolean has = r.mine("examAccounts").stream().anyMatch(a -> a.getString("StuIDCardNum").equals(s.getString("StuIDCardNum")));
					if (!has && !s.getString("StuIDCardNum").isEmpty() && (s.getString("StuName") + s.getString("StuIDCardNum")).contains(q)) {
						JSONObject o = Req.pick(s, "StuName", "StuIDCardNum");
						o.put("StuPwd", "");
						o.put("AppointId", 0);
						l.add(o);
					}
				}
			}
			JSONObject o = r.page(l, "info");
			o.put("logininitjs", r.db.all("config").getJSONObject(0).getString("ExamLoginJs"));
			return o;
		});
		t.put(9347, r -> {
			if (r.str("StuName").isEmpty() || r.str("StuIDCardNum").length() < 15 || r.str("StuPwd").isEmpty()) {
				return Req.result(0, "请填写学员姓名、正确的身份证号和密码");
			}
			if (r.mine("examAccounts").stream().anyMatch(a -> a.getString("StuIDCardNum").equals(r.str("StuIDCardNum")))) {
				return Req.result(0, "该学员账号已添加");
			}
			r.copy(r.addMine("examAccounts"), "StuName", "StuIDCardNum", "StuPwd");
			return Req.ok("学员账号已添加");
		});
		t.put(9348, r -> {
			r.db.remove("examAccounts", r.mineById("examAccounts", r.num("AppointId")));
			return Req.ok("已删除");
		});
	}

	/** Records a change of the coach's balance (amount in yuan) as a statement line. */
	static void balanceLog(Req r, double amount, String remark) {
		JSONObject l = r.addMine("balanceLogs");
		l.put("Time", Req.now());
		l.put("Amount", amount);
		l.put("Remark", remark);
	}

	/** The coach's student record (CACId) of a school-system student, 0 when the coach has none. */
	private static int cacId(Req r, int studentId) {
		for (JSONObject s : r.mine("students")) {
			if (s.getIntValue("StuDPId") == studentId) {
				return s.getIntValue("Id");
			}
		}
		return 0;
	}

	/** A school-system student as the student detail shows one the coach has no record of. */
	static JSONObject dpStudent(Req r, int studentId) {
		JSONObject d = r.db.find("dpStudents", "StudentId", studentId);
		if (d == null || !d.getString("MasterUUID").equals(r.uuid())) {
			throw new Req.Fail(10102, "记录不存在或已删除");
		}
		JSONObject s = new JSONObject(true);
		s.put("Id", 0);
		s.put("StuDPId", studentId);
		s.put("StuName", d.getString("Name"));
		s.put("StuPhone", d.getString("Phone"));
		s.put("StuIDCardNum", d.getString("IDCardNum"));
		s.put("StuCarType", d.getString("CarType"));
		s.put("TestStatusId", testSubId(r, d.getString("TestSub")));
		s.put("ShowType", 1);
		return s;
	}

	private static String web(Req r) {
		return r.db.all("config").getJSONObject(0).getString("WebHost");
	}

	/** The coach's school-system students whose name, phone or ID number holds the condition. */
	private static List<JSONObject> students(Req r, Predicate<JSONObject> test) {
		String q = r.str("Condition");
		return r.db.where("dpStudents", s -> s.getString("MasterUUID").equals(r.uuid())
				&& (s.getString("Name") + s.getString("Phone") + s.getString("IDCardNum")).contains(q) && test.test(s));
	}

	private static List<JSONObject> rows(Req r, Predicate<JSONObject> test, String... keys) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject s : students(r, test)) {
			JSONObject o = Req.pick(s, keys);
			o.put("Id", cacId(r, s.getIntValue("StudentId")));
			l.add(o);
		}
		return l;
	}

	/** Students whose check falls due within 30 days (or is overdue) and is (StudentType 1) or is not yet (0) handled, soonest first. */
	private static List<JSONObject> dueSoon(Req r, String key, String dealt) {
		String limit = java.time.LocalDate.now().plusDays(30).toString();
		List<JSONObject> l = rows(r, s -> !s.getString(key).isEmpty() && s.getString(key).compareTo(limit) <= 0
				&& s.getIntValue(dealt) == r.num("StudentType"), "StudentId", "Name", "Phone", key);
		for (JSONObject o : l) {
			o.put("DueDate", o.remove(key));
		}
		l.sort((a, b) -> a.getString("DueDate").compareTo(b.getString("DueDate")));
		return l;
	}

	private static List<JSONObject> inRange(Req r, String dateKey, String subKey, String shown) {
		String from = r.str("BDate"), to = r.str("EDate").isEmpty() ? "9999" : r.str("EDate");
		return rows(r, s -> s.getString(dateKey) != null && s.getString(dateKey).compareTo(from) >= 0 && s.getString(dateKey).compareTo(to) <= 0
				&& (r.num("TestSub") == 0 || s.getIntValue(subKey) == r.num("TestSub")), "StudentId", "Name", "Phone", shown);
	}

	private static JSONObject opResult(int id, String fail, String top) {
		JSONObject o = new JSONObject(true);
		o.put("StudentId", id);
		o.put("IsSuccess", fail.isEmpty());
		o.put("FailMsg", fail);
		o.put("Topmsg", top);
		return o;
	}

	private static JSONObject cgBooking(Req r, int id) {
		return r.mine("cgBookings").stream().filter(b -> b.getIntValue("StudentId") == id && b.getString("BatchDate").equals(r.str("BatchDate"))
				&& b.getString("CarType").equals(r.str("CarType"))).findFirst().orElse(null);
	}

	/** Bookings of the batch (all coaches share its quota), or the coach's own single-student bookings. */
	private static long cgBooked(Req r) {
		return r.db.where("cgBookings", b -> b.getString("BatchDate").equals(r.str("BatchDate")) && b.getString("CarType").equals(r.str("CarType"))
				&& (!single(r) || b.getString("MasterUUID").equals(r.uuid()))).size();
	}

	private static boolean single(Req r) {
		return r.str("BatchDate").isEmpty();
	}

	private static int cgQuota(Req r) {
		for (Object x : r.db.all("cgBatches")) {
			JSONObject batch = (JSONObject) x;
			if (batch.getString("BatchDate").equals(r.str("BatchDate"))) {
				for (Object y : batch.getJSONArray("CarTypeList")) {
					if (((JSONObject) y).getString("CarType").equals(r.str("CarType"))) {
						return ((JSONObject) y).getIntValue("Quota");
					}
				}
			}
		}
		return 0;
	}

	private static String cgTop(Req r) {
		if (single(r)) {
			return "单个预约：已预约" + cgBooked(r) + "人";
		}
		return r.str("BatchDate") + " " + r.str("CarType") + "：名额" + cgQuota(r) + "人，已预约" + cgBooked(r) + "人";
	}

	private static JSONObject ykBooking(Req r, int id) {
		return r.mine("ykBookings").stream().filter(b -> b.getIntValue("StudentId") == id && b.getString("KeMu").equals(r.str("KeMu"))
				&& b.getString("BatchDate").equals(r.str("BatchDate")) && b.getString("Ground").equals(r.str("Ground"))).findFirst().orElse(null);
	}

	private static String ykTop(Req r) {
		long n = r.mine("ykBookings").stream().filter(b -> b.getString("KeMu").equals(r.str("KeMu")) && b.getString("BatchDate").equals(r.str("BatchDate"))
				&& b.getString("Ground").equals(r.str("Ground"))).count();
		return r.str("KeMu") + " " + r.str("BatchDate") + " " + r.str("Ground") + "：已约考" + n + "人";
	}

	/** The coach's exam bookings of students whose name, phone or ID number holds the condition. */
	private static List<JSONObject> ykBookings(Req r) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject b : r.mine("ykBookings")) {
			JSONObject s = r.db.find("dpStudents", "StudentId", b.getIntValue("StudentId"));
			if (s != null && (s.getString("Name") + s.getString("Phone") + s.getString("IDCardNum")).contains(r.str("Condition"))) {
				l.add(b);
			}
		}
		return l;
	}

	private static int testSubId(Req r, String name) {
		JSONObject s = r.db.find("testStatus", "TestStatusName", name);
		return s == null ? 0 : s.getIntValue("TestStatusId");
	}
}
