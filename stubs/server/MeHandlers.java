package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Handlers of the "me" area: certification, school accounts, profile, security, feedback, QR code. */
class MeHandlers {

	static final String[] CERT_KEYS = {"CityDM", "CityName", "DistrictDM", "DistrictName", "SchoolDM", "SchoolName", "Name", "IDCardNum"};

	static void register(Map<Integer, Handlers.H> t) {
		// coach certification: info, four photos (hex text), their review state, final submit
		t.put(9986, r -> Req.pick(r.me(), CERT_KEYS));
		t.put(9985, r -> {
			r.copy(r.me(), CERT_KEYS);
			return Req.ok("基本信息提交成功");
		});
		t.put(9989, r -> {
			JSONObject p = photo(r, r.str("Type"));
			if (p == null) {
				p = r.db.add("photos", new JSONObject(true));
				p.put("MasterUUID", r.uuid());
				p.put("Type", r.str("Type"));
			}
			p.put("Photo", r.str("Photo"));
			p.put("UpdateTime", Req.now());
			p.put("Status", 1);
			p.put("Check", 0);
			p.put("CheckMsg", "");
			return Req.ok("照片上传成功");
		});
		t.put(9990, r -> {
			JSONObject p = photo(r, r.str("Type"));
			if (p == null) {
				return Req.result(0, "照片不存在，请重新上传");
			}
			JSONObject o = Req.ok(p.getString("Photo"));
			o.put("Type", p.getString("Type"));
			o.put("PhotoUpdateTime", p.getString("UpdateTime"));
			return o;
		});
		t.put(9991, r -> {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject p : r.mine("photos")) {
				l.add(Req.pick(p, "Type", "Status", "Check", "CheckMsg", "UpdateTime"));
			}
			return r.page(l, "info");
		});
		t.put(9992, r -> {
			JSONObject me = r.me();
			if (me.getString("IDCardNum").isEmpty()) {
				return Req.result(0, "请先填写基本信息");
			}
			if (r.mine("photos").size() < 4) {
				return Req.result(0, "请先上传全部证件照片");
			}
			me.put("AuthStatus", 2);
			me.put("AuthDetail", "资料已提交，等待审核");
			return Req.ok("提交成功，请等待审核");
		});

