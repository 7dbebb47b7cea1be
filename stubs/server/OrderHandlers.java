package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Handlers of orders: students' orders to the coach (Kind "stu"), the coach's own exam orders ("my"),
 * report orders to the organisation (OrderType 30), payment, coupons, ERP entry, rebates.
 * Status: -3 cancelled, -2 refunded, -1 refunding, 0 waiting pay, 1 paid/waiting training, 2 finished.
 */
class OrderHandlers {

	/** Order groups as the screens count them (GroupDM): 2 refunding, 3 to pay, 4 to train, 7 to rate, 8 finished. */
	static final int[] GROUPS = {2, 3, 4, 7, 8};

	static boolean inGroup(JSONObject o, int dm) {
		int s = o.getIntValue("Status");
		switch (dm) {
			case 2: return s == -1;
			case 3: return s == 0;
			case 4: return s == 1;
			case 7: return s == 2 && o.getIntValue("StatusAppraise") == 0;
			case 8: return s == 2;
			default: return dm <= 0;
		}
	}

	static void register(Map<Integer, Handlers.H> t) {
		// group counts: students' orders, or report orders when the organisation is named (10562); my own orders (10561)
		t.put(10562, r -> groups(r, o -> (r.str("UpOrgUUID").isEmpty() ? "stu" : "report").equals(o.getString("Kind"))));
		t.put(10561, r -> groups(r, o -> "my".equals(o.getString("Kind"))));
		t.put(10564, r -> {
			List<JSONObject> l = new ArrayList<>();
			// OrderType 30 lists report orders; RegDPStuOrder lists the enrolment orders not yet entered into the school system
			String kind = r.num("OrderType") == 30 ? "report" : "stu";
			boolean toEnter = r.num("RegDPStuOrder") == 1;
			for (JSONObject o : orders(r, x -> kind.equals(x.getString("Kind")) && inGroup(x, r.num("GroupDM"))
					&& (toEnter ? x.getIntValue("OrderType") == 0 && x.getIntValue("RegDPStu") == 0
					: r.num("OrderType") == 0 || x.getIntValue("OrderType") == r.num("OrderType")))) {
				JSONObject row = Req.pick(o, "Id", "OrderType", "Status", "StatusAccepted", "StatusTrain", "BuyerTel");
				row.put("InviteCanRegister", o.getIntValue("RegDPStu") == 0 ? 1 : 0);
				row.put("View", o.getString("Name") + "<br>学员：" + o.getString("BuyerName") + "<br>金额：￥" + o.getIntValue("DealSum") + "<br>下单时间：" + o.getString("OrderTime"));
				l.add(row);
			}
			return r.pageMore(l, "OrderList");
		});
		t.put(10563, r -> {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject o : orders(r, x -> "my".equals(x.getString("Kind")) && inGroup(x, r.num("GroupDM")))) {
				l.add(detail(r, o));
			}
			return r.pageMore(l, "OrderList");
		});
		t.put(10577, r -> {
			JSONObject o = order(r);
			o.put("IsNew", 0);
			return detail(r, o);
		});

