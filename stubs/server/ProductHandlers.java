package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Handlers of products and recruiting: publishing, product management, coach settings, addresses and sites, old-student recruiting. */
class ProductHandlers {

	static final String[] REG_NAMES = {"一人一车", "一人一车（先学后付）", "多人一车"};

	static void register(Map<Integer, Handlers.H> t) {
		// publishing: price bounds, added services, protocols, publish (OpeType 0 only checks)
		t.put(10501, r -> {
			JSONObject o = new JSONObject();
			o.put("PriceList", r.db.where("prices", "CarType", r.me().getString("TrainCarType")));
			return o;
		});
		t.put(10497, r -> {
			JSONObject o = new JSONObject(true);
			o.put("VasClass", r.num("VasClass"));
			o.put("VasList", r.db.where("vas", v -> v.getIntValue("VasType") == r.num("VasType") && v.getIntValue("VasClass") == r.num("VasClass")));
			return o;
		});
		t.put(10502, r -> {
			// ReqType 0 names the registration type in FindList; ReqType 1 names the product (Type 0) or the order (Type 1) by Id
			Object find = r.body.get("FindList");
			JSONObject f = find instanceof JSONArray ? ((JSONArray) find).getJSONObject(0) : find != null ? (JSONObject) find
					: r.db.find(r.num("Type") == 1 ? "orders" : "products", "Id", r.num("Id"));
			int regType = f == null ? 0 : f.getIntValue("RegType");
			// the service terms (ProtocolType 0) differ by registration type; the refund rules (1) and the guarantee (2) do not
			List<JSONObject> l = r.db.where("protocols", p -> p.getIntValue("ProtocolType") == r.num("ProtocolType")
					&& (!p.containsKey("RegType") || p.getIntValue("RegType") == regType));
			JSONObject o = new JSONObject();
			o.put("Content", l.isEmpty() ? "" : l.get(0).getString("Content"));
			return o;
		});
		t.put(10498, r -> {
			JSONObject o = new JSONObject();
			o.put("Url", r.db.all("config").getJSONObject(0).getString("WebHost") + "/co/protocol.html?ProType=" + r.num("ProType") + "&ClassType=" + r.num("ClassType"));
			return o;
		});
		t.put(10499, r -> publish(r, 0));
		t.put(10500, r -> publish(r, 1));

		// details, standards, evaluations, share text
		t.put(10514, r -> {
			JSONObject p = r.db.find("products", "Id", r.num("ProId"));
			if (p == null) {
				throw Req.fail("产品不存在");
			}
			JSONObject coach = r.db.find("accounts", "MasterUUID", p.getString("MasterUUID"));
			JSONObject o = (JSONObject) p.clone();
			o.remove("MasterUUID");
			o.put("CoachName", coach.getString("Name"));
			o.put("School", coach.getString("SchoolName"));
			o.put("CarType", coach.getString("TrainCarType"));
			JSONObject site = defaultSite(r, p.getString("MasterUUID"));
			o.put("TrainSite", site == null ? "" : site.getString("Name"));
			o.put("TrainSiteAddr", site == null ? "" : site.getString("Addr"));
			o.put("TrainSiteLat", site == null ? 0 : site.getDoubleValue("Lat"));
			o.put("TrainSiteLng", site == null ? 0 : site.getDoubleValue("Lng"));
			List<JSONObject> addrs = new ArrayList<>();
			for (JSONObject a : r.db.where("enrollAddrs", "MasterUUID", p.getString("MasterUUID"))) {
				JSONObject x = Req.pick(a, "Addr");
				x.put("Id", a.getIntValue("Id"));
				x.put("Lat", a.getDoubleValue("AddrLat"));
				x.put("Lng", a.getDoubleValue("AddrLng"));
				addrs.add(x);
			}
			o.put("AddrRegList", addrs);
			return o;
		});
		t.put(10512, r -> {
			JSONObject o = new JSONObject();
			JSONObject s = r.db.find("standards", "RegType", r.num("RegType"));
			o.put("StandardList", s == null ? new JSONArray() : s.getJSONArray("StandardList"));
			return o;
		});
		t.put(9299, r -> {
			String coach = r.str("MasterUUID");
			List<JSONObject> l = MeHandlers.newestFirst(r.db.where("evaluations", e -> e.getString("MasterUUID").equals(coach) && e.getIntValue("Type") == r.num("Type")));
			JSONObject acc = r.db.find("accounts", "MasterUUID", coach);
			JSONObject o = r.page(l, "info");
			o.put("CreditRank", acc == null ? 0 : acc.getDoubleValue("CreditRank"));
			o.put("MasterRecommendIndex", acc == null ? 0 : (int) Math.round(acc.getDoubleValue("CreditRank")));
			o.put("RateTotal", l.size());
			return o;
		});
		t.put(9333, r -> {
			JSONObject p = r.db.find("products", "Id", r.num("ProId"));
			String name = p == null ? "" : p.getString("Name");
			String link = r.db.all("config").getJSONObject(0).getString("WebHost") + "/pro/" + r.num("ProId");
			JSONObject o = new JSONObject(true);
			o.put("enrolltitle", "跟" + r.me().getString("Name") + "教练学车");
			JSONArray l = new JSONArray();
			for (String s : new String[]{name + "，报名就找我！" + link, r.me().getString("SchoolName") + "王牌教练，" + name + "火热招生中 " + link}) {
				JSONObject x = new JSONObject();
				x.put("info", s);
				l.add(x);
			}
			o.put("enroll", l);
			return o;
		});

		// product management: list by type/status, take down, sales of a day
		t.put(10513, r -> {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject p : MeHandlers.newestFirst(r.db.where("products", p -> p.getString("MasterUUID").equals(r.uuid())
					&& p.getIntValue("ProType") == r.num("ProType") && (r.num("Status") == 0 || p.getIntValue("Status") == r.num("Status"))))) {
				l.add(Req.pick(p, "Id", "Name", "Intro", "ProType", "Status"));
			}
			return r.pageMore(l, "ProList");
		});
		t.put(10515, r -> {
			JSONObject p = r.mineById("products", r.num("ProId"));
			if (p.getIntValue("Status") != 1) {
				return Req.result(0, "只有销售中的产品可以下架");
			}
			p.put("Status", -1);
			return Req.ok("产品已下架");
		});
		t.put(10516, r -> {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject p : r.mine("products")) {
				String day = r.str("ProDate");
				if (p.getIntValue("ProType") == 1 && day.compareTo(p.getString("TrainDate")) >= 0 && day.compareTo(p.getString("TrainEndDate")) <= 0) {
					JSONObject o = new JSONObject(true);
					o.put("ProId", p.getIntValue("Id"));
					o.put("Times", p.getString("TrainBTime") + "-" + p.getString("TrainETime"));
					o.put("Status", p.getIntValue("Status"));
					l.add(o);
				}
			}
			JSONObject o = new JSONObject();
			o.put("ProList", l);
			return o;
		});

		// coach settings: classes, class times, charge standards
		t.put(10053, r -> r.page(r.db.where("classTrains", c -> c.getIntValue("IsSystem") == 1 || r.uuid().equals(c.getString("MasterUUID"))), "info"));
		t.put(10054, r -> {
			if (r.str("TrainName").isEmpty()) {
				return Req.result(0, "请输入班次名称");
			}
			JSONObject c;
			if (r.num("OperateType") == 0) {
				c = r.addMine("classTrains");
				c.put("TrainId", c.getIntValue("Id"));
				c.put("IsSystem", 0);
				c.put("CheckStatus", "1");
				c.put("CheckMsg", "");
			} else {
				c = r.mineById("classTrains", r.num("TrainId"));
			}
			c.put("TrainName", r.str("TrainName"));
			return Req.ok("班次已保存");
		});
		t.put(10057, r -> {
			List<JSONObject> l = new ArrayList<>();
			for (Object o : r.db.all("classTimes")) {
				JSONObject c = (JSONObject) o;
				JSONObject mine = r.db.find("myClassTimes", "Key", r.uuid() + "/" + c.getString("TimeDM"));
				JSONObject x = (JSONObject) c.clone();
				if (mine != null) {
					x.put("BeginTime", mine.getString("BeginTime"));
					x.put("EndTime", mine.getString("EndTime"));
				}
				l.add(x);
			}
			return r.page(l, "info");
		});
		t.put(10064, r -> {
			if (r.str("BeginTime").compareTo(r.str("EndTime")) >= 0) {
				return Req.result(0, "结束时间须晚于开始时间");
			}
			String key = r.uuid() + "/" + r.str("TimeDM");
			JSONObject mine = r.db.find("myClassTimes", "Key", key);
			if (mine == null) {
				mine = r.db.add("myClassTimes", new JSONObject(true));
				mine.put("Key", key);
			}
			r.copy(mine, "BeginTime", "EndTime");
			return Req.ok("时段已保存");
		});
		t.put(10084, r -> r.page(r.db.where("chargeStandards", c -> c.getIntValue("IsSystem") == 1 || r.uuid().equals(c.getString("MasterUUID"))), "info"));
		// a charge standard of the coach's own, added (OperateType 0) or changed (1); either waits for review
		t.put(10081, r -> {
			List<String> period = new ArrayList<>();
			for (String key : new String[] {"ClassTrain", "ClassDate", "ClassTime"}) {
				if (!r.str(key).isEmpty()) {
					period.add(r.str(key));
				}
			}
			if (r.str("ClassType").isEmpty() || r.str("TestSub").isEmpty() || period.isEmpty()) {
				return Req.result(0, "请选择班型、考试科目及培训时间、预约日期或预约时间");
			}
			JSONObject c;
			if (r.num("OperateType") == 0) {
				c = r.addMine("chargeStandards");
				c.put("StandardID", c.getIntValue("Id"));
				c.put("PriceList", new JSONArray());
			} else {
				c = r.mineById("chargeStandards", r.num("StandardID"));
			}
			r.copy(c, "TestSub", "PriceList");
			c.put("TrainName", r.str("CarType") + " " + r.str("ClassType") + " " + String.join(" ", period));
			c.put("CheckStatus", 0);
			c.put("CheckNoPassReason", "");
			return Req.ok("收费标准已提交，请等待审核");
		});

		// addresses: enrollment (10068/10069) and pick-up (10071/10072); AddrId 0 adds one
		t.put(10068, r -> r.page(r.mine("enrollAddrs"), "info"));
		t.put(10069, r -> saveAddr(r, "enrollAddrs"));
		t.put(10071, r -> r.page(r.mine("transferAddrs"), "info"));
		t.put(10072, r -> saveAddr(r, "transferAddrs"));

		// training sites: mine with the default, add from the catalog (1), set default (0), delete (-1), create a new one
		t.put(10329, r -> {
			JSONObject o = new JSONObject();
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject s : r.mine("mySites")) {
				l.add(s.getIntValue("IsDefault") == 1 ? 0 : l.size(), Req.pick(s, "Id", "Name", "Addr", "IsDefault"));
			}
			o.put("TrainSiteList", l);
			return o;
		});
		t.put(10328, r -> {
			if (r.db.where("mySites", s -> s.getString("MasterUUID").equals(r.uuid()) && s.getIntValue("Id") == r.num("TrainSiteId")).isEmpty()) {
				addCatalogSite(r, r.num("TrainSiteId"));
			}
			return setDefaultSite(r, r.num("TrainSiteId"));
		});
		t.put(10344, r -> {
			int id = r.num("TrainSiteId");
			switch (r.num("OpeType")) {
				case 0:
					return setDefaultSite(r, id);
				case -1:
					r.db.remove("mySites", mySite(r, id));
					return Req.ok("训练场已删除");
				default:
					if (r.db.where("mySites", s -> s.getString("MasterUUID").equals(r.uuid()) && s.getIntValue("Id") == id).size() > 0) {
						return Req.result(0, "该训练场已添加");
					}
					addCatalogSite(r, id);
					return Req.ok("训练场已添加");
			}
		});
		t.put(10343, r -> {
			if (r.str("TrainSiteMC").isEmpty()) {
				return Req.result(0, "请输入训练场名称");
			}
			JSONObject site = r.copy(new JSONObject(true), "TrainSiteMC", "CityDM", "AreaDM", "Addr");
			site.put("Name", site.remove("TrainSiteMC"));
			// the address as the catalog's sites hold it: the city and district before the street
			site.put("Addr", districtName(r, "CityDM") + districtName(r, "AreaDM") + r.str("Addr"));
			site.put("Lat", r.body.getDoubleValue("AddrLat"));
			site.put("Lng", r.body.getDoubleValue("AddrLng"));
			r.db.add("trainSites", site);
			addMySite(r, site.getIntValue("Id"), site.getString("Name"), site.getString("Addr"), site.getDoubleValue("Lat"), site.getDoubleValue("Lng"));
			return Req.ok("训练场已创建");
		});

		// old-student recruiting: banners, award settings, statistics, share to a student, my QR code
		t.put(8745, r -> {
			JSONObject o = new JSONObject();
			o.put("BannerList", r.db.where("ads", "Place", "Recruit"));
			return o;
		});
		t.put(8744, r -> {
			List<JSONObject> l = new ArrayList<>();
			for (int type = 0; type < 3; type++) {
				JSONObject p = latestProduct(r, type);
				if (p == null) {
					continue;
				}
				JSONObject set = award(r, type);
				JSONObject o = new JSONObject(true);
				o.put("RegType", type);
				o.put("SalePrice", p.getIntValue("RegPrice"));
				o.put("AwardAmount", set == null ? 0 : set.getIntValue("AwardAmount"));
				o.put("DiscountAmount", set == null ? 0 : set.getIntValue("DiscountAmount"));
				o.put("ReservedAmount", p.getIntValue("RegPrice") / 10);
				l.add(o);
			}
			JSONObject o = share(r, "/recruit/");
			o.put("RegTypeList", l);
			return o;
		});
		t.put(8741, r -> {
			for (Object x : r.body.getJSONArray("RegTypeList")) {
				JSONObject in = (JSONObject) x;
				JSONObject p = latestProduct(r, in.getIntValue("RegType"));
				if (p != null && in.getIntValue("AwardAmount") + in.getIntValue("DiscountAmount") > p.getIntValue("RegPrice") / 10) {
					return Req.result(0, REG_NAMES[in.getIntValue("RegType")] + "的奖励与优惠合计不能超过" + p.getIntValue("RegPrice") / 10 + "元");
				}
			}
			for (Object x : r.body.getJSONArray("RegTypeList")) {
				JSONObject in = (JSONObject) x;
				JSONObject set = award(r, in.getIntValue("RegType"));
				if (set == null) {
					set = r.addMine("awards");
					set.put("RegType", in.getIntValue("RegType"));
				}
				set.put("AwardAmount", in.getIntValue("AwardAmount"));
				set.put("DiscountAmount", in.getIntValue("DiscountAmount"));
			}
			return Req.ok("设置已保存");
		});
		// invitation awards: per old student (ObjectType 1) or the enrollments one student brought (2, StuUUID)
		t.put(8743, r -> {
			List<JSONObject> l = new ArrayList<>();
			Map<String, JSONObject> byStudent = new java.util.LinkedHashMap<>();
			for (JSONObject f : r.mine("referrals")) {
				JSONObject inviter = r.db.find("students", "StuAccUUID", f.getString("StuUUID"));
				String name = inviter == null ? "" : inviter.getString("StuName");
				double award = f.getDoubleValue("AwardAmount");
				if (r.num("ObjectType") == 2) {
					if (f.getString("StuUUID").equals(r.str("StuUUID"))) {
						JSONObject order = r.db.find("orders", "Id", f.getIntValue("OrderId"));
						JSONObject o = Req.pick(f, "StuUUID", "AwardAmount", "IsReward");
						o.put("OrderName", order.getString("Name"));
						o.put("OrderNum", order.getString("Num"));
						o.put("OrderPayName", order.getString("Name"));
						o.put("StuName", name);
						o.put("BuyerName", order.getString("BuyerName"));
						o.put("DealSum", order.getDoubleValue("DealSum"));
						o.put("OrderTime", order.getString("OrderTime"));
						l.add(o);
					}
					continue;
				}
				JSONObject o = byStudent.computeIfAbsent(f.getString("StuUUID"), k -> {
					JSONObject x = new JSONObject(true);
					x.put("StuUUID", k);
					x.put("StuName", name);
					x.put("DoneAmount", 0.0);
					x.put("WaitAmount", 0.0);
					return x;
				});
				String key = f.getIntValue("IsReward") == 1 ? "DoneAmount" : "WaitAmount";
				o.put(key, o.getDoubleValue(key) + award);
			}
			l.addAll(byStudent.values());
			return r.page(l, r.num("ObjectType") == 2 ? "EnrollList" : "StatsList");
		});
		t.put(8742, r -> {
			JSONObject s = r.db.find("students", "StuAccUUID", r.str("StuUUID"));
			if (s == null || r.str("StuUUID").isEmpty()) {
				return Req.result(0, "该学员尚未注册，无法邀请");
			}
			JSONObject m = r.addMine("invitations");
			m.put("StuUUID", r.str("StuUUID"));
			m.put("CreateTime", Req.now());
			return Req.ok("邀请已发送给" + s.getString("StuName"));
		});
		t.put(8739, r -> {
			JSONObject s = share(r, "/enroll/");
			JSONObject o = new JSONObject(true);
			o.put("qrcodeurl", s.getString("ShareUrl"));
			o.put("shareinfo", s.getString("ShareInfo"));
			o.put("shareurl", s.getString("ShareUrl"));
			o.put("sharetitle", s.getString("ShareTitle"));
			return o;
		});
	}

	/**
	 * Enrollment (ProType 0) or class-hour (1) product; OpeType 0 checks it and answers its preview
	 * (the old publish screens show that text before the user submits), 1 publishes it. The old
	 * enrollment screen sends no price: the product then sells at the platform's price for the type.
	 */
	private static Object publish(Req r, int proType) {
		if (proType == 0 && r.mine("enrollAddrs").isEmpty()) {
			return Req.result(0, "您还没有招生地址，请先到地址管理中设置");
		}
		int regType = r.num("RegType");
		double price = 0;
		if (proType == 0) {
			JSONObject bound = null;
			for (JSONObject b : r.db.where("prices", "CarType", r.me().getString("TrainCarType"))) {
				if (b.getIntValue("RegType") == regType) {
					bound = b;
				}
			}
			if (bound == null) {
				return Req.result(0, "您的教练车型暂不能发布该类产品");
			}
			price = r.body.containsKey("RegPrice") ? r.body.getDoubleValue("RegPrice") : bound.getDoubleValue("SalePrice");
			if (price < bound.getDoubleValue("MinPrice") || price > bound.getDoubleValue("MaxPrice")) {
				return Req.result(0, "产品价格超出允许范围");
			}
		}
		JSONArray vas = r.body.getJSONArray("VasList") == null ? new JSONArray() : r.body.getJSONArray("VasList");
		String name, intro;
		if (proType == 0) {
			name = r.me().getString("TrainCarType") + REG_NAMES[regType] + "报名";
			intro = "报名价" + java.math.BigDecimal.valueOf(price).stripTrailingZeros().toPlainString() + "元，" + r.me().getString("SchoolName")
					+ (r.str("UpToDate").isEmpty() ? "" : "，" + r.str("UpToDate") + "截止");
		} else {
			JSONObject addr = r.db.find("transferAddrs", "Id", r.num("StartAddrId"));
			if (addr == null) {
				return Req.result(0, "请选择接送地址");
			}
			StringBuilder classes = new StringBuilder();
			for (Object c : r.body.getJSONArray("ClassList")) {
				classes.append(classes.length() == 0 ? "" : "、").append(((JSONObject) c).getString("Name"));
			}
			name = "科目" + (r.num("TestSubId") == 3 ? "三" : "二") + "学时培训";
			intro = r.str("StartDate") + "至" + r.str("EndDate") + " " + r.str("StartTime") + "-" + r.str("EndTime")
					+ "，" + classes + "，接送地址：" + addr.getString("Addr") + "，电话：" + r.str("Tel");
		}
		if (r.num("OpeType") == 0) {
			StringBuilder preview = new StringBuilder("<b>" + name + "</b><br>" + intro + "<br>增值服务：");
			for (int i = 0; i < vas.size(); i++) {
				preview.append(i == 0 ? "" : "、").append(vas.getJSONObject(i).getString("Name"));
			}
			return Req.ok(preview.append(vas.isEmpty() ? "无" : "").toString());
		}
		JSONObject p = r.addMine("products");
		p.put("ProType", proType);
		p.put("RegType", regType);
		p.put("Status", 1);
		p.put("Name", name);
		p.put("Intro", intro);
		p.put("RegPrice", price);
		p.put("SalePrice", price);
		p.put("SalePriceMax", price);
		p.put("Deposit", 0);
		p.put("DealNo", 0);
		p.put("VasList", vas);
		p.put("TestSub", r.str("TestSubId"));
		p.put("TrainDate", r.str("StartDate"));
		p.put("TrainEndDate", r.str("EndDate"));
		p.put("TrainBTime", r.str("StartTime"));
		p.put("TrainETime", r.str("EndTime"));
		p.put("CarPicUrl", "");
		p.put("CreateTime", Req.now());
		JSONObject o = Req.ok("产品发布成功");
		o.put("ProId", p.getIntValue("Id"));
		return o;
	}

	private static Object saveAddr(Req r, String coll) {
		if (r.str("Addr").isEmpty()) {
			return Req.result(0, "请选择地址");
		}
		JSONObject a = r.num("AddrId") == 0 ? r.addMine(coll) : r.mineById(coll, r.num("AddrId"));
		r.copy(a, "Addr", "AddrLat", "AddrLng");
		a.put("AddrId", a.getIntValue("Id"));
		return Req.ok("地址已保存");
	}

	private static JSONObject mySite(Req r, int id) {
		for (JSONObject s : r.mine("mySites")) {
			if (s.getIntValue("Id") == id) {
				return s;
			}
		}
		throw Req.fail("训练场不存在");
	}

	private static String districtName(Req r, String key) {
		JSONObject d = r.db.find("districts", "DM", r.str(key));
		return d == null ? "" : d.getString("Name");
	}

	private static void addMySite(Req r, int id, String name, String addr, double lat, double lng) {
		JSONObject s = new JSONObject(true);
		s.put("MasterUUID", r.uuid());
		s.put("Id", id);
		s.put("Name", name);
		s.put("Addr", addr);
		s.put("Lat", lat);
		s.put("Lng", lng);
		s.put("IsDefault", r.mine("mySites").isEmpty() ? 1 : 0);
		r.db.add("mySites", s);
	}

	private static void addCatalogSite(Req r, int id) {
		JSONObject site = r.db.find("trainSites", "Id", id);
		addMySite(r, id, site == null ? "训练场" + id : site.getString("Name"), site == null ? "" : site.getString("Addr"),
				site == null ? 0 : site.getDoubleValue("Lat"), site == null ? 0 : site.getDoubleValue("Lng"));
	}

	private static Object setDefaultSite(Req r, int id) {
		JSONObject site = mySite(r, id);
		for (JSONObject s : r.mine("mySites")) {
			s.put("IsDefault", s == site ? 1 : 0);
		}
		return Req.ok("默认训练场设置成功");
	}

	static JSONObject defaultSite(Req r, String coach) {
		for (JSONObject s : r.db.where("mySites", "MasterUUID", coach)) {
			if (s.getIntValue("IsDefault") == 1) {
				return s;
			}
		}
		return null;
	}

	private static JSONObject latestProduct(Req r, int regType) {
		JSONObject last = null;
		for (JSONObject p : r.mine("products")) {
			if (p.getIntValue("ProType") == 0 && p.getIntValue("Status") == 1 && p.getIntValue("RegType") == regType) {
				last = p;
			}
		}
		return last;
	}

	private static JSONObject award(Req r, int regType) {
		for (JSONObject a : r.mine("awards")) {
			if (a.getIntValue("RegType") == regType) {
				return a;
			}
		}
		return null;
	}

	private static JSONObject share(Req r, String path) {
		JSONObject o = new JSONObject(true);
		o.put("ShareTitle", r.me().getString("Name") + "教练邀您报名学车");
		o.put("ShareInfo", r.me().getString("SchoolName") + "，" + r.me().getString("TrainCarType") + "报名，老学员推荐享优惠");
		o.put("ShareUrl", r.db.all("config").getJSONObject(0).getString("WebHost") + path + r.uuid());
		return o;
	}
}
