package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Handlers of the "me" area: certification, school accounts, profile, security, feedback, QR code. */
class MeHandlers {

	static final String[] CERT_KEYS = {"CityDM", "CityName", "DistrictDM", "DistrictName", "SchoolDM", "SchoolName", "Name", "IDCardNum"};

	static void register(Map<Integer, Handlers.H> t) {
		// coach certification: info, four photos (hex text), their review state, final submit
		// the certification's own city/district/school, apart from the account's default city (8516)
		t.put(9986, r -> {
			JSONObject c = r.me().getJSONObject("Cert");
			return c == null ? new JSONObject() : c;
		});
		t.put(9985, r -> {
			r.me().put("Cert", r.copy(new JSONObject(true), CERT_KEYS));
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
			if (me.getJSONObject("Cert") == null) {
				return Req.result(0, "请先填写基本信息");
			}
			// the coach card (2A) is optional, as on the upload page
			for (String type : new String[]{"4A", "6A", "8A"}) {
				JSONObject p = photo(r, type);
				if (p == null || p.getIntValue("Check") == -1) {
					return Req.result(0, "请上传所有证件或重新上传审核失败的证件");
				}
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
			String refused = erpRefused(r);
			if (refused != null) {
				return Req.result(0, refused);
			}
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
			String refused = erpRefused(r);
			if (refused != null) {
				return Req.result(0, refused);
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
			o.put("MasterAccount", me.getString("Username"));
			o.put("MasterName", me.getString("Name"));
			o.put("MasterPhone", me.getString("Mobile"));
			o.put("MasterPicURL", me.getString("PicURL"));
			o.put("MasterRecommendIndex", (int) Math.round(me.getDoubleValue("CreditRank")));
			o.put("MasterInfo", masterInfo(me));
			o.put("CardInfo", String.join("<br>", "证件类型：身份证", "身份证号码：" + me.getString("IDCardNum"),
					"教练证号：" + me.getString("CoachCardNum"), "准教车型：" + me.getString("TrainCarType"),
					"驾龄：" + me.getIntValue("DriveAge") + "年", "所在城市：" + me.getString("CityName"),
					"所在区县：" + me.getString("DistrictName"), "认证状态：" + Handlers.AUTH_NAMES[me.getIntValue("AuthStatus") + 2]));
			return o;
		});
		// the older profile screen (MyInfoActivity): head, details, training sites, fees
		t.put(9520, r -> {
			JSONObject me = r.me();
			JSONObject o = new JSONObject(true);
			o.put("MasterName", me.getString("Name"));
			o.put("MasterInfo", "所属驾校：" + me.getString("SchoolName") + "&nbsp;&nbsp;准教车型：" + me.getString("TrainCarType"));
			o.put("MasterPicURL", me.getString("PicURL"));
			o.put("MasterTuiJian", me.getDoubleValue("CreditRank"));
			o.put("MasterMaxTuiJian", 5);
			return o;
		});
		t.put(9521, r -> {
			JSONObject o = new JSONObject();
			o.put("MasterInfo", masterInfo(r.me()));
			return o;
		});
		t.put(9522, r -> {
			List<String> rows = new ArrayList<>();
			for (JSONObject site : r.mine("mySites")) {
				rows.add(site.getString("Name") + "：" + site.getString("Addr"));
			}
			JSONObject o = new JSONObject();
			o.put("MasterChangdiInfo", rows.isEmpty() ? "暂无训练场地" : String.join("<br>", rows));
			return o;
		});
		t.put(9523, r -> {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject c : r.db.where("chargeStandards", c -> c.getIntValue("IsSystem") == 1 || r.uuid().equals(c.getString("MasterUUID")))) {
				for (Object x : c.getJSONArray("PriceList")) {
					JSONObject p = (JSONObject) x;
					JSONObject fee = new JSONObject();
					fee.put("FYInfo", c.getString("TrainName") + " " + c.getString("TestSub") + "：原价" + p.getIntValue("Price")
							+ "元，优惠价" + p.getIntValue("SalePrice") + "元/" + p.getIntValue("Unit") + "学时");
					l.add(fee);
				}
			}
			JSONObject o = new JSONObject();
			o.put("info", l);
			return o;
		});

		// a student's verified identity (StudentInfoNewActivity)
		t.put(10023, r -> {
			for (JSONObject stu : r.mine("students")) {
				if (stu.getString("StuAccUUID").equals(r.str("StuUUID"))) {
					JSONObject o = Req.pick(stu, "StuName", "StuIDCardNum");
					o.put("Mobile", stu.getString("StuPhone"));
					return o;
				}
			}
			throw Req.fail("学员不存在");
		});

		// other info: the archive items not on the profile pages
		t.put(10018, r -> {
			JSONObject me = r.me();
			JSONObject erp = Handlers.defaultErp(r);
			List<JSONObject> l = new ArrayList<>();
			l.add(item("驾校系统账号", erp == null ? "未设置" : erp.getString("SchoolName") + " " + erp.getString("ERPUserName")));
			l.add(item("教学车型", me.getString("CarModel")));
			l.add(item("信用评分", me.getString("CreditRank")));
			l.add(item("默认城市", me.getString("CityName")));
			JSONObject o = new JSONObject();
			o.put("info", l);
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
		t.put(8499, r -> {
			if (!r.me().getString("PayPassword").isEmpty()) {
				return Req.result(0, "您已设置过支付密码，如需更改请使用修改支付密码");
			}
			r.me().put("PayPassword", r.str("Password"));
			return Req.ok("支付密码设置成功");
		});
		// Alipay account for withdrawals: held as submitted (8513 AlipayIsVerify 0) until a review
		t.put(8502, r -> {
			JSONObject me = r.me();
			if (!me.getString("Name").equals(r.str("RealName"))) {
				return Req.result(0, "真实姓名与认证姓名不一致");
			}
			me.put("AlipayAccount", r.str("AlipayAccount"));
			me.put("AlipayName", r.str("RealName"));
			return Req.ok("支付宝账号已提交，请等待审核");
		});

		// login password: change (4101), register (4099) and reset (4100) by an SMS code to the phone
		t.put(4101, r -> {
			if (!r.me().getString("Password").equals(r.str("OldPassword"))) {
				return Req.result(0, "原密码错误");
			}
			r.me().put("Password", r.str("NewPassword"));
			return Req.ok("登录密码修改成功");
		});
		t.put(4099, r -> {
			String mobile = r.str("Mobile");
			if (r.db.find("accounts", "Username", mobile) != null || r.db.find("accounts", "Mobile", mobile) != null) {
				return Req.result(0, "该手机号已注册，请直接登录");
			}
			if (!Handlers.codeOk(r, mobile)) {
				return Req.result(0, "验证码错误或已失效");
			}
			r.db.add("accounts", newAccount(mobile, r.str("Password")));
			return Req.ok("注册成功，请登录");
		});
		t.put(4100, r -> {
			JSONObject acc = r.db.find("accounts", "Mobile", r.str("Mobile"));
			if (acc == null) {
				return Req.result(0, "该手机号未绑定任何账号");
			}
			if (!Handlers.codeOk(r, r.str("Mobile"))) {
				return Req.result(0, "验证码错误或已失效");
			}
			acc.put("Password", r.str("Password"));
			return Req.ok("密码已重置，请用新密码登录");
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
		t.put(5461, r -> r.page(newestFirst(r.db.where("softFeedbacks", s -> s.getString("MasterUUID").equals(r.uuid())
				&& s.getIntValue("ObjectType") == r.num("ObjectType"))), "info"));
		t.put(5456, r -> {
			JSONObject s = r.copy(new JSONObject(true), "ObjectType", "Content", "SoftVersion", "SystemType", "SystemVersion", "PhoneManufacturers", "PhoneModel");
			s.put("MasterUUID", r.session.account == null ? "" : r.uuid());
			s.put("CreateTime", Req.now());
			r.db.add("softFeedbacks", s);
			JSONObject o = Req.ok("");
			o.put("MsgContent", "感谢您的反馈，我们会尽快改进");
			return o;
		});

		// my coach QR code: the text the device draws
		t.put(9332, r -> {
			JSONObject o = new JSONObject();
			o.put("QRCodeStr", r.db.all("config").getJSONObject(0).getString("WebHost") + "/coach/" + r.uuid());
			return o;
		});
	}

	/** A registered coach: not certified, no school, nothing bound yet. */
	private static JSONObject newAccount(String mobile, String password) {
		JSONObject a = new JSONObject(true);
		a.put("MasterUUID", UUID.randomUUID().toString());
		a.put("Username", mobile);
		a.put("Password", password);
		a.put("Mobile", mobile);
		for (String k : new String[] {"PayPassword", "AlipayAccount", "AlipayName", "Name", "IDCardNum", "PicURL", "CityName",
				"DistrictDM", "DistrictName", "SchoolDM", "SchoolName", "TrainCarModel", "TrainCarType", "CarPlateType",
				"CarModel", "CoachCardNum", "AuthDetail"}) {
			a.put(k, "");
		}
		for (String k : new String[] {"Sex", "Balance", "CityDM", "TeachAge", "DriveAge", "ShowDPModule", "AppExperiment", "CoachType"}) {
			a.put(k, 0);
		}
		a.put("CreditRank", 5.0);
		a.put("AuthStatus", -1);
		a.put("OperateType", 1);
		a.put("DPPowers", new JSONArray());
		JSONObject types = new JSONObject(true);
		types.put("0", new JSONArray());
		types.put("1", new JSONArray());
		a.put("ReleaseTypes", types);
		return a;
	}

	/** Five lines; the second (身份证号) is masked by the profile screens by its length. */
	private static String masterInfo(JSONObject me) {
		return String.join("<br>", "姓名：" + me.getString("Name"), "身份证号：" + me.getString("IDCardNum"),
				"性别：" + (me.getIntValue("Sex") == 1 ? "男" : "女"), "教龄：" + me.getIntValue("TeachAge") + "年",
				"所属驾校：" + me.getString("SchoolName"));
	}

	private static JSONObject item(String name, String value) {
		JSONObject o = new JSONObject(true);
		o.put("Name", name);
		o.put("Value", value);
		return o;
	}

	private static JSONObject photo(Req r, String type) {
		for (JSONObject p : r.mine("photos")) {
			if (p.getString("Type").equals(type)) {
				return p;
			}
		}
		return null;
	}

	/** Why the school account of the request can't be added (the screens show Content), or null. */
	private static String erpRefused(Req r) {
		if (r.db.find("schools", "SchoolNum", r.str("SchoolNum")) == null) {
			return "驾校编号不存在";
		}
		for (JSONObject x : r.mine("erpAccounts")) {
			if (x.getString("SchoolNum").equals(r.str("SchoolNum")) && x.getString("ERPUserName").equals(r.str("ERPUserName"))) {
				return "该驾校账号已添加";
			}
		}
		return null;
	}

	/** Adds a school account of a known school; the coach's first one becomes the default. */
	private static JSONObject addErp(Req r, String password) {
		JSONObject school = r.db.find("schools", "SchoolNum", r.str("SchoolNum"));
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