		// school (ERP) accounts
		t.put(10257, r -> {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject e : r.mine("erpAccounts")) {
				JSONObject o = Req.pick(e, "SchoolNum", "SchoolName", "ERPUserName", "IsDefault", "BindStatus");
				o.put("ERPId", e.getIntValue("Id"));
				l.add(o);
			}
			return r.page(l, "info");
		});
		t.put(10259, r -> {
			JSONObject e = addErp(r, r.str("Password"));
			JSONObject o = Req.ok("驾校账号添加成功");
			o.put("ERPId", e.getIntValue("Id"));
			return o;
		});
		t.put(4098, r -> {
			JSONObject e = r.mineById("erpAccounts", r.num("ERPId"));
			for (JSONObject x : r.mine("erpAccounts")) {
				x.put("IsDefault", x == e ? 1 : 0);
			}
			JSONObject o = Req.ok("设置成功");
			o.put("UserPhone", r.me().getString("Mobile"));
			o.put("UserERPName", e.getString("ERPUserName"));
			o.put("UserERPDanwei", e.getString("SchoolName"));
			return o;
		});
		t.put(10261, r -> {
			r.db.remove("erpAccounts", r.mineById("erpAccounts", r.num("ERPId")));
			return Req.ok("驾校账号已删除");
		});
		t.put(10007, r -> {
			if (!r.me().getString("Password").equals(r.str("Password"))) {
				return Req.result(0, "登录密码错误");
			}
			if (!Handlers.codeOk(r, r.me().getString("Mobile"))) {
				return Req.result(0, "验证码错误或已失效");
			}
			JSONObject e = addErp(r, r.str("ERPPassword"));
			for (JSONObject x : r.mine("erpAccounts")) {
				x.put("IsDefault", x == e ? 1 : 0);
			}
			return Req.ok("绑定成功，请重新登录");
		});

		// my profile
		t.put(10017, r -> {
			JSONObject me = r.db.find("accounts", "MasterUUID", r.str("MasterUUID").isEmpty() ? r.uuid() : r.str("MasterUUID"));
			JSONObject o = new JSONObject(true);
			o.put("MasterAccount", me.getString("MasterUUID"));
			o.put("MasterName", me.getString("Name"));
			o.put("MasterPhone", me.getString("Mobile"));
			o.put("MasterPicURL", me.getString("PicURL"));
			o.put("MasterRecommendIndex", (int) Math.round(me.getDoubleValue("CreditRank")));
			o.put("MasterInfo", String.join("<br>", "姓名：" + me.getString("Name"), "身份证号：" + me.getString("IDCardNum"),
					"性别：" + (me.getIntValue("Sex") == 1 ? "男" : "女"), "教龄：" + me.getIntValue("TeachAge") + "年",
					"所属驾校：" + me.getString("SchoolName")));
			o.put("CardInfo", String.join("<br>", "证件类型：身份证", "证件号码：" + me.getString("IDCardNum"),
					"教练证号：" + me.getString("CoachCardNum"), "准教车型：" + me.getString("TrainCarType"),
					"驾龄：" + me.getIntValue("DriveAge") + "年", "所在城市：" + me.getString("CityName"),
					"所在区县：" + me.getString("DistrictName"), "认证状态：" + Handlers.AUTH_NAMES[me.getIntValue("AuthStatus") + 2]));
			return o;
		});
		t.put(10019, r -> {
			List<String> rows = new ArrayList<>();
			for (JSONObject c : r.mine("cars")) {
				rows.add("车牌号：" + c.getString("CarLicence") + "<br>车辆型号：" + c.getString("CarModel")
						+ "<br>准驾车型：" + c.getString("CarType") + "<br>年检有效期：" + c.getString("CheckDate"));
			}
			JSONObject o = new JSONObject();
			o.put("CarInfo", rows.isEmpty() ? "暂无车辆信息" : String.join("<br><br>", rows));
			return o;
		});

		// security: login phone, pay password
		t.put(8487, r -> {
			JSONObject me = r.me();
			String mobile = r.str("Mobile");
			if (!me.getString("Password").equals(r.str("Password"))) {
				return Req.result(0, "登录密码错误");
			}
			if (!Handlers.codeOk(r, mobile)) {
				return Req.result(0, "验证码错误或已失效");
			}
			if (r.db.find("accounts", "Username", mobile) != null) {
				return Req.result(0, "该手机号已注册");
			}
			me.put("Mobile", mobile);
			me.put("Username", mobile);
			return Req.ok("手机号更换成功，请重新登录");
		});
		t.put(8500, r -> {
			if (!r.me().getString("PayPassword").equals(r.str("OldPassword"))) {
				return Req.result(0, "原支付密码错误");
			}
			r.me().put("PayPassword", r.str("NewPassword"));
			return Req.ok("支付密码修改成功");
		});
		t.put(8501, r -> {
			if (!Handlers.codeOk(r, r.me().getString("Mobile"))) {
				return Req.result(0, "验证码错误或已失效");
			}
			r.me().put("PayPassword", r.str("Password"));
			return Req.ok("支付密码重置成功");
		});

		// feedback: complaints/consultations/suggestions (9489/9488), software feedback (5461/5456)
		t.put(9489, r -> {
			List<JSONObject> l = newestFirst(r.db.where("suggests", s -> s.getString("MasterUUID").equals(r.uuid())
					&& s.getIntValue("MsgType") == r.num("MsgType")));
			return r.page(l, "info");
		});
		t.put(9488, r -> {
			JSONObject s = r.db.add("suggests", new JSONObject(true));
			s.put("MasterUUID", r.uuid());
			s.put("MsgType", r.num("MsgType"));
			s.put("Content", r.str("Msg"));
			s.put("Status", "未处理");
			s.put("StatusResult", "");
			s.put("CreateTime", Req.now());
			return Req.ok("提交成功");
		});
		t.put(5461, r -> r.page(newestFirst(r.db.where("softFeedbacks", "ObjectType", r.num("ObjectType"))), "info"));
		t.put(5456, r -> {
			JSONObject s = r.copy(new JSONObject(true), "ObjectType", "Content", "SoftVersion", "SystemType", "SystemVersion", "PhoneManufacturers", "PhoneModel");
			s.put("MasterUUID", r.session.account == null ? "" : r.uuid());
			s.put("CreateTime", Req.now());
			r.db.add("softFeedbacks", s);
			return Req.ok("感谢您的反馈");
		});

		// my coach QR code: the text the device draws
		t.put(9332, r -> {
			JSONObject o = new JSONObject();
			o.put("QRCodeStr", r.db.all("config").getJSONObject(0).getString("WebHost") + "/coach/" + r.uuid());
			return o;
		});
	}

	private static JSONObject photo(Req r, String type) {
		for (JSONObject p : r.mine("photos")) {
			if (p.getString("Type").equals(type)) {
				return p;
			}
		}
		return null;
	}

	/** Adds a school account of a known school; the coach's first one becomes the default. */
	private static JSONObject addErp(Req r, String password) {
		JSONObject school = r.db.find("schools", "SchoolNum", r.str("SchoolNum"));
		if (school == null) {
			throw Req.fail("驾校编号不存在");
		}
		for (JSONObject x : r.mine("erpAccounts")) {
			if (x.getString("SchoolNum").equals(r.str("SchoolNum")) && x.getString("ERPUserName").equals(r.str("ERPUserName"))) {
				throw Req.fail("该驾校账号已添加");
			}
		}
		JSONObject e = new JSONObject(true);
		e.put("MasterUUID", r.uuid());
		e.put("SchoolNum", school.getString("SchoolNum"));
		e.put("SchoolName", school.getString("SchoolName"));
		e.put("ERPUserName", r.str("ERPUserName"));
		e.put("ERPPassword", password);
		e.put("IsDefault", r.mine("erpAccounts").isEmpty() ? 1 : 0);
		e.put("BindStatus", 1);
		e.put("OrgUUID", school.getString("OrgUUID"));
		return r.db.add("erpAccounts", e);
	}

	static List<JSONObject> newestFirst(List<JSONObject> l) {
		Collections.reverse(l);
		return l;
	}
}