		// students' orders: accept, change the price, student did not come
		t.put(10325, r -> {
			JSONObject o = order(r);
			if (o.getIntValue("StatusAccepted") != 0) {
				return Req.result(0, "该订单已接单");
			}
			o.put("StatusAccepted", 1);
			return Req.ok("接单成功，请及时联系学员");
		});
		t.put(8752, r -> {
			JSONObject o = order(r);
			int price = r.num("ModifyedPrice");
			if (o.getIntValue("Status") != 0) {
				return Req.result(0, "只有待付款的订单可以修改价格");
			}
			if (price <= 0) {
				return Req.result(0, "请输入正确的价格");
			}
			o.put("DealSum", price);
			return Req.ok("价格已修改为" + price + "元");
		});
		t.put(10581, r -> {
			JSONObject o = order(r);
			// the detail screen offers it once the training time has begun (StatusTrain 1)
			if (o.getIntValue("Status") != 1 || o.getIntValue("StatusTrain") != 1) {
				return Req.result(0, "该订单当前不能标记学员未到");
			}
			o.put("StatusTrain", -1);
			r.copy(o, "Lat", "Lng");
			return Req.ok("已记录学员未到");
		});
		// the coach confirms a contacted booking (StatusAccepted 2: confirmed, the student pays next)
		t.put(10578, r -> {
			JSONObject o = order(r);
			if (o.getIntValue("Status") != 0 || o.getIntValue("StatusAccepted") != 1) {
				return Req.result(0, "该订单当前不能确认");
			}
			o.put("StatusAccepted", 2);
			return Req.ok("订单已确认，等待学员付款");
		});
		// the coach agrees (Agree 1: refunded) or refuses (back to waiting training) a student's refund
		t.put(10550, r -> {
			JSONObject o = order(r);
			if (o.getIntValue("Status") != -1) {
				return Req.result(0, "该订单没有待处理的退款");
			}
			boolean agree = r.num("Agree") == 1;
			o.put("Status", agree ? -2 : 1);
			for (JSONObject b : r.db.where("refunds", "OrderId", o.getIntValue("Id"))) {
				if ("审核中".equals(b.getString("Status"))) {
					b.put("Status", agree ? "已退款" : "教练已拒绝");
				}
			}
			return Req.ok(agree ? "已同意退款" : "已拒绝退款");
		});

		// my orders: pay with the balance, cancel, refund, end training, cancel a booking
		// confirms the payment of a paid order once its training is over (enrolment orders have none): it is finished
		t.put(10547, r -> {
			JSONObject o = order(r);
			if (!r.str("PayPassWord").isEmpty() && !r.me().getString("PayPassword").equals(r.str("PayPassWord"))) {
				return Req.result(0, "支付密码错误");
			}
			if (o.getIntValue("Status") != 1 || o.getIntValue("OrderType") != 0 && o.getIntValue("StatusTrain") != 3) {
				return Req.result(0, "订单状态已更改");
			}
			o.put("Status", 2);
			o.put("FinishTime", Req.now());
			return Req.ok("确认付款成功");
		});
		t.put(10560, r -> {
			JSONObject o = new JSONObject();
			o.put("ReasonList", r.db.where("reasons", x -> "cancel".equals(x.getString("Use"))));
			return o;
		});
		t.put(10548, r -> cancel(r, "订单已取消"));
		t.put(10322, r -> cancel(r, "预约已取消"));
		t.put(20743, r -> cancel(r, "预约已取消"));
		t.put(10553, r -> {
			JSONObject o = order(r);
			JSONObject info = new JSONObject(true);
			info.put("Amount", o.getIntValue("Status") == 1 || o.getIntValue("Status") == -1 ? o.getIntValue("DealSum") : 0);
			info.put("ReasonList", r.db.where("reasons", x -> "refund".equals(x.getString("Use"))));
			return info;
		});
		t.put(10549, r -> {
			JSONObject o = order(r);
			if (o.getIntValue("Status") != 1) {
				return Req.result(0, "该订单不能申请退款");
			}
			o.put("Status", -1);
			JSONObject b = r.addMine("refunds");
			b.put("OrderId", o.getIntValue("Id"));
			b.put("Amount", o.getIntValue("DealSum"));
			b.put("Reason", reason(r));
			b.put("Status", "审核中");
			b.put("CreateTime", Req.now());
			return Req.ok("退款申请已提交");
		});
		t.put(10552, r -> {
			StringBuilder html = new StringBuilder();
			for (JSONObject b : r.db.where("refunds", "OrderId", r.num("OrderId"))) {
				html.append("<p>").append(b.getString("CreateTime")).append(" 申请退款￥").append(b.getIntValue("Amount"))
						.append("<br>原因：").append(b.getString("Reason")).append("<br>状态：").append(b.getString("Status")).append("</p>");
			}
			return html.length() == 0 ? Req.result(0, "暂无退款申请记录") : Req.ok(html.toString());
		});
		// ends a running training (StatusTrain 2 -> 3); the order then waits for the payment to be confirmed
		t.put(10580, r -> {
			JSONObject o = order(r);
			if (o.getIntValue("Status") != 1 || o.getIntValue("StatusTrain") != 2) {
				return Req.result(0, "订单不在培训中");
			}
			o.put("StatusTrain", 3);
			o.put("TrainRemainMin", 0);
			return Req.ok("培训已结束，请确认付款");
		});

