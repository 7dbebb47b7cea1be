package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The table from command code to handler. The start, login and home screen commands are here;
 * the other areas add theirs from their own files.
 */
class Handlers {

	interface H {
		Object run(Req r);
	}

	static final Map<Integer, H> TABLE = new HashMap<>();

	static {
		start();
		MeHandlers.register(TABLE);
		StudentHandlers.register(TABLE);
		ProductHandlers.register(TABLE);
		OrderHandlers.register(TABLE);
		TrainHandlers.register(TABLE);
		BusinessHandlers.register(TABLE);
	}

	static String handle(Req r) {
		H h = TABLE.get(r.cmd);
		if (h == null) {
			throw new Req.Fail(10100, "服务器不支持该请求（" + r.cmd + "）");
		}
		Object reply;
		synchronized (r.db) {
			try {
				reply = h.run(r);
			} catch (Req.Fail f) {
				throw f;
			} catch (RuntimeException e) {
				e.printStackTrace();
				throw new Req.Fail(10100, "服务器处理请求出错（" + r.cmd + "）");
			}
		}
		return reply instanceof String ? (String) reply : JSON.toJSONString(reply);
	}

	private static void start() {
		TABLE.put(4176, Handlers::checkVersion);
		TABLE.put(5426, r -> ad(r, "Logo"));
		TABLE.put(4096, Handlers::login);
		TABLE.put(4097, r -> {
			r.session.account = null;
			return Req.ok("注销成功");
		});
		TABLE.put(5392, Handlers::sendCode);
		TABLE.put(5382, Handlers::bindPhone);
		TABLE.put(10001, Handlers::authState);
		TABLE.put(10006, r -> {
			JSONObject erp = defaultErp(r);
			JSONObject o = new JSONObject(true);
			o.put("BindStatus", erp == null ? 0 : 1);
			o.put("SchoolName", erp == null ? "" : erp.getString("SchoolName"));
			return o;
		});
		TABLE.put(10384, r -> {
			JSONObject erp = defaultErp(r);
			JSONArray powers = r.me().getJSONArray("DPPowers");
			JSONObject o = new JSONObject(true);
			o.put("OrgUUID", erp == null ? "" : erp.getString("OrgUUID"));
			o.put("Code", erp != null && powers.contains(r.num("DPPowerID")) ? 1 : 0);
			return o;
		});
		TABLE.put(8513, r -> {
			JSONObject me = r.me();
			JSONObject o = new JSONObject(true);
			o.put("Mobile", me.getString("Mobile"));
			o.put("MobileIsVerify", me.getString("Mobile").isEmpty() ? 0 : 1);
			o.put("AlipayIsVerify", me.getString("AlipayAccount").isEmpty() ? -1 : 0);
			o.put("PayPwdIsSet", me.getString("PayPassword").isEmpty() ? 0 : 1);
			return o;
		});
		TABLE.put(8738, r -> {
			JSONObject me = r.me();
			JSONObject o = new JSONObject(true);
			o.put("MasterAccount", me.getString("MasterUUID"));
			o.put("MasterName", me.getString("Name"));
			o.put("MasterSchoolName", me.getString("SchoolName"));
			o.put("MasterPicURL", me.getString("PicURL"));
			o.put("MasterCreditRank", me.getDouble("CreditRank"));
			o.put("Balance", me.getIntValue("Balance"));
			o.put("AuthStatus", me.getIntValue("AuthStatus"));
			o.put("TrainCarModel", me.getString("TrainCarModel"));
			o.put("TrainCarType", me.getString("TrainCarType"));
			return o;
		});
		TABLE.put(8516, r -> Req.pick(r.me(), "CityDM", "CityName"));
		TABLE.put(8515, r -> {
			r.copy(r.me(), "CityDM", "CityName");
			return Req.ok("默认城市设置成功");
		});
		TABLE.put(10340, r -> {
			JSONArray types = r.me().getJSONObject("ReleaseTypes").getJSONArray(String.valueOf(r.num("ReleaseType")));
			JSONObject o = new JSONObject(true);
			o.put("TypeList", types);
			o.put("NoTypeContent", types.isEmpty() ? "您暂无发布权限，请联系驾校开通" : "");
			return o;
		});
		TABLE.put(8961, r -> Req.pick(r.me(), "OperateType"));
		TABLE.put(10582, r -> {
			for (JSONObject t : r.mine("trainings")) {
				if (t.getIntValue("Status") == 1) {
					return Req.pick(t, "Name", "OrderId", "EndTime", "RemainMin");
				}
			}
			return new JSONObject();
		});
		TABLE.put(10326, r -> {
			JSONObject o = new JSONObject();
			o.put("OrderCount", r.mine("orders").stream().filter(x -> x.getIntValue("IsNew") == 1).count());
			return o;
		});
		TABLE.put(9761, r -> {
			r.copy(r.me(), "Lat", "Lng");
			return Req.ok("位置已上传");
		});
		TABLE.put(5424, r -> ad(r, "Banner"));
		// 4115: unread chat messages; 4116: the other unread messages (notices, system, promotions).
		TABLE.put(4115, r -> unread(r, true));
		TABLE.put(4116, r -> unread(r, false));
	}

