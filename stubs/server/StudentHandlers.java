package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Handlers of the students and messages area: student groups, lists, details, add/edit/delete; chat, notices, promotions. */
class StudentHandlers {

	static void register(Map<Integer, Handlers.H> t) {
		t.put(5446, r -> {
			List<JSONObject> l = new ArrayList<>();
			for (Object o : r.db.all("stuTypes")) {
				JSONObject type = Req.pick((JSONObject) o, "StuType", "StuTypeName");
				type.put("StuNo", students(r, type.getIntValue("StuType"), "").size());
				l.add(type);
			}
			return r.page(l, "info");
		});
		t.put(5447, r -> {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject s : students(r, r.num("StuType"), r.str("Condition"))) {
				JSONObject o = Req.pick(s, "StuDPId");
				o.put("CACId", s.getIntValue("Id"));
				o.put("Name", s.getString("StuName"));
				o.put("NickName", s.getString("StuNickName"));
				o.put("Phone", s.getString("StuPhone"));
				o.put("IDCardNum", s.getString("StuIDCardNum"));
				o.put("HasVerify", s.getIntValue("CACIsVerify"));
				o.put("StuUUID", s.getString("StuAccUUID"));
				l.add(o);
			}
			return r.page(l, "info");
		});
		t.put(10275, r -> {
			// CACId 0: a school-system student the coach has no record of (opened from the business lists)
			JSONObject s = (JSONObject) (r.num("CACId") == 0 ? BusinessHandlers.dpStudent(r, r.num("StuDPId")) : r.mineById("students", r.num("CACId"))).clone();
			s.remove("MasterUUID");
			s.put("CACId", s.remove("Id"));
			s.put("StuSchoolName", r.me().getString("SchoolName"));
			s.put("TestStatusName", statusName(r, s.getIntValue("TestStatusId")));
			return s;
		});
		t.put(10273, r -> {
			for (JSONObject o : r.mine("students")) {
				if (o.getString("StuPhone").equals(r.str("Mobile")) && o.getIntValue("Id") != r.num("CACId")) {
					return Req.result(0, "手机号" + r.str("Mobile") + "已是学员" + o.getString("StuName") + "的号码");
				}
			}
			JSONObject s = r.num("CACId") == 0 ? newStudent(r) : r.mineById("students", r.num("CACId"));
			r.copy(s, "RegType", "TestStatusId");
			s.put("StuName", r.str("Name"));
			s.put("StuPhone", r.str("Mobile"));
			s.put("StuType", stuType(s.getIntValue("TestStatusId")));
			return Req.ok("学员信息已保存");
		});
		t.put(10272, r -> {
			JSONArray list = r.body.getJSONArray("ObjectList");
			int added = 0;
			for (Object o : list) {
				JSONObject c = (JSONObject) o;
				if (r.db.where("students", x -> x.getString("MasterUUID").equals(r.uuid()) && x.getString("StuPhone").equals(c.getString("Mobile"))).isEmpty()) {
					JSONObject s = newStudent(r);
					s.put("StuName", c.getString("Name"));
					s.put("StuPhone", c.getString("Mobile"));
					s.put("TestStatusId", c.getIntValue("TestStatusId"));
					s.put("StuType", stuType(c.getIntValue("TestStatusId")));
					added++;
				}
			}
			if (added == 0) {
				return Req.result(0, list.isEmpty() ? "请选择要添加的联系人" : "所选联系人已是您的学员");
			}
			return Req.ok("已添加" + added + "名学员");
		});
		// an SMS invitation to a student not yet registered in the app; -1 marks the student as invited
		t.put(9345, r -> {
			JSONObject s = r.mineById("students", r.num("CACId"));
			if (s.getIntValue("CACIsVerify") == 1) {
				return Req.result(0, s.getString("StuName") + "已注册，无需邀请");
			}
			// This stub sends no text message. It only sets CACIsVerify to -1, yet its reply still
			// says an invitation went to the student's phone.
			s.put("CACIsVerify", -1);
			return Req.ok("已向" + s.getString("StuPhone") + "发送邀请短信");
		});
		t.put(9344, r -> {
			r.db.remove("students", r.mineById("students", r.num("CACId")));
			return Req.ok("学员已删除");
		});

		// messages: send to a student (it goes to the student's unread list), school notice text, promotions
		t.put(4112, r -> {
			JSONObject m = r.db.add("messages", new JSONObject(true));
			m.put("MasterUUID", r.str("To"));
			m.put("Type", 4);
			m.put("FromM", r.uuid());
			m.put("FromName", r.me().getString("Name"));
			m.put("Key", "");
			m.put("Content", r.str("Msg"));
			m.put("IsRead", 0);
			m.put("CreateTime", Req.now());
			return Req.ok("发送成功");
		});
		t.put(4117, r -> {
			JSONObject m = r.mineById("messages", r.str("MsgID"));
			m.put("IsRead", 1);
			JSONObject o = new JSONObject();
			o.put("Msg", m.getString("Content"));
			return o;
		});
		t.put(4119, r -> r.page(r.db.all("promotions"), "info"));
	}

	/** The coach's students of a type (0: all) whose name, phone or ID number holds the condition. */
	private static List<JSONObject> students(Req r, int type, String condition) {
		return r.db.where("students", s -> s.getString("MasterUUID").equals(r.uuid())
				&& (type == 0 || s.getIntValue("StuType") == type)
				&& (s.getString("StuName") + s.getString("StuPhone") + s.getString("StuIDCardNum")).contains(condition));
	}

	private static JSONObject newStudent(Req r) {
		JSONObject s = new JSONObject(true);
		s.put("MasterUUID", r.uuid());
		s.put("StuDPId", 0);
		s.put("StuAccUUID", "");
		s.put("StuName", "");
		s.put("StuNickName", "");
		s.put("StuPhone", "");
		s.put("StuIDCardNum", "");
		s.put("StuPicURL", "");
		s.put("StuCarType", r.me().getString("TrainCarType"));
		s.put("RegType", 0);
		s.put("TestStatusId", 9);
		s.put("StuType", 1);
		s.put("CACIsVerify", 0);
		s.put("ShowType", 0);
		s.put("TicketTotal", 0);
		s.put("TicketRemainNum", 0);
		s.put("StuRemark", "");
		return r.db.add("students", s);
	}

	/** The group of a student by status: 1-4 a subject in training (在培), 7 graduated, others enrolled but not training. */
	private static int stuType(int testStatusId) {
		return testStatusId >= 1 && testStatusId <= 4 ? 1 : testStatusId == 7 ? 3 : 2;
	}

	private static String statusName(Req r, int id) {
		JSONObject st = r.db.find("testStatus", "TestStatusId", id);
		return st == null ? "" : st.getString("TestStatusName");
	}
}