		// cashier: pay info, sign (balance, Alipay or WeChat), the payment results
		t.put(10625, r -> {
			JSONObject o = order(r);
			JSONObject p = new JSONObject(true);
			p.put("PaySum", o.getIntValue("DealSum"));
			p.put("OrderNum", o.getString("Num"));
			p.put("PayWay", 0);
			p.put("LaioBalance", wallet(r).getIntValue("Balance") / 100.0);
			p.put("ICInfo", "");
			p.put("ICBalance", 0);
			p.put("ICTimes", 0);
			p.put("LaioTickectEnabled", 0);
			p.put("LaioTickectDisabled", 0);
			return p;
		});
		t.put(10626, r -> {
			JSONObject o = order(r);
			if (o.getIntValue("Status") != 0) {
				return Req.result(0, "订单状态已更改");
			}
			int balance = (int) Math.round(r.body.getDoubleValue("LaioBalance") * 100);
			// the cashier screen has no pay-password input: a password is checked when one is sent
			if (balance > 0 && !r.str("PayPassWord").isEmpty() && !r.me().getString("PayPassword").equals(r.str("PayPassWord"))) {
				return Req.result(0, "支付密码错误");
			}
			if (balance > wallet(r).getIntValue("Balance")) {
				return Req.result(0, "账户余额不足");
			}
			double rest = o.getIntValue("DealSum") - balance / 100.0;
			JSONObject res = Req.ok("");
			res.put("OrderNum", o.getString("Num"));
			res.put("PaySum", Math.max(0, rest));
			if (rest <= 0) {
				paid(r, o, o.getIntValue("DealSum") * 100, false);
				res.put("UrlStr", "");
				return res;
			}
			o.put("PendingBalance", balance);
			o.put("PendingOrg", r.str("UpOrgUUID"));
			if (r.num("PayWay") == 2) {
				JSONObject wx = new JSONObject();
				wx.put("mweb_url", r.db.all("config").getJSONObject(0).getString("WebHost") + "/wxpay?OrderNum=" + o.getString("Num"));
				JSONArray l = new JSONArray();
				l.add(wx);
				res.put("WXPayList", l);
			} else {
				res.put("UrlStr", "partner=\"laio\"&out_trade_no=\"" + o.getString("Num") + "\"&total_fee=\"" + rest + "\"");
			}
			return res;
		});
		t.put(10546, r -> {
			JSONObject o = r.db.find("orders", "Num", between(r.str("UrlStr"), "out_trade_no=\"", "\""));
			JSONObject res;
			if (o != null && o.getIntValue("Status") == 0 && r.str("UrlStr").contains("resultStatus={9000}")) {
				paid(r, o, o.getIntValue("PendingBalance"), true);
				res = Req.ok("支付成功");
			} else {
				res = Req.result(0, "支付未完成");
			}
			res.put("OrderId", o == null ? "" : o.getString("Id"));
			res.put("BuyerUUID", o == null ? "" : o.getString("BuyerUUID"));
			return res;
		});
		t.put(10566, r -> {
			JSONObject o = r.db.find("orders", "Num", r.str("OrderNum"));
			return o != null && o.getIntValue("Status") >= 1 ? Req.ok("支付成功") : Req.result(0, "订单尚未支付");
		});

