package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Handlers of the coach's daily work: demands, pick-up, training sessions and their history, the timetable, the data report, ERP student tabs. */
class TrainHandlers {

	static void register(Map<Integer, Handlers.H> t) {
		// student demands: the coach's view of each is its DemandStatus (0 open, 1 bid, 2 won, -2 lost, -1 cancelled)
		t.put(10354, r -> {
			List<JSONObject> l = new ArrayList<>();
			for (Object x : r.db.all("demands")) {
				JSONObject d = (JSONObject) x;
				if (demandStatus(r, d) == r.num("DemandStatus") && !hidden(r, d)) {
					JSONObject o = (JSONObject) d.clone();
					o.put("DemandStatus", demandStatus(r, d));
					o.put("SeekCount", d.getJSONArray("Bids").size());
					o.remove("Bids");
					l.add(o);
				}
			}
			return r.pageMore(l, "DemandList");
		});
		t.put(10357, r -> {
			JSONObject d = demand(r);
			JSONObject o = (JSONObject) d.clone();
			o.put("DemandStatus", demandStatus(r, d));
			o.put("SeekId", d.getJSONArray("Bids").indexOf(r.uuid()) + 1);
			o.remove("Bids");
			return o;
		});
		t.put(10358, r -> {
			JSONObject d = demand(r);
			if (demandStatus(r, d) != 0) {
				return Req.result(0, "该需求已不能抢单");
			}
			JSONArray times = r.body.getJSONArray("TimeList");
			if (d.getIntValue("ProType") > 0 && (times == null || times.size() < d.getIntValue("TrainSpan"))) {
				return Req.result(0, "选择的培训时段长度不满足学员要求");
			}
			d.getJSONArray("Bids").add(r.uuid());
			return Req.ok("抢单成功，请等待学员确认");
		});
		t.put(10359, r -> {
			JSONObject d = demand(r);
			if (demandStatus(r, d) == 0 || demandStatus(r, d) == 1) {
				return Req.result(0, "进行中的需求不能删除");
			}
			JSONObject h = r.addMine("hiddenDemands");
			h.put("DemandUUID", d.getString("DemandUUID"));
			return Req.ok("已删除");
		});

		// pick-up and drop-off
		t.put(10293, r -> {
			// the map follows each student by the last position the student's own app reported
			for (JSONObject p : r.mine("pickups")) {
				JSONObject pos = r.db.find("stuPositions", "StuUUID", p.getString("BuyerUUID"));
				if (pos != null) {
					p.put("GPSLat", pos.getDoubleValue("Lat"));
					p.put("GPSLng", pos.getDoubleValue("Lng"));
					p.put("GPSTime", pos.getString("Time"));
				}
			}
			JSONObject o = new JSONObject();
			o.put("stulist", r.mine("pickups"));
			return o;
		});
		t.put(10289, r -> {
			if (!r.db.where("pickups", p -> p.getString("MasterUUID").equals(r.uuid()) && p.getString("BuyerUUID").equals(r.str("BuyerUUID"))).isEmpty()) {
				return Req.result(0, "该学员已在接送列表中");
			}
			JSONObject p = r.addMine("pickups");
			p.put("PickUpId", p.getIntValue("Id"));
			r.copy(p, "BuyerUUID", "BuyerName", "BuyerTel");
			p.put("OrderType", 0);
			p.put("OrderId", 0);
			p.put("TrainType", 0);
			p.put("TrainName", "");
			p.put("TrainTimes", new JSONArray());
			p.put("TestSub", "");
			p.put("Aboard", 0);
			p.put("GPSLat", 0);
			p.put("GPSLng", 0);
			p.put("GPSTime", "");
			return Req.ok("已添加" + r.str("BuyerName"));
		});
		t.put(10291, r -> {
			JSONObject p = pickup(r);
			p.put("Aboard", 1);
			p.put("GPSLat", r.body.getDoubleValue("Lat"));
			p.put("GPSLng", r.body.getDoubleValue("Lng"));
			p.put("GPSTime", Req.now());
			return Req.ok(p.getString("BuyerName") + "已上车");
		});
		t.put(10290, r -> {
			r.db.remove("pickups", pickup(r));
			return Req.ok("已移除");
		});

		// a paid student order starts training when the coach enters the student's consumption code
		t.put(10579, r -> {
			String code = r.str("CustomerCode");
			JSONObject o = r.db.where("orders", x -> x.getString("MasterUUID").equals(r.uuid()) && !"my".equals(x.getString("Kind"))
					&& code.equals(x.getString("CustomerCode"))).stream().findFirst().orElse(null);
			if (o == null) {
				return Req.result(0, "消费码不正确，请核对后重新输入");
			}
			if (o.getIntValue("Status") != 1) {
				return Req.result(0, "该订单未付款或已结束，不能开始培训");
			}
			if (o.getIntValue("StatusTrain") >= 2) {
				return Req.result(0, "该订单已在培训中");
			}
			o.put("StatusTrain", 2);
			JSONObject tr = r.addMine("trainings");
			tr.put("Status", 1);
			tr.put("Name", o.getString("BuyerName"));
			tr.put("OrderId", o.getIntValue("Id"));
			tr.put("EndTime", java.time.LocalDateTime.now().plusMinutes(o.getIntValue("TrainRemainMin")).withNano(0).toString().replace('T', ' '));
			tr.put("RemainMin", o.getIntValue("TrainRemainMin"));
			return Req.ok(o.getString("BuyerName") + "的培训已开始，时长" + o.getIntValue("TrainRemainMin") + "分钟");
		});

		// training sessions: list (StatusType 1 waiting/ongoing, 3 finished), class types, add by hand, begin, get in/out, end
		t.put(10295, r -> {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject s : r.mine("trainStus")) {
				if ((s.getIntValue("TrainStatus") == 3) == (r.num("StatusType") == 3)) {
					JSONObject o = (JSONObject) s.clone();
					int sec = trainedSeconds(s);
					// the list times from TrainedSecond alone, so it holds all the seconds
					o.put("TrainedMinute", sec / 60);
					o.put("TrainedSecond", sec);
					o.put("TrainTimes", s.getString("TrainDate"));
					l.add(o);
				}
			}
			return r.pageMore(l, "stulist");
		});
		t.put(10296, r -> {
			JSONObject o = new JSONObject();
			o.put("typelist", r.db.all("trainTypes"));
			return o;
		});
		t.put(10297, r -> {
			if (r.str("BuyerUUID").isEmpty()) {
				return Req.result(0, "请选择学员");
			}
			for (JSONObject s : r.mine("trainStus")) {
				if (s.getString("BuyerUUID").equals(r.str("BuyerUUID")) && s.getIntValue("TrainStatus") != 3) {
					return Req.result(0, "该学员已在培训列表中");
				}
			}
			JSONObject s = r.addMine("trainStus");
			s.put("OrderId", s.getIntValue("Id"));
			s.put("OrderType", 1);
			s.put("Status", 2);
			s.put("TrainStatus", 0);
			s.put("TrainType", 1);
			s.put("TrainName", "计时培训");
			s.put("TestSubId", r.num("TestSubId"));
			s.put("TestSub", subjectName(r, r.num("TestSubId")));
			s.put("TrainDate", Req.today());
			r.copy(s, "BuyerUUID", "BuyerName", "BuyerTel");
			s.put("Aboard", 0);
			s.put("Seconds", 0);
			return Req.ok("学员已添加");
		});
		t.put(10304, r -> {
			JSONObject s = session(r);
			if (s.getIntValue("TrainStatus") != 0) {
				return Req.result(0, "该学员已开始培训");
			}
			s.put("TrainStatus", 2);
			s.put("Aboard", 1);
			s.put("Since", System.currentTimeMillis());
			JSONObject tr = r.addMine("trainings");
			tr.put("Status", 1);
			tr.put("Name", s.getString("BuyerName"));
			tr.put("OrderId", s.getIntValue("OrderId"));
			tr.put("EndTime", "");
			tr.put("RemainMin", 60);
			return Req.ok("开始培训");
		});
		t.put(10305, r -> {
			JSONObject s = session(r);
			if (s.getIntValue("TrainStatus") != 2) {
				return Req.result(0, "该学员不在培训中");
			}
			int aboard = r.num("Aboard");
			if (aboard == 0 && s.getIntValue("Aboard") == 1) {
				s.put("Seconds", trainedSeconds(s));
			} else if (aboard == 1 && s.getIntValue("Aboard") == 0) {
				s.put("Since", System.currentTimeMillis());
			}
			s.put("Aboard", aboard);
			return Req.ok(aboard == 1 ? "学员已上车，继续计时" : "学员已下车，暂停计时");
		});
		t.put(10307, r -> {
			JSONObject s = session(r);
			if (s.getIntValue("TrainStatus") != 2) {
				return Req.result(0, "该学员不在培训中");
			}
			s.put("Seconds", trainedSeconds(s));
			s.put("Aboard", 0);
			s.put("TrainStatus", 3);
			for (JSONObject tr : r.mine("trainings")) {
				if (tr.getIntValue("OrderId") == s.getIntValue("OrderId")) {
					tr.put("Status", 2);
				}
			}
			JSONObject c = r.addMine("courseRecords");
			c.put("BuyerUUID", s.getString("BuyerUUID"));
			c.put("TestSubId", r.body.containsKey("TestSubId") ? r.num("TestSubId") : s.getIntValue("TestSubId"));
			c.put("Date", Req.today());
			c.put("Items", r.body.getJSONArray("TeachItemQueList") == null ? new JSONArray() : r.body.getJSONArray("TeachItemQueList"));
			c.put("CommentId", r.num("TeachCmtId"));
			c.put("Comment", r.str("TeachCmtDesc"));
			return Req.ok("培训已结束，共" + s.getIntValue("Seconds") / 60 + "分钟");
		});
		t.put(4611, r -> {
			Map<Integer, JSONObject> bySub = new LinkedHashMap<>();
			for (JSONObject c : r.db.where("courseRecords", "BuyerUUID", r.str("BuyerUUID"))) {
				JSONObject sub = bySub.computeIfAbsent(c.getIntValue("TestSubId"), id -> {
					JSONObject o = new JSONObject(true);
					o.put("Id", id);
					o.put("Name", subjectName(r, id));
					o.put("TestSubId", id);
					o.put("DetailList", new JSONArray());
					return o;
				});
				// Items are the mastery questions ticked at the end; each teach item lists its own
				Map<Integer, List<String>> byItem = new LinkedHashMap<>();
				for (Object id : c.getJSONArray("Items")) {
					JSONObject q = r.db.find("teachQuestions", "Id", id);
					if (q != null) {
						byItem.computeIfAbsent(q.getIntValue("TrainItemId"), x -> new ArrayList<>()).add(q.getString("Name"));
					}
				}
				JSONArray items = new JSONArray();
				byItem.forEach((itemId, questions) -> {
					JSONObject it = r.db.find("teachItems", "Id", itemId);
					JSONObject o = new JSONObject(true);
					o.put("ItemName", it == null ? "" : it.getString("Name"));
					o.put("ItemDesc", "掌握程度：" + String.join("、", questions));
					items.add(o);
				});
				JSONObject cmt = r.db.find("teachComments", "Id", c.getIntValue("CommentId"));
				if (cmt != null || !c.getString("Comment").isEmpty()) {
					JSONObject o = new JSONObject(true);
					o.put("ItemName", "教练评语");
					o.put("ItemDesc", cmt == null ? c.getString("Comment") : c.getString("Comment").isEmpty() ? cmt.getString("Name") : cmt.getString("Name") + "；" + c.getString("Comment"));
					items.add(o);
				}
				JSONObject d = new JSONObject(true);
				d.put("ItemDate", c.getString("Date"));
				d.put("ItemList", items);
				sub.getJSONArray("DetailList").add(d);
			}
			JSONObject o = new JSONObject();
			o.put("info", new ArrayList<>(bySub.values()));
			return o;
		});