	private static Object checkVersion(Req r) {
		JSONObject v = r.db.find("versions", "AppType", r.num("AppType"));
		String mine = r.str("SoftVersion");
		int need = compareVersions(v.getString("Version"), mine) <= 0 ? 0
				: compareVersions(mine, v.getString("MinVersion")) < 0 ? 2 : 1;
		JSONObject o = new JSONObject(true);
		o.put("IsNeetUpgrade", need);
		o.put("Content", need == 0 ? "当前已是最新版本" : v.getString("Content"));
		o.put("MD5", v.getString("MD5"));
		o.put("UpgradeURL", v.getString("UpgradeURL"));
		return o;
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
			int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
			if (p != q) {
				return Integer.compare(p, q);
			}
		}
		return 0;
	}

	/** The newest ad of this place that is still running for the city (CityDM 0: every city). */
	private static Object ad(Req r, String place) {
		String today = Req.today();
		String city = r.str("CityDM");
		List<JSONObject> ads = r.db.where("ads", a -> place.equals(a.getString("Place"))
				&& a.getIntValue("ObjectType") == r.num("ObjectType")
				&& (a.getIntValue("CityDM") == 0 || a.getString("CityDM").equals(city))
				&& a.getString("DueTime").compareTo(today) >= 0);
		if (place.equals("Banner")) {
			List<JSONObject> rows = new java.util.ArrayList<>();
			for (JSONObject a : ads) {
				JSONObject o = Req.pick(a, "Title", "Description", "PicURL", "TargetURL");
				o.put("ID", a.getIntValue("Id"));
				rows.add(o);
			}
			return r.page(rows, "info");
		}
		return ads.isEmpty() ? new JSONObject() : Req.pick(ads.get(ads.size() - 1), "Id", "PicURL", "TargetURL", "DueTime");
	}

	private static Object login(Req r) {
		JSONObject acc = r.db.find("accounts", "Username", r.str("Username"));
		if (acc == null) {
			throw new Req.Fail(10101, "该账号不存在，请先注册");
		}
		if (!acc.getString("Password").equals(r.str("Userpassword"))) {
			throw new Req.Fail(10103, "密码错误，请重新输入");
		}
		r.session.account = acc;
		acc.put("GUID", r.str("GUID"));
		JSONObject erp = defaultErp(r);
		JSONObject o = new JSONObject(true);
		o.put("Key", UUID.randomUUID().toString().replace("-", ""));
		o.put("Session", UUID.randomUUID().toString().replace("-", ""));
		o.put("UserUUID", acc.getString("MasterUUID"));
		o.put("Username", acc.getString("Username"));
		o.put("Userpassword", r.str("Userpassword"));
		o.put("Danwei", erp == null ? "" : erp.getString("SchoolNum"));
		o.put("UserPhone", acc.getString("Mobile"));
		o.put("UserERPName", erp == null ? "" : erp.getString("ERPUserName"));
		o.put("UserERPDanwei", erp == null ? "" : erp.getString("SchoolName"));
		return o;
	}

	/** Sends an SMS code; with no SMS gateway here, the code is told in the reply's text. */
	private static Object sendCode(Req r) {
		String mobile = r.str("Mobile");
		if (!mobile.matches("1\\d{10}")) {
			return Req.result(0, "请输入正确的手机号码");
		}
		String code = String.valueOf(100000 + (int) (Math.random() * 900000));
		JSONObject rec = r.db.find("smsCodes", "Mobile", mobile);
		if (rec == null) {
			rec = r.db.add("smsCodes", new JSONObject(true));
			rec.put("Mobile", mobile);
		}
		rec.put("Code", code);
		rec.put("VerifyType", r.num("VerifyType"));
		return Req.ok("验证码已发送至" + mobile + "，验证码：" + code);
	}

	/** Checks and uses up the SMS code sent to the mobile. */
	static boolean codeOk(Req r, String mobile) {
		JSONObject rec = r.db.find("smsCodes", "Mobile", mobile);
		if (rec == null || !rec.getString("Code").equals(r.str("VerifyCode"))) {
			return false;
		}
		r.db.remove("smsCodes", rec);
		return true;
	}

	private static Object bindPhone(Req r) {
		JSONObject me = r.me();
		String mobile = r.str("Mobile");
		if (!codeOk(r, mobile)) {
			return Req.result(0, "验证码错误或已失效");
		}
		JSONObject other = r.db.find("accounts", "Mobile", mobile);
		if (other != null && other != me) {
			return Req.result(0, "该手机号已绑定其他账号");
		}
		me.put("Mobile", mobile);
		return Req.ok("手机绑定成功");
	}

	static final String[] AUTH_NAMES = {"审核未通过", "未认证", "待审核", "已认证", "审核中"};

	private static Object authState(Req r) {
		JSONObject me = r.me();
		JSONObject erp = defaultErp(r);
		int status = me.getIntValue("AuthStatus");
		JSONObject o = new JSONObject(true);
		o.put("AuthStatus", status);
		o.put("AuthStatusName", AUTH_NAMES[status + 2]);
		o.put("AuthDetail", me.getString("AuthDetail"));
		o.put("BindSchName", erp == null ? "" : erp.getString("SchoolName"));
		// the school the coach certified with: its ERP accounts are added under this number
		JSONObject cert = me.getJSONObject("Cert");
		o.put("ExtSchNum", cert == null ? "" : cert.getString("SchoolDM"));
		o.put("ERPAccountStatus", erp == null ? 0 : 1);
		o.put("DistrictDM", me.getString("DistrictDM"));
		o.put("DistrictName", me.getString("DistrictName"));
		o.put("TeachCarModel", me.getString("CarModel"));
		o.put("TeachCarType", me.getString("CarPlateType"));
		o.put("ShowDPModule", me.getIntValue("ShowDPModule"));
		o.put("AppExperiment", me.getIntValue("AppExperiment"));
		return o;
	}

	/** The coach's default school (ERP) account, or null. */
	static JSONObject defaultErp(Req r) {
		for (JSONObject e : r.mine("erpAccounts")) {
			if (e.getIntValue("IsDefault") == 1) {
				return e;
			}
		}
		return null;
	}

	private static Object unread(Req r, boolean chat) {
		List<JSONObject> l = r.db.where("messages", m -> m.getString("MasterUUID").equals(r.uuid())
				&& m.getIntValue("IsRead") == 0 && (m.getIntValue("Type") == 4) == chat);
		return r.page(l, "info");
	}
}