		// coupons granted to a student
		t.put(10640, r -> {
			JSONObject o = new JSONObject();
			o.put("TicketList", r.db.where("coupons", c -> c.getIntValue("Remain") > 0));
			return o;
		});
		t.put(10641, r -> {
			JSONObject c = r.db.find("coupons", "TicketReleaseUUID", r.str("TicketReleaseUUID"));
			JSONObject s = r.db.where("students", x -> x.getString("MasterUUID").equals(r.uuid()) && x.getString("StuAccUUID").equals(r.str("BuyerUUID")))
					.stream().findFirst().orElse(null);
			int n = r.num("TicketQuantity");
			if (c == null || s == null || r.str("BuyerUUID").isEmpty()) {
				return Req.result(0, "优惠券或学员不存在");
			}
			// PerMaxQuantity bounds what one student gets of a coupon over all grants
			int given = r.mine("couponGrants").stream().filter(g -> g.getString("TicketReleaseUUID").equals(c.getString("TicketReleaseUUID"))
					&& g.getString("BuyerUUID").equals(r.str("BuyerUUID"))).mapToInt(g -> g.getIntValue("Quantity")).sum();
			if (n <= 0) {
				return Req.result(0, "发放数量至少为1张");
			}
			if (given + n > c.getIntValue("PerMaxQuantity")) {
				return Req.result(0, "每位学员最多发放" + c.getIntValue("PerMaxQuantity") + "张，该学员已有" + given + "张");
			}
			if (n > c.getIntValue("Remain")) {
				return Req.result(0, "该优惠券仅剩" + c.getIntValue("Remain") + "张");
			}
			JSONObject grant = r.addMine("couponGrants");
			grant.put("TicketReleaseUUID", c.getString("TicketReleaseUUID"));
			grant.put("BuyerUUID", r.str("BuyerUUID"));
			grant.put("Quantity", n);
			c.put("Remain", c.getIntValue("Remain") - n);
			s.put("TicketTotal", s.getIntValue("TicketTotal") + n);
			s.put("TicketRemainNum", s.getIntValue("TicketRemainNum") + n);
			return Req.ok("已向" + s.getString("StuName") + "发放" + n + "张" + c.getString("TicketName"));
		});

