// Stands in for the app's backend server, which can't be had: its data, held in memory and seeded
// from a JSON file, and the rules of each request. Answers use the field names of com.lanveto.bean.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Seed: system property server.data, else stubs/server/data.json. Kinds: carclasses, coaches,
 * schools (driving), comments, users, orders, applies, applyHome, applyPrice.
 * Order states: -1 cancelled, 0 waiting for the coach, 1 to pay, 2 paid, 3 done not confirmed,
 * 4 trained (to comment).
 */
public class Store {

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final DateTimeFormatter SN = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

	private final Random random = new Random();
	private JsonArray carclasses, coaches, schools, comments, users, orders, applies;
	private JsonObject applyHome;
	private int applyPrice;
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Set<String> devices = new HashSet<String>();
	private final Map<Integer, byte[]> photos = new HashMap<Integer, byte[]>();
	private int deviceSeq;

	synchronized void load() {
		String path = System.getProperty("server.data", "stubs/server/data.json");
		JsonObject seed;
		try (Reader in = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
			seed = JsonParser.parseReader(in).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + path, e);
		}
		carclasses = seed.getAsJsonArray("carclasses");
		coaches = seed.getAsJsonArray("coaches");
		schools = seed.getAsJsonArray("schools");
		comments = seed.getAsJsonArray("comments");
		users = seed.getAsJsonArray("users");
		orders = seed.getAsJsonArray("orders");
		applies = seed.getAsJsonArray("applies");
		applyHome = seed.getAsJsonObject("applyHome");
		applyPrice = i(seed, "applyPrice");
		codes.clear();
		photos.clear();
		devices.clear();
		for (JsonElement u : users) {
			devices.add(s(u.getAsJsonObject(), "equipno"));
		}
		deviceSeq = 1000;
	}

	// ---- for tests ----

	public synchronized String codeFor(String phone) {
		return codes.get(phone);
	}

	public synchronized boolean isDevice(String equipno) {
		return devices.contains(equipno);
	}

	/** the user of that phone (userid, stuno, mobilephone, equipno, lat, lng, address), or null */
	public synchronized JsonObject user(String phone) {
		JsonObject u = find(users, "mobilephone", phone);
		return u == null ? null : u.deepCopy();
	}

	/** the stored order (bean fields plus aceptclass, acrptid and, once set, useradd, lat, lng), or null */
	public synchronized JsonObject order(int orderid) {
		JsonObject o = find(orders, "orderid", orderid);
		return o == null ? null : o.deepCopy();
	}

	/** that user's stored orders, cancelled ones too, in the order they were made */
	public synchronized List<JsonObject> orders(int userid) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : orders) {
			if (i(e.getAsJsonObject(), "userid") == userid) {
				list.add(e.getAsJsonObject().deepCopy());
			}
		}
		return list;
	}

	/** that user's application, or null */
	public synchronized JsonObject application(int userid) {
		JsonObject a = find(applies, "userid", userid);
		return a == null ? null : a.deepCopy();
	}

	/** the identification photo sunmitapply received for that user, or null */
	public synchronized byte[] photo(int userid) {
		return photos.get(userid);
	}

	/** comments of a coach or a school (commclass coach or driving), newest first, as answered */
	public synchronized List<JsonObject> comments(String commclass, int id) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : commentsOf(commclass, id)) {
			list.add(e.getAsJsonObject());
		}
		return list;
	}

	// ---- requests ----

	/** the answer to a request by its last path segment; null for an unknown one */
	synchronized JsonObject answer(String name, Map<String, String> p, Map<String, byte[]> files) {
		switch (name) {
		case "studexper.htm":
			return studexper(p);
		case "identifyCode.htm":
			return identifyCode(p);
		case "studbind.htm":
			return studbind(p);
		case "userRegistByPhone.htm":
			return userRegistByPhone(p);
		case "studhome.htm":
			return studhome(p);
		case "acporderitem.htm":
			return acporderitem(p);
		case "pushorder.htm":
			return pushorder(p);
		case "studorder.htm":
			return studorder(p);
		case "orderopeation.htm":
			return orderopeation(p);
		case "ordercommhome.htm":
			return ordercommhome(p, false);
		case "coachcomm.htm":
			return ordercommhome(p, true);
		case "orderComm.htm":
			return orderComm(p);
		case "applyHome.htm":
			return applyHomeAnswer(p);
		case "applyitem.htm":
			return applyitem(p);
		case "sunmitapply.htm":
			return sunmitapply(p, files);
		case "upOrderAddress.htm":
			return upOrderAddress(p);
		default:
			return null;
		}
	}

	/** data.equipno: a new device number when studno is empty, else the same one */
	private JsonObject studexper(Map<String, String> p) {
		String studno = p.get("studno");
		boolean known = !blank(studno);
		if (known) {
			devices.add(studno);
		} else {
			studno = newDevice();
		}
		JsonObject data = new JsonObject();
		data.addProperty("equipno", studno);
		return ok(known ? "欢迎回来" : "设备注册成功", data);
	}

	/** data.codenum: a new code for that phone */
	private JsonObject identifyCode(Map<String, String> p) {
		String phone = p.get("phonenum");
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		JsonObject data = new JsonObject();
		data.addProperty("codenum", code);
		return ok("验证码已发送", data);
	}

	/** finds or makes the user of that phone and binds the device (the app checks the code itself) */
	private JsonObject studbind(Map<String, String> p) {
		String phone = p.get("phone");
		JsonObject u = userOf(phone);
		String equipno = p.get("studno");
		if (blank(equipno)) {
			equipno = newDevice();
		}
		devices.add(equipno);
		u.addProperty("equipno", equipno);
		u.addProperty("lat", str(p.get("stulat")));
		u.addProperty("lng", str(p.get("stulng")));
		u.addProperty("address", str(p.get("stuaddress")));
		return ok("绑定成功", pick(u, "address", "equipno", "lat", "lng", "logintype", "mobilephone", "userid"));
	}

	/** makes the user (or finds the one of that phone); data: stuno, userid, mobilephone, equipno */
	private JsonObject userRegistByPhone(Map<String, String> p) {
		String phone = p.get("mobilephone");
		JsonObject u = userOf(phone);
		String equipno = p.get("equipno");
		if (blank(equipno)) {
			equipno = newDevice();
		}
		devices.add(equipno);
		u.addProperty("equipno", equipno);
		u.addProperty("logintype", toInt(p.get("logintype"), 0));
		u.addProperty("lat", str(p.get("lat")));
		u.addProperty("lng", str(p.get("lng")));
		u.addProperty("address", str(p.get("address")));
		return ok("注册成功", pick(u, "stuno", "userid", "mobilephone", "equipno"));
	}

	/** Homess: coaches and schools, nearest first to stulat/stulng when given */
	private JsonObject studhome(Map<String, String> p) {
		double lat = toDouble(p.get("stulat")), lng = toDouble(p.get("stulng"));
		JsonArray coach = new JsonArray(), driving = new JsonArray();
		for (JsonObject c : nearest(coaches, "coachlat", "coachlng", lat, lng)) {
			JsonObject o = pick(c, "coachheadimg", "coachid", "coachlat", "coachlng", "coachname", "coachtype");
			o.add("coachprices", prices(c, "coachprices", "coachPriceId"));
			o.addProperty("commScore", commScore("coach", i(c, "coachid")));
			coach.add(o);
		}
		for (JsonObject d : nearest(schools, "drivingLat", "drivingLng", lat, lng)) {
			JsonObject o = pick(d, "coneCarNum", "ctwoCarNum", "drivingId", "drivingLat", "drivingLng", "drivingLogo", "name");
			o.add("drivingprices", prices(d, "drivingprices", "drivingPriceId"));
			o.addProperty("commScore", commScore("driving", i(d, "drivingId")));
			driving.add(o);
		}
		JsonObject data = new JsonObject();
		data.add("coach", coach);
		data.add("driving", driving);
		return ok("获取成功", data);
	}

	/** DeatilsMess (clicktype coach) or DrivingMess (clicktype driving) of clickid */
	private JsonObject acporderitem(Map<String, String> p) {
		String type = p.get("clicktype");
		int id = toInt(p.get("clickid"), -1);
		if ("coach".equals(type)) {
			JsonObject c = find(coaches, "coachid", id);
			if (c == null) {
				return fail("教练不存在");
			}
			JsonObject o = pick(c, "coachheadimg", "coachid", "coachname", "coachtype", "driLicPhoto",
					"lastloginaddress", "lastlogintime", "licensephoto", "subTwoAddress");
			o.add("coachcars", cars(c, "coachcars", "coachcarId"));
			o.add("coachprices", prices(c, "coachprices", "coachPriceId"));
			o.addProperty("commScore", commScore("coach", id));
			o.add("ordercomms", commentsOf("coach", id));
			return ok("获取成功", o);
		}
		JsonObject d = find(schools, "drivingId", id);
		if (d == null) {
			return fail("驾校不存在");
		}
		JsonObject o = pick(d, "coneCarNum", "ctwoCarNum", "drivingId", "drivingLogo", "name");
		o.add("havcars", cars(d, "havcars", "havcarId"));
		o.add("drivingprices", prices(d, "drivingprices", "drivingPriceId"));
		o.addProperty("commScore", commScore("driving", id));
		o.add("ordercomms", commentsOf("driving", id));
		return ok("获取成功", o);
	}

	/** makes an order: orderType 0, unpaid, hourprice from the coach's or school's price list */
	private JsonObject pushorder(Map<String, String> p) {
		JsonObject u = find(users, "userid", toInt(p.get("userid"), -1));
		if (u == null) {
			return fail("用户不存在");
		}
		String aceptclass = p.get("aceptclass");
		int acrptid = toInt(p.get("acrptid"), -1);
		JsonObject target = target(aceptclass, acrptid);
		if (target == null) {
			return fail("coach".equals(aceptclass) ? "教练不存在" : "驾校不存在");
		}
		int lic = "C1".equals(p.get("driveclass")) ? 0 : 1;
		int sub = "tran".equals(p.get("orderclass")) ? 0 : 1;
		int period = toInt(p.get("period"), 0);
		if (period <= 0) {
			return fail("请选择学车学时!");
		}
		int carclass = toInt(p.get("carclassid"), 0);
		JsonObject price = null;
		for (JsonElement e : target.getAsJsonArray("coach".equals(aceptclass) ? "coachprices" : "drivingprices")) {
			if (i(e.getAsJsonObject(), "driLicClass") == lic && i(e.getAsJsonObject(), "subClass") == sub) {
				price = e.getAsJsonObject();
			}
		}
		String subject = p.get("subject");
		int orderid = nextId(orders, "orderid");
		LocalDateTime now = LocalDateTime.now();
		JsonObject o = new JsonObject();
		o.addProperty("orderid", orderid);
		o.addProperty("userid", i(u, "userid"));
		o.addProperty("aceptclass", aceptclass);
		o.addProperty("acrptid", acrptid);
		o.addProperty("orderType", 0);
		o.addProperty("isPay", 0);
		o.addProperty("isCommon", 0);
		o.addProperty("drivelicense", lic);
		o.addProperty("orderClass", sub);
		// 科目二 0, 科目三 1 (陪驾 sends no subject: 科目三)
		o.addProperty("subject", "two".equals(subject) ? 0 : 1);
		o.addProperty("pracCar", carclass);
		o.addProperty("buyperiod", period);
		o.addProperty("goveperiod", 0);
		o.addProperty("hourprice", i(price, "price"));
		o.addProperty("countprice", period * i(price, "price"));
		o.addProperty("orderSn", now.format(SN) + String.format("%04d", orderid));
		o.addProperty("createtime", now.format(TIME));
		orders.add(o);
		return ok("发布成功", JsonNull.INSTANCE);
	}

	/** that user's orders as StudOrderMess, newest first, filtered by order_type / order_time, paged */
	private JsonObject studorder(Map<String, String> p) {
		int userid = toInt(p.get("userid"), -1);
		if (find(users, "userid", userid) == null) {
			return fail("用户不存在");
		}
		String type = p.get("order_type");
		LocalDate day = null;
		if (!blank(p.get("order_time"))) {
			day = LocalDate.parse(p.get("order_time").trim(), DateTimeFormatter.ofPattern("y-M-d"));
		}
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : orders) {
			JsonObject o = e.getAsJsonObject();
			int state = i(o, "orderType");
			if (i(o, "userid") != userid || state < 0) {
				continue;
			}
			if ("pay".equals(type) && i(o, "isPay") != 1 || "nopay".equals(type) && i(o, "isPay") != 0
					|| "finish".equals(type) && state != 3 && state != 4) {
				continue;
			}
			if (day != null && !s(o, "createtime").startsWith(day.toString())) {
				continue;
			}
			list.add(o);
		}
		list.sort(Comparator.comparing((JsonObject o) -> s(o, "createtime")).thenComparing(o -> i(o, "orderid")).reversed());
		int pagenow = Math.max(1, toInt(p.get("pagenow"), 1)), pagesize = Math.max(1, toInt(p.get("pagesize"), 10));
		JsonArray data = new JsonArray();
		for (int k = (pagenow - 1) * pagesize; k < Math.min(list.size(), pagenow * pagesize); k++) {
			data.add(orderBean(list.get(k)));
		}
		return ok(data.size() > 0 ? "获取成功" : "没有更多订单", data);
	}

	/** option cancle: cancels an order in state 0 to 2; option train: 2 or 3 becomes 4 */
	private JsonObject orderopeation(Map<String, String> p) {
		JsonObject o = find(orders, "orderid", toInt(p.get("orderid"), -1));
		if (o == null) {
			return fail("订单不存在");
		}
		int state = i(o, "orderType");
		String message;
		if ("cancle".equals(p.get("option")) && state >= 0 && state <= 2) {
			o.addProperty("orderType", -1);
			message = "订单已取消";
		} else if ("train".equals(p.get("option")) && (state == 2 || state == 3)) {
			o.addProperty("orderType", 4);
			o.addProperty("goveperiod", i(o, "buyperiod"));
			message = "已确认练车";
		} else {
			return fail("该订单不能这样操作");
		}
		JsonArray data = new JsonArray();
		data.add(orderBean(o));
		return ok(message, data);
	}

	/** comments of a coach or a school (commclass, valueid); coachcomm gives one page */
	private JsonObject ordercommhome(Map<String, String> p, boolean paged) {
		String commclass = p.get("commclass");
		int id = toInt(p.get("valueid"), -1);
		if (target(commclass, id) == null) {
			return fail("coach".equals(commclass) ? "教练不存在" : "驾校不存在");
		}
		JsonArray all = commentsOf(commclass, id);
		if (!paged) {
			return ok("获取成功", all);
		}
		int pagenow = Math.max(1, toInt(p.get("pagenow"), 1)), pagesize = Math.max(1, toInt(p.get("pagesize"), 10));
		JsonArray data = new JsonArray();
		for (int k = (pagenow - 1) * pagesize; k < Math.min(all.size(), pagenow * pagesize); k++) {
			data.add(all.get(k));
		}
		return ok(data.size() > 0 ? "获取成功" : "没有更多评论", data);
	}

	/** adds the comment to the order's coach or school and sets isCommon 1 */
	private JsonObject orderComm(Map<String, String> p) {
		JsonObject o = find(orders, "orderid", toInt(p.get("orderid"), -1));
		if (o == null) {
			return fail("订单不存在");
		}
		if (i(o, "isCommon") == 1) {
			return fail("该订单已评价");
		}
		if (i(o, "orderType") != 3 && i(o, "orderType") != 4) {
			return fail("订单还未完成");
		}
		String content = p.get("content");
		int score = toInt(p.get("score"), -1);
		JsonObject u = find(users, "userid", i(o, "userid"));
		JsonObject c = new JsonObject();
		c.addProperty("commclass", s(o, "aceptclass"));
		c.addProperty("valueid", i(o, "acrptid"));
		c.addProperty("orderid", i(o, "orderid"));
		c.addProperty("commContent", content.trim());
		c.addProperty("commScore", score);
		c.addProperty("commTime", LocalDateTime.now().format(TIME));
		c.addProperty("countperiod", i(o, "buyperiod"));
		c.addProperty("drivelicense", i(o, "drivelicense"));
		c.addProperty("stuno", u == null ? "" : s(u, "stuno"));
		comments.add(c);
		o.addProperty("isCommon", 1);
		JsonArray data = new JsonArray();
		data.add(commentBean(c));
		return ok("评价成功", data);
	}

	/** applyHomeMess: image, intro, need and whether user_id applied */
	private JsonObject applyHomeAnswer(Map<String, String> p) {
		JsonObject data = pick(applyHome, "image", "intro", "need");
		data.addProperty("apply", find(applies, "userid", toInt(p.get("user_id"), -1)) != null);
		return ok("获取成功", data);
	}

	/** that user's application as StudentMess; data null when none */
	private JsonObject applyitem(Map<String, String> p) {
		JsonObject a = find(applies, "userid", toInt(p.get("userid"), -1));
		return a == null ? ok("您还没有报名", JsonNull.INSTANCE) : ok("获取成功", a.deepCopy());
	}

	/** stores the application (checkstate 0, unpaid; replaces an earlier one) and the photo */
	private JsonObject sunmitapply(Map<String, String> p, Map<String, byte[]> files) {
		int userid = toInt(p.get("userid"), -1);
		if (find(users, "userid", userid) == null) {
			return fail("用户不存在");
		}
		if (blank(p.get("apply_phone")) || blank(p.get("apply_name")) || blank(p.get("identification"))) {
			return fail("报名信息不完整");
		}
		byte[] photo = files.get("identificationPhoto");
		if (photo == null || photo.length == 0) {
			return fail("请上传身份证照片");
		}
		JsonObject old = find(applies, "userid", userid);
		if (old != null) {
			applies.remove(old);
		}
		String file = str(p.get("identificationPhoto.filename"));
		int applyid = nextId(applies, "applyid");
		LocalDateTime now = LocalDateTime.now();
		JsonObject a = new JsonObject();
		a.addProperty("applyid", applyid);
		a.addProperty("userid", userid);
		a.addProperty("applyphone", p.get("apply_phone"));
		a.addProperty("applyname", p.get("apply_name").trim());
		a.addProperty("applynum", "BM" + now.format(SN).substring(0, 8) + String.format("%04d", applyid));
		a.addProperty("drivelicense", toInt(p.get("drivelicense"), 1));
		a.addProperty("identification", p.get("identification").trim());
		a.addProperty("identificationphoto", "upload/apply/" + applyid + (file.contains(".") ? file.substring(file.lastIndexOf('.')) : ".jpg"));
		a.addProperty("checkstate", 0);
		a.addProperty("ispay", 0);
		a.addProperty("actualprice", applyPrice);
		a.addProperty("createtime", now.format(TIME));
		applies.add(a);
		photos.put(userid, photo);
		return ok("报名成功", JsonNull.INSTANCE);
	}

	/** sets that order's address */
	private JsonObject upOrderAddress(Map<String, String> p) {
		JsonObject o = find(orders, "orderid", toInt(p.get("orderid"), -1));
		if (o == null) {
			return fail("订单不存在");
		}
		o.addProperty("useradd", str(p.get("useradd")));
		o.addProperty("lat", str(p.get("lat")));
		o.addProperty("lng", str(p.get("lng")));
		return ok("地址已更新", JsonNull.INSTANCE);
	}

	// ---- helpers ----

	static JsonObject ok(String message, JsonElement data) {
		JsonObject o = new JsonObject();
		o.addProperty("success", true);
		o.addProperty("message", message);
		o.add("data", data);
		return o;
	}

	static JsonObject fail(String message) {
		JsonObject o = new JsonObject();
		o.addProperty("success", false);
		o.addProperty("message", message);
		o.add("data", JsonNull.INSTANCE);
		return o;
	}

	/** StudOrderMess of a stored order */
	private JsonObject orderBean(JsonObject o) {
		JsonObject b = pick(o, "buyperiod", "countprice", "createtime", "drivelicense", "goveperiod", "hourprice",
				"isCommon", "isPay", "orderClass", "orderSn", "orderType", "orderid", "pracCar", "subject", "userid");
		boolean coach = "coach".equals(s(o, "aceptclass"));
		JsonObject t = target(s(o, "aceptclass"), i(o, "acrptid"));
		b.addProperty("acpOrderClass", coach ? 0 : 1);
		b.addProperty("orderVaId", i(o, "acrptid"));
		b.addProperty("countperiod", i(o, "buyperiod"));
		b.addProperty("isWithcash", 0);
		if (coach) {
			b.add("coach", pick(t, "coachheadimg", "coachid", "coachname", "coachno", "coachphone", "coachtype"));
			b.addProperty("coachName", s(t, "coachname"));
			b.addProperty("coachPhone", s(t, "coachphone"));
		} else {
			b.add("driving", pick(t, "address", "coneCarNum", "ctwoCarNum", "drivingId", "drivingLogo", "name"));
			b.addProperty("coachName", s(t, "name"));
			b.addProperty("coachPhone", s(t, "phone"));
		}
		JsonObject car = find(carclasses, "cartClassId", i(o, "pracCar"));
		if (car != null) {
			b.add("cartclass", pick(car, "carName", "createTime", "driLicClass", "cartClassId"));
		}
		return b;
	}

	private static JsonObject commentBean(JsonObject c) {
		return pick(c, "commContent", "commScore", "commTime", "countperiod", "drivelicense", "stuno");
	}

	/** the coach (aceptclass / commclass coach) or school (driving) of that id */
	private JsonObject target(String kind, int id) {
		if ("coach".equals(kind)) {
			return find(coaches, "coachid", id);
		}
		return "driving".equals(kind) ? find(schools, "drivingId", id) : null;
	}

	private JsonArray commentsOf(String commclass, int id) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : comments) {
			JsonObject c = e.getAsJsonObject();
			if (s(c, "commclass").equals(commclass) && i(c, "valueid") == id) {
				list.add(0, c);
			}
		}
		list.sort(Comparator.comparing((JsonObject c) -> s(c, "commTime")).reversed());
		JsonArray a = new JsonArray();
		for (JsonObject c : list) {
			a.add(commentBean(c));
		}
		return a;
	}

	/** the mean score of the comments, rounded; 0 with none */
	private int commScore(String commclass, int id) {
		int sum = 0, n = 0;
		for (JsonElement e : comments) {
			JsonObject c = e.getAsJsonObject();
			if (s(c, "commclass").equals(commclass) && i(c, "valueid") == id) {
				sum += i(c, "commScore");
				n++;
			}
		}
		return n == 0 ? 0 : Math.round((float) sum / n);
	}

	/** the price list ordered by driLicClass, then subClass */
	private static JsonArray prices(JsonObject owner, String key, String idKey) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : owner.getAsJsonArray(key)) {
			list.add(pick(e.getAsJsonObject(), idKey, "driLicClass", "subClass", "price"));
		}
		list.sort(Comparator.comparingInt((JsonObject o) -> i(o, "driLicClass")).thenComparingInt(o -> i(o, "subClass")));
		JsonArray a = new JsonArray();
		list.forEach(a::add);
		return a;
	}

	/** the cars with carName and driLicClass of their car class */
	private JsonArray cars(JsonObject owner, String key, String idKey) {
		JsonArray a = new JsonArray();
		for (JsonElement e : owner.getAsJsonArray(key)) {
			JsonObject car = pick(e.getAsJsonObject(), idKey, "cartClassId");
			JsonObject cls = find(carclasses, "cartClassId", i(car, "cartClassId"));
			car.addProperty("carName", s(cls, "carName"));
			car.addProperty("driLicClass", i(cls, "driLicClass"));
			a.add(car);
		}
		return a;
	}

	private static List<JsonObject> nearest(JsonArray items, String latKey, String lngKey, double lat, double lng) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : items) {
			list.add(e.getAsJsonObject());
		}
		if (!Double.isNaN(lat) && !Double.isNaN(lng)) {
			double k = Math.cos(Math.toRadians(lat));
			list.sort(Comparator.comparingDouble(o -> {
				double dy = toDouble(s(o, latKey)) - lat, dx = (toDouble(s(o, lngKey)) - lng) * k;
				return dx * dx + dy * dy;
			}));
		}
		return list;
	}

	private JsonObject userOf(String phone) {
		JsonObject u = find(users, "mobilephone", phone);
		if (u == null) {
			int userid = nextId(users, "userid");
			u = new JsonObject();
			u.addProperty("userid", userid);
			u.addProperty("stuno", String.format("S%04d", userid));
			u.addProperty("mobilephone", phone);
			u.addProperty("logintype", 0);
			users.add(u);
		}
		return u;
	}

	private String newDevice() {
		String no;
		do {
			no = "EQ" + (++deviceSeq);
		} while (devices.contains(no));
		devices.add(no);
		return no;
	}

	private static JsonObject find(JsonArray items, String key, Object value) {
		for (JsonElement e : items) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(key) && (value instanceof Integer ? i(o, key) == (Integer) value : s(o, key).equals(value))) {
				return o;
			}
		}
		return null;
	}

	private static int nextId(JsonArray items, String key) {
		int max = 0;
		for (JsonElement e : items) {
			max = Math.max(max, i(e.getAsJsonObject(), key));
		}
		return max + 1;
	}

	/** a copy of the named members that are there */
	private static JsonObject pick(JsonObject src, String... keys) {
		JsonObject o = new JsonObject();
		for (String k : keys) {
			if (src != null && src.has(k)) {
				o.add(k, src.get(k).deepCopy());
			}
		}
		return o;
	}

	private static int i(JsonObject o, String key) {
		return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
	}

	private static String s(JsonObject o, String key) {
		return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	private static boolean blank(String v) {
		return v == null || v.trim().isEmpty();
	}

	private static String str(String v) {
		return v == null ? "" : v;
	}

	private static int toInt(String v, int dflt) {
		try {
			return Integer.parseInt(v.trim());
		} catch (RuntimeException e) {
			return dflt;
		}
	}

	private static double toDouble(String v) {
		try {
			return Double.parseDouble(v.trim());
		} catch (RuntimeException e) {
			return Double.NaN;
		}
	}
}