		// timetable: a week's cells, a cell's detail, other plans, set a cell, take an unsold cell down
		t.put(10338, r -> {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject c : r.mine("timetable")) {
				String d = c.getString("TrainDate");
				if (d.compareTo(r.str("StartDate")) >= 0 && d.compareTo(r.str("EndDate")) <= 0) {
					JSONObject o = (JSONObject) c.clone();
					o.remove("AppointList");
					l.add(o);
				}
			}
			JSONObject o = new JSONObject();
			o.put("Info", l);
			return o;
		});
		t.put(10339, r -> {
			JSONObject o = (JSONObject) cell(r).clone();
			if (r.num("ShowAppoint") == 0) {
				o.put("AppointList", new JSONArray());
			}
			return o;
		});
		t.put(10341, r -> {
			JSONObject o = new JSONObject();
			o.put("info", r.db.all("otherPlans"));
			return o;
		});
		t.put(10336, r -> {
			int type = r.num("TrainType");
			JSONArray times = r.body.getJSONArray("TimeList");
			if (type == 0 && r.num("TrainCount") <= 0) {
				return Req.result(0, "请设置可预约人数");
			}
			if (type == 1 && (times == null || times.stream().noneMatch(x -> ((JSONObject) x).getIntValue("Status") == 1))) {
				return Req.result(0, "请选择可预约时段");
			}
			List<JSONObject> cells = new ArrayList<>();
			if (r.str("TimeTableUUID").isEmpty()) {
				for (Object x : r.body.getJSONArray("DateList")) {
					String date = ((JSONObject) x).getString("Date");
					if (r.mine("timetable").stream().anyMatch(c -> c.getString("TrainDate").equals(date) && c.getIntValue("ClassTimeTypeId") == r.num("ClassTimeTypeId"))) {
						return Req.result(0, date + "该时段已有课表安排");
					}
				}
				for (Object x : r.body.getJSONArray("DateList")) {
					JSONObject c = r.addMine("timetable");
					c.put("UUID", UUID.randomUUID().toString());
					c.put("TrainDate", ((JSONObject) x).getString("Date"));
					c.put("QuotaUsed", 0);
					c.put("TrainQuotaUsed", 0);
					c.put("FromDP", 0);
					c.put("ProType", 1);
					c.put("AppointList", new JSONArray());
					c.put("TimeList", new JSONArray());
					cells.add(c);
				}
			} else {
				cells.add(cell(r));
			}
			JSONObject site = r.db.find("mySites", "Id", r.num("TrainSiteId"));
			for (JSONObject c : cells) {
				r.copy(c, "TrainType", "ClassTimeTypeId", "ClassId", "DistrictId", "TrainSiteId", "Tel", "TrainBeginTime", "TrainEndTime", "LeaveId", "LeaveDesc");
				JSONArray subs = new JSONArray();
				for (String id : r.str("TestSubId").split(",")) {
					if (!id.isEmpty()) {
						JSONObject s = new JSONObject();
						s.put("Id", id);
						subs.add(s);
					}
				}
				c.put("TestSubList", subs);
				c.put("TrainSiteName", site == null ? "" : site.getString("Name"));
				// a head-count cell offers TrainCount seats, an hourly cell its slots (set below)
				c.put("QuotaTotal", type == 0 ? r.num("TrainCount") : 0);
				c.put("DeadTime", c.getString("TrainDate") + " " + (r.str("TrainBeginTime").isEmpty() ? "08:00" : r.str("TrainBeginTime")));
				JSONArray slots = new JSONArray();
				if (type == 1) {
					for (Object x : times) {
						JSONObject in = (JSONObject) x;
						int num = in.getIntValue("Num");
						JSONObject old = c.getJSONArray("TimeList").stream().map(y -> (JSONObject) y).filter(y -> y.getIntValue("Num") == num).findFirst().orElse(null);
						if (in.getIntValue("Status") == 1 || old != null && old.getIntValue("OrderId") > 0) {
							JSONObject s = old != null ? old : new JSONObject(true);
							s.put("Id", num);
							s.put("Num", num);
							s.put("GUID", c.getString("UUID") + "/" + num);
							s.put("Name", String.format("%02d:00-%02d:00", num, num + 1));
							s.put("TimeSpace", 60);
							s.put("Enable", 1);
							s.putIfAbsent("OrderId", 0);
							slots.add(s);
						}
					}
				}
				c.put("TimeList", slots);
				c.put("TrainQuotaTotal", slots.size());
			}
			return Req.ok("课表设置成功");
		});
		t.put(10337, r -> {
			JSONObject c = cell(r);
			if (!c.getJSONArray("AppointList").isEmpty()) {
				return Req.result(0, "已有学员预约，不能下架");
			}
			r.db.remove("timetable", c);
			return Req.ok("已下架");
		});

		// data report over a date range
		t.put(10609, r -> {
			String from = r.str("StartDate"), to = r.str("EndDate") + " 99";
			List<JSONObject> l = r.db.where("orders", o -> o.getString("MasterUUID").equals(r.uuid()) && !"my".equals(o.getString("Kind"))
					&& o.getString("OrderTime").compareTo(from) >= 0 && o.getString("OrderTime").compareTo(to) <= 0);
			JSONObject o = new JSONObject(true);
			o.put("OrderNo", l.size());
			o.put("StuNo", l.stream().map(x -> x.getString("BuyerUUID")).distinct().count());
			o.put("DealTotal", l.stream().filter(x -> x.getIntValue("Status") >= 1).mapToInt(x -> x.getIntValue("DealSum")).sum());
			o.put("DealTimes", l.stream().filter(x -> x.getIntValue("Status") >= 1).count());
			return o;
		});

		// a school-system student's tabs: business flow, fees (HTML); exams, training, reached marks (lists)
		t.put(8708, r -> html(r, "BizFlow"));
		t.put(8709, r -> html(r, "Money"));
		t.put(8710, r -> list(r, "Exams"));
		t.put(8711, r -> list(r, "Trainings"));
		t.put(8712, r -> list(r, "Reaches"));
		// a student's trained items per subject; TestSubId 0 asks for every subject
		t.put(10324, r -> {
			Map<String, Integer> counts = new LinkedHashMap<>();
			for (JSONObject c : r.db.where("courseRecords", "BuyerUUID", r.str("StuAccUUID"))) {
				if (r.num("TestSubId") == 0 || c.getIntValue("TestSubId") == r.num("TestSubId")) {
					for (Object id : c.getJSONArray("Items")) {
						counts.merge(c.getIntValue("TestSubId") + ":" + id, 1, Integer::sum);
					}
				}
			}
			JSONArray l = new JSONArray();
			counts.forEach((key, n) -> {
				JSONObject o = new JSONObject(true);
				o.put("TestSubId", Integer.parseInt(key.split(":")[0]));
				o.put("TestInfoId", Integer.parseInt(key.split(":")[1]));
				o.put("TestTimes", n);
				l.add(o);
			});
			JSONObject o = new JSONObject();
			o.put("TestInfoList", l);
			return o;
		});
	}

	private static JSONObject demand(Req r) {
		JSONObject d = r.db.find("demands", "DemandUUID", r.str("DemandUUID"));
		if (d == null) {
			throw Req.fail("该需求已不存在");
		}
		return d;
	}

	private static int demandStatus(Req r, JSONObject d) {
		if (d.getIntValue("Cancelled") == 1) {
			return -1;
		}
		String winner = d.getString("Winner");
		if (winner != null && !winner.isEmpty()) {
			// lost only for the coaches who bid; for the others it is closed like a cancelled one
			return winner.equals(r.uuid()) ? 2 : d.getJSONArray("Bids").contains(r.uuid()) ? -2 : -1;
		}
		return d.getJSONArray("Bids").contains(r.uuid()) ? 1 : 0;
	}

	private static boolean hidden(Req r, JSONObject d) {
		return r.mine("hiddenDemands").stream().anyMatch(h -> h.getString("DemandUUID").equals(d.getString("DemandUUID")));
	}

	private static JSONObject pickup(Req r) {
		for (JSONObject p : r.mine("pickups")) {
			if (p.getString("BuyerUUID").equals(r.str("BuyerUUID"))) {
				return p;
			}
		}
		throw Req.fail("该学员不在接送列表中");
	}

	private static JSONObject session(Req r) {
		for (JSONObject s : r.mine("trainStus")) {
			if (s.getIntValue("OrderId") == r.num("OrderId") && s.getString("BuyerUUID").equals(r.str("BuyerUUID"))) {
				return s;
			}
		}
		throw Req.fail("培训记录不存在");
	}

	/** Seconds trained so far: the stored ones plus the running stretch while the student is aboard. */
	private static int trainedSeconds(JSONObject s) {
		int sec = s.getIntValue("Seconds");
		if (s.getIntValue("TrainStatus") == 2 && s.getIntValue("Aboard") == 1) {
			sec += (int) ((System.currentTimeMillis() - s.getLongValue("Since")) / 1000);
		}
		return sec;
	}

	static String subjectName(Req r, int id) {
		JSONObject s = r.db.find("testStatus", "TestStatusId", id);
		return s == null ? "" : s.getString("TestStatusName");
	}

	private static JSONObject cell(Req r) {
		for (JSONObject c : r.mine("timetable")) {
			if (c.getString("UUID").equals(r.str("TimeTableUUID"))) {
				return c;
			}
		}
		throw Req.fail("课表不存在");
	}

	private static JSONObject erpRecord(Req r) {
		JSONObject rec = r.db.find("studentRecords", "StudentId", r.num("StudentId"));
		return rec == null ? new JSONObject() : rec;
	}

	private static Object html(Req r, String key) {
		JSONObject o = new JSONObject();
		o.put("StudentInfo", erpRecord(r).getString(key) == null ? "" : erpRecord(r).getString(key));
		return o;
	}

	private static Object list(Req r, String key) {
		JSONArray l = erpRecord(r).getJSONArray(key);
		JSONObject o = r.page(l == null ? new JSONArray() : l, "info");
		o.put("info", o.getJSONArray("info").toJSONString());
		return o;
	}
}