		// entering a student into the school system
		t.put(8713, r -> {
			JSONObject o = new JSONObject();
			o.put("info", r.db.all("carTypes"));
			return o;
		});
		// the coach's teaching cars, to pick one for the entered student
		t.put(8714, r -> {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject c : r.mine("cars")) {
				JSONObject x = Req.pick(c, "CarLicence", "CarModel", "CarType");
				x.put("CarId", c.getIntValue("Id"));
				l.add(x);
			}
			JSONObject o = new JSONObject();
			o.put("info", l);
			return o;
		});
		t.put(10385, r -> {
			JSONObject o = new JSONObject();
			o.put("TeachTypeList", r.db.all("teachTypes"));
			return o;
		});
		t.put(8720, r -> {
			if (r.str("StuName").isEmpty() || r.str("IDCardNum").isEmpty() || r.str("Phone").isEmpty()) {
				return Req.result(0, "请填写学员姓名、证件号码和联系电话");
			}
			if (!r.db.where("erpStudents", x -> x.getString("IDCardNum").equals(r.str("IDCardNum"))).isEmpty()) {
				return Req.result(0, "该证件号码的学员已录入");
			}
			JSONObject e = r.addMine("erpStudents");
			e.put("StuID", e.getIntValue("Id") + 6000);
			e.put("Name", r.str("StuName"));
			e.put("IDCardNum", r.str("IDCardNum"));
			e.put("Phone", r.str("Phone"));
			e.put("CarTypeID", r.num("CarTypeID"));
			e.put("CarType", r.str("CarType"));
			e.put("TeachTypeID", r.num("ClassType"));
			e.put("Reason", r.num("Reason"));
			JSONObject tt = r.db.find("teachTypes", "TeachTypeID", r.num("ClassType"));
			e.put("TeachType", tt == null ? "" : tt.getString("TeachType"));
			e.put("Amount", 200);
			e.put("Reported", 0);
			JSONObject o = r.num("OrderId") == 0 ? null : r.db.find("orders", "Id", r.num("OrderId"));
			if (o != null) {
				o.put("RegDPStu", 1);
			}
			for (JSONObject s : r.mine("students")) {
				if (s.getString("StuPhone").equals(r.str("Phone"))) {
					s.put("StuDPId", e.getIntValue("StuID"));
					s.put("StuIDCardNum", r.str("IDCardNum"));
				}
			}
			return Req.ok("学员录入成功");
		});

		// reporting students to the organisation: waiting students, new report order, its detail, cancel
		t.put(10386, r -> {
			List<JSONObject> l = new ArrayList<>();
			JSONObject erp = Handlers.defaultErp(r);
			for (JSONObject e : r.mine("erpStudents")) {
				if (e.getIntValue("Reported") == 0) {
					JSONObject x = (JSONObject) e.clone();
					x.put("SBDanwei", erp == null ? "" : erp.getString("SchoolName"));
					x.put("SBDanweiUUID", erp == null ? "" : erp.getString("OrgUUID"));
					x.put("Danwei", r.me().getString("SchoolName"));
					l.add(x);
				}
			}
			return r.pageMore(l, "StuList");
		});
		t.put(10387, r -> {
			JSONArray ids = r.body.getJSONArray("StuList");
			List<JSONObject> stus = new ArrayList<>();
			int sum = 0;
			for (Object x : ids) {
				JSONObject e = r.db.find("erpStudents", "StuID", ((JSONObject) x).getIntValue("StuID"));
				if (e == null || e.getIntValue("Reported") == 1) {
					return Req.result(0, "学员已上报或不存在");
				}
				stus.add(e);
				sum += e.getIntValue("Amount");
			}
			JSONObject o = newOrder(r, "report", 30, "学员上报（" + stus.size() + "人）", sum);
			JSONArray stuIds = new JSONArray();
			stus.forEach(e -> stuIds.add(e.getIntValue("StuID")));
			o.put("StuIDs", stuIds);
			for (JSONObject e : stus) {
				e.put("Reported", 1);
			}
			JSONObject res = Req.ok("上报订单已生成");
			res.put("OrderID", o.getIntValue("Id"));
			res.put("OrderNum", o.getString("Num"));
			return res;
		});
		t.put(10389, r -> {
			JSONObject o = r.mineById("orders", r.num("OrderID"));
			JSONObject erp = Handlers.defaultErp(r);
			JSONObject d = Req.pick(o, "Num", "Name", "DealSum", "Status", "OrderTime", "ConfirmTime", "PayType");
			d.put("SellerName", erp == null ? "" : erp.getString("SchoolName"));
			d.put("OrgUUID", erp == null ? "" : erp.getString("OrgUUID"));
			List<JSONObject> stus = new ArrayList<>();
			for (Object id : o.getJSONArray("StuIDs")) {
				stus.add(Req.pick(r.db.find("erpStudents", "StuID", id), "Name", "CarType", "TeachType", "Phone", "Amount"));
			}
			d.put("StuCount", stus.size());
			d.put("StuList", stus);
			return d;
		});
		t.put(10388, r -> {
			JSONObject o = r.mineById("orders", r.num("OrderID"));
			if (o.getIntValue("Status") != 0) {
				return Req.result(0, "只有待付款的上报订单可以取消");
			}
			o.put("Status", -3);
			for (Object id : o.getJSONArray("StuIDs")) {
				r.db.find("erpStudents", "StuID", id).put("Reported", 0);
			}
			return Req.ok("上报订单已取消");
		});

		// online registration fee refunds (10597-10600) and rebate students with records (10593, 10595)
		t.put(10597, r -> {
			List<JSONObject> l = new ArrayList<>();
			String[] names = {"培训中学员", "可返款学员", "已返款学员"};
			for (int s = 0; s < names.length; s++) {
				int st = s;
				JSONObject g = new JSONObject(true);
				g.put("GroupName", names[s]);
				g.put("Status", s);
				g.put("Total", r.mine("regfees").stream().filter(x -> x.getIntValue("Status") == st).count());
				l.add(g);
			}
			JSONObject o = new JSONObject();
			o.put("GroupList", l);
			return o;
		});
		// Status is the fee's stage (0 in training, 1 refundable, 2 refunded); ApplyForStatus the coach's application (1 pending, -1 refused)
		t.put(10598, r -> r.page(r.db.where("regfees", x -> x.getString("MasterUUID").equals(r.uuid()) && x.getIntValue("Status") == r.num("Status")), "StuList"));
		t.put(10599, r -> r.mineById("regfees", r.num("RegfeeId")));
		t.put(10600, r -> {
			JSONObject f = r.mineById("regfees", r.num("RegfeeId"));
			if (f.getIntValue("Status") != 1) {
				return Req.result(0, "该学员当前不能申请返款");
			}
			if (f.getIntValue("ApplyForStatus") == 1) {
				return Req.result(0, "已申请过返款");
			}
			f.put("ApplyForStatus", 1);
			f.put("ApplyForCheckMsg", "已提交，等待驾校审核");
			return Req.ok("返款申请已提交");
		});
		t.put(10593, r -> r.pageMore(r.db.where("rebates", x -> x.getString("MasterUUID").equals(r.uuid())
				&& (r.num("Stage") == 0 || x.getIntValue("Stage") == r.num("Stage")) && (r.num("Status") == 0 || x.getIntValue("Status") == r.num("Status"))), "StuList"));
		// rebate Status: 1 can apply, 2 applied, 3 rebated
		t.put(10594, r -> {
			JSONObject b = r.mineById("rebates", r.num("BackId"));
			if (b.getIntValue("Status") != 1) {
				return Req.result(0, "该学员当前不能申请返款");
			}
			b.put("Status", 2);
			b.put("HasRequest", 1);
			b.put("BackTime", Req.today());
			String remark = r.str("Remark").isEmpty() ? "" : "，备注：" + r.str("Remark");
			b.getJSONArray("Records").add(Req.now() + " 申请返款￥" + b.getIntValue("Amount") + remark + "，等待驾校审核");
			return Req.ok("返款申请已提交，请等待驾校审核");
		});
		t.put(10595, r -> {
			JSONObject b = r.mineById("rebates", r.num("BackId"));
			JSONArray recs = b.getJSONArray("Records");
			if (recs == null || recs.isEmpty()) {
				return Req.result(0, "暂无申请记录");
			}
			StringBuilder html = new StringBuilder();
			for (Object x : recs) {
				html.append("<p>").append(x).append("</p>");
			}
			return Req.ok(html.toString());
		});
	}

	private static List<JSONObject> orders(Req r, Predicate<JSONObject> test) {
		return MeHandlers.newestFirst(r.db.where("orders", o -> o.getString("MasterUUID").equals(r.uuid()) && test.test(o)));
	}

	private static JSONObject order(Req r) {
		return r.mineById("orders", r.str("OrderId"));
	}

	private static Object groups(Req r, Predicate<JSONObject> test) {
		List<JSONObject> l = new ArrayList<>();
		List<JSONObject> all = orders(r, test);
		for (int dm : GROUPS) {
			JSONObject g = new JSONObject(true);
			g.put("GroupDM", dm);
			g.put("Quantity", all.stream().filter(o -> inGroup(o, dm)).count());
			l.add(g);
		}
		JSONObject o = new JSONObject();
		o.put("GroupList", l);
		return o;
	}

	/** The order as the detail screens read it, with the buyer as the first student and the summaries they show. */
	private static JSONObject detail(Req r, JSONObject o) {
		JSONObject d = (JSONObject) o.clone();
		d.remove("MasterUUID");
		int s = o.getIntValue("Status");
		d.put("CanCancel", s == 0 || s == 1 && o.getIntValue("StatusTrain") == 0 ? 1 : -1);
		d.put("FirstStuName", o.getString("BuyerName"));
		d.put("FirstStuMobile", o.getString("BuyerTel"));
		d.put("FirstStuUUID", o.getString("BuyerUUID"));
		d.put("FirstStuAppointMsg", o.getString("StartTime") == null ? "" : "预约时间：" + o.getString("StartTime"));
		d.put("ViewOrder", "订单编号：" + o.getString("Num") + "<br>下单时间：" + o.getString("OrderTime") + "<br>订单金额：￥" + o.getIntValue("DealSum"));
		d.put("ViewPro", o.getString("Name") + "<br>车型：" + o.getString("CarType"));
		d.put("CoachName", r.me().getString("Name"));
		d.put("CoachTel", r.me().getString("Mobile"));
		return d;
	}

	static JSONObject newOrder(Req r, String kind, int orderType, String name, int sum) {
		JSONObject o = r.addMine("orders");
		o.put("Kind", kind);
		o.put("Num", "L" + System.currentTimeMillis() % 100000000L + o.getIntValue("Id"));
		o.put("Name", name);
		o.put("OrderType", orderType);
		o.put("OrderTime", Req.now());
		o.put("DealSum", sum);
		o.put("Status", 0);
		o.put("StatusAccepted", 1);
		o.put("StatusTrain", 0);
		o.put("StatusAppraise", 0);
		o.put("PayDeposit", 2);
		o.put("BuyerUUID", r.uuid());
		o.put("BuyerName", r.me().getString("Name"));
		o.put("BuyerTel", r.me().getString("Mobile"));
		return o;
	}

	/** The account paid from: the organisation's for report orders (UpOrgUUID sent), otherwise the coach's. */
	private static JSONObject wallet(Req r) {
		return wallet(r, r.str("UpOrgUUID"));
	}

	private static JSONObject wallet(Req r, String org) {
		JSONObject erp = org == null || org.isEmpty() ? null : r.db.find("erpAccounts", "OrgUUID", org);
		return erp == null ? r.me() : erp;
	}

	/** The reason as typed, or the texts of the listed reasons picked by Id. */
	private static String reason(Req r) {
		List<String> texts = new ArrayList<>();
		if (!r.str("Reason").isEmpty()) {
			texts.add(r.str("Reason"));
		}
		JSONArray picked = r.body.getJSONArray("ReasonList");
		for (int i = 0; picked != null && i < picked.size(); i++) {
			JSONObject known = r.db.find("reasons", "Id", picked.getJSONObject(i).getIntValue("Id"));
			if (known != null) {
				texts.add(known.getString("Reason"));
			}
		}
		return String.join("，", texts);
	}

	/** Marks the order paid, taking the balance part (in fen) from the account it was paid from; with alipay the rest came through Alipay. */
	private static void paid(Req r, JSONObject o, int balance, boolean alipay) {
		JSONObject w = wallet(r, o.containsKey("PendingOrg") ? o.getString("PendingOrg") : r.str("UpOrgUUID"));
		w.put("Balance", w.getIntValue("Balance") - balance);
		// the names of the accounts as the cashier shows them
		String account = w == r.me() ? "平台余额" : "机构账户余额";
		o.put("PayType", !alipay ? account : balance > 0 ? account + "+支付宝" : "支付宝");
		if (w == r.me() && balance > 0) {
			BusinessHandlers.balanceLog(r, -balance / 100.0, "支付订单" + o.getString("Num"));
		}
		o.remove("PendingOrg");
		o.put("Status", o.getIntValue("OrderType") == 30 ? 2 : 1);
		o.put("ConfirmTime", Req.now());
		o.remove("PendingBalance");
	}

	private static Object cancel(Req r, String done) {
		JSONObject o = order(r);
		int s = o.getIntValue("Status");
		if (s != 0 && !(s == 1 && o.getIntValue("StatusTrain") == 0)) {
			return Req.result(0, "该订单不能取消");
		}
		if (s == 1 && "my".equals(o.getString("Kind"))) {
			r.me().put("Balance", r.me().getIntValue("Balance") + o.getIntValue("DealSum") * 100);
			BusinessHandlers.balanceLog(r, o.getIntValue("DealSum"), "取消订单" + o.getString("Num") + "退款");
		}
		o.put("Status", -3);
		o.put("CancelReason", reason(r));
		return Req.ok(done);
	}

	private static String between(String s, String from, String to) {
		int i = s.indexOf(from);
		if (i < 0) {
			return "";
		}
		int j = s.indexOf(to, i + from.length());
		return j < 0 ? "" : s.substring(i + from.length(), j);
	}
}
