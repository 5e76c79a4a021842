// Stand-in for the app's unavailable backend: its state, loaded from stubs/data.json and kept in
// memory, and one small handler per call the app makes. BackendStub serves them over HTTP.
package com.selrovio.stub;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the app's HTTP calls from in-memory tables that the constructor copies out of a JSON
 * object, which load() reads from the first data file it finds; the calls change these tables as
 * they run. handle() lowercases the path, collapses repeated slashes and drops a trailing slash,
 * then sends the upload path to upload() and looks up any other path in the calls map, returning
 * null when no handler is registered. The handlers reply with ok() as {status: 1, info} or with
 * fail() as {status: 0, info: message}. Login keeps a random 32-character hex token mapped to the
 * user_id in sessions, and user() only accepts a call whose token maps to the same id as its uid
 * param. handle() is synchronized, so one call at a time changes the tables, while the uploaded
 * files sit in a ConcurrentHashMap that attachment() reads without taking that lock.
 */
final class Backend {

	interface Call {
		JSONObject reply(Map<String, String> p) throws JSONException;
	}

	static final class Stored {
		final String contentType;
		final byte[] data;

		Stored(String contentType, byte[] data) {
			this.contentType = contentType;
			this.data = data;
		}
	}

	/** Shops per page of App/Data/shop. */
	static final int PAGE_SIZE = 5;

	private final JSONObject data;
	private final Map<String, List<JSONObject>> tables = new HashMap<String, List<JSONObject>>();
	private final Map<String, Call> calls = new HashMap<String, Call>();
	/** token -> user_id */
	private final Map<String, String> sessions = new HashMap<String, String>();
	private final Map<String, Stored> attachments = new ConcurrentHashMap<String, Stored>();
	private final Random random = new Random();

	/** Reads the data file: -Dbackend.stub.data, else stubs/data.json under the working dir or ${basedir}. */
	static JSONObject load() {
		List<String> candidates = new ArrayList<String>();
		if (System.getProperty("backend.stub.data") != null) {
			candidates.add(System.getProperty("backend.stub.data"));
		}
		candidates.add("stubs/data.json");
		if (System.getProperty("basedir") != null) {
			candidates.add(System.getProperty("basedir") + "/stubs/data.json");
		}
		for (String candidate : candidates) {
			Path path = Paths.get(candidate);
			if (Files.isRegularFile(path)) {
				try {
					return new JSONObject(new String(Files.readAllBytes(path), StandardCharsets.UTF_8));
				} catch (IOException | JSONException e) {
					throw new IllegalStateException("cannot read " + path, e);
				}
			}
		}
		throw new IllegalStateException("no data file among " + candidates);
	}

	Backend(JSONObject data) {
		this.data = data;
		String[] names = {"villages", "areas", "categories", "shops", "goods", "banners", "phone_book", "coupons",
				"users", "addresses", "reviews", "posts", "replies", "orders", "panic_orders", "applications", "feedback"};
		for (String name : names) {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			JSONArray array = data.optJSONArray(name);
			for (int i = 0; array != null && i < array.length(); i++) {
				rows.add(array.optJSONObject(i));
			}
			tables.put(name, rows);
		}
		calls.put("/", this::checkVersion);
		calls.put("/app/passport/login", this::login);
		calls.put("/app/passport/liuregister", this::register);
		calls.put("/app/passport/liusendsms", this::sendSms);
		calls.put("/app/passport/liufindpassword", this::findPassword);
		calls.put("/app/ad/index", p -> ok(rows(sorted("banners", "orderby"), "ad_id", "title", "orderby", "photo", "link_url")));
		calls.put("/app/community/community", p -> ok(rows(t("villages"), "community_id", "name", "addr", "lng", "lat")));
		calls.put("/app/community/business", p -> ok(rows(t("areas"), "business_id", "business_name")));
		calls.put("/app/community/phone_book", p -> ok(rows(where("phone_book", "community_id", s(p, "communityid")), "phone_id", "name", "phone")));
		calls.put("/app/data/shopcate", this::shopCategories);
		calls.put("/app/data/shop", this::shops);
		calls.put("/app/data/shop_list", this::shops);
		calls.put("/app/data/shopdetail", this::shopDetail);
		calls.put("/app/data/goods", this::goodsList);
		calls.put("/app/data/detail", this::goodsDetail);
		calls.put("/app/user/liuuseraddr", this::addresses);
		calls.put("/app/user/adduseraddr", this::addAddress);
		calls.put("/app/user/addorder", this::addOrder);
		calls.put("/app/user/orderlist", this::myOrders);
		calls.put("/app/user/dianping", this::reviews);
		calls.put("/app/bbs/bbslist", this::posts);
		calls.put("/app/bbs/detal", this::postDetail);
		calls.put("/app/bbs/add", this::addPost);
		calls.put("/app/bbs/zan", this::like);
		calls.put("/app/user/userbbs", this::myPosts);
		calls.put("/app/reply/index", this::replies);
		calls.put("/app/reply/addreply", this::addReply);
		calls.put("/app/user/publishpanicorder", this::publishPanicOrder);
		calls.put("/app/user/paniclist", this::panicList);
		calls.put("/app/user/panicorder", this::grabPanicOrder);
		calls.put("/app/user/userpaniclist", this::myPanicOrders);
		calls.put("/app/user/security_list", this::myCoupons);
		calls.put("/app/user/get_security_list", this::couponsToClaim);
		calls.put("/app/user/get_security", this::claimCoupon);
		calls.put("/app/shop/shop_apply", this::shopApply);
		calls.put("/app/shop/shopgoods", this::shopGoods);
		calls.put("/app/shop/setshopgoods", this::setShopGoods);
		calls.put("/app/shop/ordershoplist", this::shopOrders);
		calls.put("/app/shop/setorder", this::confirmOrder);
		calls.put("/app/user/shopyuyue", this::shopBalance);
		calls.put("/app/user/edituserinfo", this::editUserInfo);
		calls.put("/app/user/password", this::changePassword);
		calls.put("/app/public/about", p -> ok(data.getString("about")));
		calls.put("/app/public/feedback", this::feedback);
	}

	/** The reply to a call, or null for an unknown path. Paths match case-insensitively. */
	synchronized JSONObject handle(String path, Map<String, String> p, List<BackendStub.Upload> uploads) throws JSONException {
		String key = path.trim().toLowerCase(Locale.ROOT).replaceAll("/+", "/");
		if (key.length() > 1 && key.endsWith("/")) {
			key = key.substring(0, key.length() - 1);
		}
		if (key.equals("/app/upload/upload_img")) {
			return upload(uploads);
		}
		Call call = calls.get(key);
		return call == null ? null : call.reply(p);
	}

	Stored attachment(String path) {
		return attachments.get(path);
	}

	// ---- account ----

	private JSONObject checkVersion(Map<String, String> p) throws JSONException {
		JSONObject v = data.getJSONObject("version");
		return copy(v, "versionNo", "versionName", "downloadUrl").put("status", 1);
	}

	private JSONObject login(Map<String, String> p) throws JSONException {
		JSONObject u = find("users", "account", s(p, "account"));
		if (u == null) {
			return fail("账号不存在");
		}
		if (!u.getString("password").equalsIgnoreCase(s(p, "password"))) {
			return fail("密码错误");
		}
		if (find("villages", "community_id", s(p, "communityid")) != null) {
			u.put("communityid", s(p, "communityid"));
		}
		String token = hex(32);
		sessions.put(token, u.getString("user_id"));
		return ok(copy(u, "user_id", "nickname", "shop_id", "face", "easemob_username", "easemob_password")
				.put("communityid", Integer.parseInt(u.getString("communityid")))
				.put("token", token));
	}

	private JSONObject register(Map<String, String> p) throws JSONException {
		String account = s(p, "account");
		if (find("users", "account", account) != null) {
			return fail("该手机号已注册");
		}
		String code = BackendStub.smsCode(account);
		if (code == null || !code.equals(s(p, "scode"))) {
			return fail("验证码错误");
		}
		if (s(p, "password").isEmpty()) {
			return fail("密码不能为空");
		}
		String community = find("villages", "community_id", s(p, "communityid")) != null
				? s(p, "communityid") : t("villages").get(0).getString("community_id");
		String password = s(p, "password").toLowerCase(Locale.ROOT);
		t("users").add(new JSONObject()
				.put("user_id", nextId("users", "user_id"))
				.put("account", account)
				.put("password", password)
				.put("nickname", s(p, "nickname").isEmpty() ? account : s(p, "nickname"))
				.put("communityid", community)
				.put("shop_id", "0")
				.put("face", "")
				.put("easemob_username", "u" + account)
				.put("easemob_password", password)
				.put("coupons", new JSONArray()));
		BackendStub.clearSms(account);
		return ok("注册成功");
	}

	private JSONObject sendSms(Map<String, String> p) throws JSONException {
		String mobile = s(p, "mobile");
		if (mobile.isEmpty()) {
			return fail("请输入手机号");
		}
		BackendStub.sendSms(mobile, String.format("%06d", random.nextInt(1000000)));
		return ok("验证码已发送");
	}

	private JSONObject findPassword(Map<String, String> p) throws JSONException {
		String account = s(p, "account");
		JSONObject u = find("users", "account", account);
		if (u == null) {
			return fail("账号不存在");
		}
		String code = BackendStub.smsCode(account);
		if (code == null || !code.equals(s(p, "code"))) {
			return fail("验证码错误");
		}
		if (s(p, "password").isEmpty()) {
			return fail("密码不能为空");
		}
		u.put("password", md5(s(p, "password")));
		BackendStub.clearSms(account);
		return ok("密码已重置");
	}

	private JSONObject editUserInfo(Map<String, String> p) throws JSONException {
		JSONObject u = user(p);
		if (u == null) {
			return fail("请先登录");
		}
		if (!s(p, "nickname").isEmpty()) {
			u.put("nickname", s(p, "nickname"));
		}
		if (!s(p, "face").isEmpty()) {
			u.put("face", s(p, "face"));
		}
		return ok("修改成功");
	}

	/** The new password comes as the same MD5 hex as at login. */
	private JSONObject changePassword(Map<String, String> p) throws JSONException {
		JSONObject u = user(p);
		if (u == null) {
			return fail("请先登录");
		}
		if (s(p, "password").isEmpty()) {
			return fail("密码不能为空");
		}
		u.put("password", s(p, "password").toLowerCase(Locale.ROOT));
		return ok("密码修改成功");
	}

	private JSONObject addresses(Map<String, String> p) throws JSONException {
		JSONObject u = user(p);
		if (u == null) {
			return fail("请先登录");
		}
		return ok(rows(where("addresses", "user_id", u.getString("user_id")),
				"addr_id", "name", "area_id", "business_id", "mobile", "addr"));
	}

	private JSONObject addAddress(Map<String, String> p) throws JSONException {
		JSONObject u = user(p);
		if (u == null) {
			return fail("请先登录");
		}
		if (s(p, "name").isEmpty() || s(p, "mobile").isEmpty() || s(p, "addr").isEmpty()) {
			return fail("请填写完整的收货信息");
		}
		t("addresses").add(new JSONObject()
				.put("addr_id", nextId("addresses", "addr_id"))
				.put("user_id", u.getString("user_id"))
				.put("name", s(p, "name"))
				.put("area_id", s(p, "area_id"))
				.put("business_id", s(p, "business_id"))
				.put("mobile", s(p, "mobile"))
				.put("addr", s(p, "addr")));
		return ok("添加成功");
	}

	private JSONObject feedback(Map<String, String> p) throws JSONException {
		if (s(p, "content").isEmpty()) {
			return fail("请填写反馈内容");
		}
		t("feedback").add(new JSONObject().put("contact", s(p, "contact")).put("content", s(p, "content"))
				.put("create_time", now()));
		return ok("感谢您的反馈");
	}

	// ---- shops and goods ----

	private JSONObject shopCategories(Map<String, String> p) throws JSONException {
		JSONObject info = new JSONObject();
		for (JSONObject c : t("categories")) {
			info.put(c.getString("cate_id"), copy(c, "cate_id", "cate_name", "parent_id", "thumbpic_small"));
		}
		return ok(info);
	}

	/** recommend=1, cate_id (a top-level id takes its sub-categories), communityid, sort=hot, page p. */
	private JSONObject shops(Map<String, String> p) throws JSONException {
		if (p.containsKey("uid") && user(p) == null) {
			return fail("请先登录");
		}
		String cate = s(p, "cate_id");
		String community = s(p, "communityid");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject shop : t("shops")) {
			String shopCate = shop.getString("cate_id");
			JSONObject category = find("categories", "cate_id", shopCate);
			boolean inCate = cate.isEmpty() || cate.equals(shopCate)
					|| (category != null && cate.equals(category.getString("parent_id")));
			if (inCate && (community.isEmpty() || community.equals(shop.getString("community_id")))
					&& (!"1".equals(s(p, "recommend")) || shop.optInt("recommend") == 1)) {
				found.add(shop);
			}
		}
		if ("hot".equals(s(p, "sort"))) {
			found.sort(Comparator.comparingInt((JSONObject shop) -> shop.optInt("views")).reversed());
		}
		List<JSONObject> page = page(found, num(s(p, "p"), 1), PAGE_SIZE);
		if (page.isEmpty()) {
			return fail("数据为空");
		}
		JSONArray info = new JSONArray();
		for (JSONObject shop : page) {
			info.put(copy(shop, "shop_id", "shop_name", "photo", "addr", "details", "tags", "cate_id",
					"easemob_username", "price", "lat", "lng").put("score", score(shop)));
		}
		return ok(info);
	}

	private JSONObject shopDetail(Map<String, String> p) throws JSONException {
		JSONObject shop = find("shops", "shop_id", s(p, "shop_id"));
		if (shop == null) {
			return fail("商家不存在");
		}
		shop.put("views", shop.optInt("views") + 1);
		List<JSONObject> reviews = where("reviews", "shop_id", shop.getString("shop_id"));
		int good = 0;
		for (JSONObject r : reviews) {
			if (r.getDouble("score") >= 4) {
				good++;
			}
		}
		return ok(copy(shop, "shop_id", "shop_name", "photo", "logo", "details", "tel", "addr", "lat", "lng",
				"contact", "is_pei")
				.put("score", score(shop))
				.put("haoping", (reviews.isEmpty() ? 100 : good * 100 / reviews.size()) + "%")
				.put("score_num", String.valueOf(reviews.size())));
	}

	/** The mean of the shop's reviews, or its listed score while it has none. */
	private double score(JSONObject shop) throws JSONException {
		List<JSONObject> reviews = where("reviews", "shop_id", shop.getString("shop_id"));
		if (reviews.isEmpty()) {
			return shop.optDouble("score", 5.0);
		}
		double sum = 0;
		for (JSONObject r : reviews) {
			sum += r.getDouble("score");
		}
		return Math.round(sum / reviews.size() * 10) / 10.0;
	}

	private JSONObject goodsList(Map<String, String> p) throws JSONException {
		List<JSONObject> open = new ArrayList<JSONObject>();
		for (JSONObject g : where("goods", "shop_id", s(p, "shop_id"))) {
			if (!"1".equals(g.optString("closed"))) {
				open.add(g);
			}
		}
		return ok(rows(open, "goods_id", "title", "photo", "price", "shop_id"));
	}

	private JSONObject goodsDetail(Map<String, String> p) throws JSONException {
		JSONObject g = find("goods", "goods_id", s(p, "goods_id"));
		if (g == null) {
			return fail("商品不存在");
		}
		g.put("views", String.valueOf(num(g.optString("views"), 0) + 1));
		return ok(copy(g, "goods_id", "price", "photo", "title", "details", "shop_id"));
	}

	private JSONObject reviews(Map<String, String> p) throws JSONException {
		if (user(p) == null) {
			return fail("请先登录");
		}
		List<JSONObject> found = s(p, "shop_id").isEmpty() ? t("reviews") : where("reviews", "shop_id", s(p, "shop_id"));
		JSONArray info = new JSONArray();
		for (JSONObject r : newestFirst(found)) {
			info.put(copy(r, "dianping_id", "shop_id", "user_id", "contents", "cost", "create_time", "score")
					.put("nickname", author(r).optString("nickname")));
		}
		return ok(info);
	}

	// ---- orders ----

	/** With goods: a new unpaid order; with only order_id: the charge of that unpaid order again. */
	private JSONObject addOrder(Map<String, String> p) throws JSONException {
		if (s(p, "goods_id").isEmpty() && !s(p, "order_id").isEmpty()) {
			JSONObject order = find("orders", "order_id", s(p, "order_id"));
			if (order == null) {
				return fail("订单不存在");
			}
			if (order.getInt("status") != 0) {
				return fail("订单已支付");
			}
			return ok(charge(order));
		}
		JSONObject u = user(p);
		if (u == null) {
			return fail("请先登录");
		}
		JSONObject goods = find("goods", "goods_id", s(p, "goods_id"));
		if (goods == null || "1".equals(goods.optString("closed"))) {
			return fail("商品已下架");
		}
		JSONObject addr = find("addresses", "addr_id", s(p, "addr_id"));
		if (addr == null || !addr.getString("user_id").equals(u.getString("user_id"))) {
			return fail("请选择收货地址");
		}
		int count = num(s(p, "num"), 0);
		if (count < 1) {
			return fail("请选择数量");
		}
		String total = s(p, "total_price").isEmpty()
				? String.valueOf(Double.parseDouble(goods.getString("price")) * count) : s(p, "total_price");
		JSONObject order = new JSONObject()
				.put("order_id", nextId("orders", "order_id"))
				.put("user_id", u.getString("user_id"))
				.put("shop_id", goods.getString("shop_id"))
				.put("goods_id", goods.getString("goods_id"))
				.put("addr_id", addr.getString("addr_id"))
				.put("num", String.valueOf(count))
				.put("price", goods.getString("price"))
				.put("total_price", total)
				.put("pay_way", s(p, "pay_way"))
				.put("status", 0)
				.put("create_time", now());
		t("orders").add(order);
		goods.put("sold_num", String.valueOf(num(goods.optString("sold_num"), 0) + count));
		return ok(charge(order));
	}

	/** The payment charge handed to the payment screen. */
	private JSONObject charge(JSONObject order) throws JSONException {
		String[] channels = {"", "alipay", "wx", "upacp", "cod", "offline"};
		int way = num(order.optString("pay_way"), 0);
		JSONObject goods = find("goods", "goods_id", order.getString("goods_id"));
		return new JSONObject()
				.put("id", "ch_" + order.getString("order_id") + "_" + hex(12))
				.put("object", "charge")
				.put("order_no", order.getString("order_id"))
				.put("amount", Math.round(Double.parseDouble(order.getString("total_price")) * 100))
				.put("currency", "cny")
				.put("channel", way >= 1 && way < channels.length ? channels[way] : "")
				.put("subject", goods == null ? "" : goods.getString("title"))
				.put("paid", false)
				.put("created", now());
	}

	private JSONObject myOrders(Map<String, String> p) throws JSONException {
		JSONObject u = user(p);
		if (u == null) {
			return fail("请先登录");
		}
		JSONArray info = new JSONArray();
		for (JSONObject o : newestFirst(where("orders", "user_id", u.getString("user_id")))) {
			JSONObject goods = find("goods", "goods_id", o.getString("goods_id"));
			JSONObject shop = find("shops", "shop_id", o.getString("shop_id"));
			info.put(copy(o, "order_id", "create_time", "total_price", "status")
					.put("num", num(o.getString("num"), 0))
					.put("title", goods.getString("title"))
					.put("photo", goods.getString("photo"))
					.put("shop_name", shop.getString("shop_name")));
		}
		return ok(info);
	}

	/** The orders of the user's shop, optionally of one status. */
	private JSONObject shopOrders(Map<String, String> p) throws JSONException {
		JSONObject u = user(p);
		if (u == null) {
			return fail("请先登录");
		}
		JSONArray info = new JSONArray();
		for (JSONObject o : newestFirst(where("orders", "shop_id", u.getString("shop_id")))) {
			if (!s(p, "status").isEmpty() && !s(p, "status").equals(String.valueOf(o.getInt("status")))) {
				continue;
			}
			JSONObject goods = find("goods", "goods_id", o.getString("goods_id"));
			info.put(new JSONObject()
					.put("order_id", o.getString("order_id"))
					.put("goods_id", o.getString("goods_id"))
					.put("total_price", o.getString("total_price"))
					.put("create_time", String.valueOf(o.getLong("create_time")))
					.put("status", String.valueOf(o.getInt("status")))
					.put("num", o.getString("num"))
					.put("title", goods.getString("title"))
					.put("photo", goods.getString("photo"))
					.put("price", o.getString("price")));
		}
		return info.length() == 0 ? fail("暂时没有列表") : ok(info);
	}

	/** The shop moves its order on to the next status. */
	private JSONObject confirmOrder(Map<String, String> p) throws JSONException {
		JSONObject u = user(p);
		if (u == null) {
			return fail("请先登录");
		}
		JSONObject order = find("orders", "order_id", s(p, "order_id"));
		if (order == null || !order.getString("shop_id").equals(u.getString("shop_id"))) {
			return fail("订单不存在");
		}
		if (order.getInt("status") >= 4) {
			return fail("订单已完成");
		}
		order.put("status", order.getInt("status") + 1);
		return ok("订单已确认");
	}

	/** The shop's takings: the sum of its paid orders. */
	private JSONObject shopBalance(Map<String, String> p) throws JSONException {
		JSONObject u = user(p);
		if (u == null) {
			return fail("请先登录");
		}
		if ("0".equals(u.getString("shop_id"))) {
			return fail("您还不是商家");
		}
		double sum = 0;
		for (JSONObject o : where("orders", "shop_id", u.getString("shop_id"))) {
			if (o.getInt("status") >= 1) {
				sum += Double.parseDouble(o.getString("total_price"));
			}
		}
		return ok(String.format(Locale.ROOT, "%.2f", sum));
	}

	// ---- my shop ----

	private JSONObject shopApply(Map<String, String> p) throws JSONException {
		JSONObject u = user(p);
		if (u == null) {
			return fail("请先登录");
		}
		if (!"0".equals(u.getString("shop_id"))) {
			return fail("您已经是商家了");
		}
		if (find("applications", "user_id", u.getString("user_id")) != null) {
			return fail("您已提交过申请，请等待审核");
		}
		if (s(p, "shop_name").isEmpty() || s(p, "tel").isEmpty()) {
			return fail("请填写店名和电话");
		}
		JSONObject application = new JSONObject().put("apply_id", nextId("applications", "apply_id"))
				.put("user_id", u.getString("user_id")).put("status", "0").put("create_time", now());
		for (String key : new String[] {"shop_name", "addr", "tel", "tags", "contact", "lng_lat", "is_pei", "cate_id", "photo"}) {
			application.put(key, s(p, key));
		}
		t("applications").add(application);
		return ok("申请已提交，请等待审核");
	}

	private JSONObject shopGoods(Map<String, String> p) throws JSONException {
		JSONObject u = user(p);
		if (u == null) {
			return fail("请先登录");
		}
		List<JSONObject> goods = "0".equals(u.getString("shop_id")) ? new ArrayList<JSONObject>()
				: where("goods", "shop_id", u.getString("shop_id"));
		if (goods.isEmpty()) {
			return fail("暂时没有商品");
		}
		JSONObject shop = find("shops", "shop_id", u.getString("shop_id"));
		JSONArray info = new JSONArray();
		for (JSONObject g : goods) {
			info.put(copy(g, "goods_id", "title", "shopcate_id", "area_id", "shop_id", "photo", "price", "sold_num",
					"views", "instructions", "details", "end_date", "closed", "share", "create_time")
					.put("cate_id", shop.getString("cate_id")));
		}
		return ok(info);
	}

	private JSONObject setShopGoods(Map<String, String> p) throws JSONException {
		JSONObject u = user(p);
		if (u == null) {
			return fail("请先登录");
		}
		JSONObject g = find("goods", "goods_id", s(p, "goods_id"));
		if (g == null || !g.getString("shop_id").equals(u.getString("shop_id"))) {
			return fail("商品不存在");
		}
		boolean closed = "1".equals(s(p, "closed"));
		g.put("closed", closed ? "1" : "0");
		return ok(closed ? "已下架" : "已上架");
	}

	// ---- forum ----

	/** The village's posts, newest first, page p of num (10) posts. */
	private JSONObject posts(Map<String, String> p) throws JSONException {
		JSONObject u = user(p);
		if (u == null) {
			return fail("请先登录");
		}
		String community = s(p, "communityid").isEmpty() ? u.getString("communityid") : s(p, "communityid");
		JSONArray info = new JSONArray();
		for (JSONObject post : page(newestFirst(where("posts", "community_id", community)), num(s(p, "p"), 1),
				num(s(p, "num"), 10))) {
			JSONObject author = author(post);
			info.put(copy(post, "post_id", "user_id", "details", "create_time", "title", "img")
					.put("zan_num", post.getJSONArray("zans").length())
					.put("reply_num", String.valueOf(where("replies", "post_id", post.getString("post_id")).size()))
					.put("zan", liked(post, u.getString("user_id")) ? "1" : "0")
					.put("face", author.optString("face"))
					.put("nickname", author.optString("nickname")));
		}
		return ok(info);
	}

	private JSONObject postDetail(Map<String, String> p) throws JSONException {
		if (user(p) == null) {
			return fail("请先登录");
		}
		JSONObject post = find("posts", "post_id", s(p, "post_id"));
		if (post == null) {
			return fail("帖子不存在");
		}
		JSONObject author = author(post);
		return ok(copy(post, "title", "details", "create_time", "user_id", "img")
				.put("face", author.optString("face"))
				.put("nickname", author.optString("nickname")));
	}

	/** title, details, optional img (paths joined by "||") and communityid (else the user's). */
	private JSONObject addPost(Map<String, String> p) throws JSONException {
		JSONObject u = user(p);
		if (u == null) {
			return fail("请先登录");
		}
		if (s(p, "title").isEmpty() || s(p, "details").isEmpty()) {
			return fail("标题和内容不能为空");
		}
		t("posts").add(new JSONObject()
				.put("post_id", nextId("posts", "post_id"))
				.put("user_id", u.getString("user_id"))
				.put("community_id", s(p, "communityid").isEmpty() ? u.getString("communityid") : s(p, "communityid"))
				.put("title", s(p, "title"))
				.put("details", s(p, "details"))
				.put("img", s(p, "img"))
				.put("create_time", now())
				.put("zans", new JSONArray()));
		return ok("发布成功");
	}

	private JSONObject like(Map<String, String> p) throws JSONException {
		JSONObject u = user(p);
		if (u == null) {
			return fail("请先登录");
		}
		JSONObject post = find("posts", "post_id", s(p, "post_id"));
		if (post == null) {
			return fail("帖子不存在");
		}
		if (liked(post, u.getString("user_id"))) {
			return fail("您已经赞过了");
		}
		post.getJSONArray("zans").put(u.getString("user_id"));
		return ok("点赞成功");
	}

	private static boolean liked(JSONObject post, String userId) throws JSONException {
		JSONArray zans = post.getJSONArray("zans");
		for (int i = 0; i < zans.length(); i++) {
			if (userId.equals(zans.getString(i))) {
				return true;
			}
		}
		return false;
	}

	private JSONObject myPosts(Map<String, String> p) throws JSONException {
		JSONObject u = user(p);
		if (u == null) {
			return fail("请先登录");
		}
		JSONArray info = new JSONArray();
		for (JSONObject post : newestFirst(where("posts", "user_id", u.getString("user_id")))) {
			info.put(copy(post, "post_id", "details", "title", "create_time")
					.put("reply_num", String.valueOf(where("replies", "post_id", post.getString("post_id")).size()))
					.put("zan_num", post.getJSONArray("zans").length()));
		}
		return ok(info);
	}

	private JSONObject replies(Map<String, String> p) throws JSONException {
		List<JSONObject> found = new ArrayList<JSONObject>(where("replies", "post_id", s(p, "post_id")));
		found.sort(Comparator.comparingLong((JSONObject r) -> r.optLong("create_time")));
		JSONArray info = new JSONArray();
		for (JSONObject r : found) {
			JSONObject author = author(r);
			info.put(copy(r, "reply_id", "user_id", "contents", "create_time", "post_id")
					.put("face", author.optString("face"))
					.put("nickname", author.optString("nickname")));
		}
		return ok(info);
	}

	private JSONObject addReply(Map<String, String> p) throws JSONException {
		if (find("users", "user_id", s(p, "user_id")) == null) {
			return fail("请先登录");
		}
		if (find("posts", "post_id", s(p, "post_id")) == null) {
			return fail("帖子不存在");
		}
		if (s(p, "contents").isEmpty()) {
			return fail("回复内容不能为空");
		}
		t("replies").add(new JSONObject()
				.put("reply_id", nextId("replies", "reply_id"))
				.put("post_id", s(p, "post_id"))
				.put("user_id", s(p, "user_id"))
				.put("contents", s(p, "contents"))
				.put("create_time", now()));
		return ok("回复成功");
	}

	// ---- voice orders ----

	private JSONObject publishPanicOrder(Map<String, String> p) throws JSONException {
		JSONObject u = user(p);
		if (u == null) {
			return fail("请先登录");
		}
		if (s(p, "video").isEmpty() && s(p, "content").isEmpty()) {
			return fail("订单内容为空");
		}
		long now = now();
		t("panic_orders").add(new JSONObject()
				.put("id", nextId("panic_orders", "id"))
				.put("user_id", u.getString("user_id"))
				.put("content", s(p, "content").isEmpty() ? "语音订单" : s(p, "content"))
				.put("video", s(p, "video"))
				.put("cate_id", s(p, "cate_id"))
				.put("status", "0")
				.put("shop_id", "0")
				.put("panic_time", "0")
				.put("pubdate", now)
				.put("validity_time", now + 1800));
		return ok("下单成功");
	}

	/** Open orders, and those this user's shop took, newest first. */
	private JSONObject panicList(Map<String, String> p) throws JSONException {
		JSONObject u = user(p);
		if (u == null) {
			return fail("请先登录");
		}
		JSONArray info = new JSONArray();
		for (JSONObject o : newestFirst(t("panic_orders"))) {
			String shop = o.getString("shop_id");
			if (shop.equals("0") || (!u.getString("shop_id").equals("0") && shop.equals(u.getString("shop_id")))) {
				JSONObject author = author(o);
				info.put(copy(o, "id", "user_id", "content", "status", "shop_id", "panic_time", "video", "pubdate")
						.put("account", author.optString("account"))
						.put("face", author.optString("face")));
			}
		}
		return ok(info);
	}

	private JSONObject grabPanicOrder(Map<String, String> p) throws JSONException {
		JSONObject u = user(p);
		if (u == null) {
			return fail("请先登录");
		}
		if ("0".equals(u.getString("shop_id")) || !u.getString("shop_id").equals(s(p, "shop_id"))) {
			return fail("您还不是商家");
		}
		JSONObject order = find("panic_orders", "id", s(p, "id"));
		if (order == null) {
			return fail("订单不存在");
		}
		if (!"0".equals(order.getString("shop_id"))) {
			return fail("该订单已被抢");
		}
		order.put("shop_id", u.getString("shop_id")).put("status", "1").put("panic_time", String.valueOf(now()));
		return ok("抢单成功");
	}

	private JSONObject myPanicOrders(Map<String, String> p) throws JSONException {
		JSONObject u = user(p);
		if (u == null) {
			return fail("请先登录");
		}
		return ok(rows(newestFirst(where("panic_orders", "user_id", u.getString("user_id"))),
				"id", "content", "status", "shop_id", "validity_time", "video"));
	}

	// ---- coupons ----

	private JSONObject myCoupons(Map<String, String> p) throws JSONException {
		JSONObject u = user(p);
		if (u == null) {
			return fail("请先登录");
		}
		JSONArray info = new JSONArray();
		JSONArray mine = u.getJSONArray("coupons");
		for (int i = 0; i < mine.length(); i++) {
			JSONObject c = find("coupons", "id", mine.getString(i));
			info.put(copy(c, "id", "title", "amount", "expire_date").put("status", expired(c) ? "0" : "1"));
		}
		return ok(info);
	}

	private JSONObject couponsToClaim(Map<String, String> p) throws JSONException {
		JSONObject u = user(p);
		if (u == null) {
			return fail("请先登录");
		}
		JSONArray info = new JSONArray();
		for (JSONObject c : t("coupons")) {
			if (!expired(c) && !claimed(u, c.getString("id"))) {
				info.put(copy(c, "id", "title", "amount", "expire_date"));
			}
		}
		return ok(info);
	}

	private JSONObject claimCoupon(Map<String, String> p) throws JSONException {
		JSONObject u = user(p);
		if (u == null) {
			return fail("请先登录");
		}
		JSONObject c = find("coupons", "id", s(p, "security_id"));
		if (c == null) {
			return fail("红包不存在");
		}
		if (claimed(u, c.getString("id"))) {
			return fail("您已经领取过了");
		}
		if (expired(c)) {
			return fail("红包已过期");
		}
		u.getJSONArray("coupons").put(c.getString("id"));
		return ok("领取成功");
	}

	private static boolean claimed(JSONObject user, String couponId) throws JSONException {
		JSONArray mine = user.getJSONArray("coupons");
		for (int i = 0; i < mine.length(); i++) {
			if (couponId.equals(mine.getString(i))) {
				return true;
			}
		}
		return false;
	}

	private static boolean expired(JSONObject coupon) throws JSONException {
		return LocalDate.parse(coupon.getString("expire_date")).isBefore(LocalDate.now());
	}

	// ---- uploads ----

	/** Keeps each file part under upload/...; a voice file answers {video: path}, an image {imgurl: path}. */
	private JSONObject upload(List<BackendStub.Upload> uploads) throws JSONException {
		if (uploads.isEmpty()) {
			return fail("没有上传文件");
		}
		JSONArray info = new JSONArray();
		for (BackendStub.Upload f : uploads) {
			String name = f.fileName.toLowerCase(Locale.ROOT);
			String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.') + 1) : "";
			boolean voice = f.contentType.startsWith("audio/")
					|| ext.matches("raw|pcm|amr|mp3|wav|m4a|aac|3gp|ogg|opus")
					|| f.field.toLowerCase(Locale.ROOT).matches(".*(voice|video|audio).*");
			if (!ext.matches("[a-z0-9]{1,5}")) {
				ext = voice ? "raw" : "jpg";
			}
			String path = "upload/" + LocalDate.now() + "/" + (attachments.size() + 1) + "_" + hex(8) + "." + ext;
			String type = f.contentType.isEmpty() || f.contentType.startsWith("application/octet-stream")
					? typeOf(ext) : f.contentType;
			attachments.put(path, new Stored(type, f.data));
			info.put(new JSONObject().put(voice ? "video" : "imgurl", path));
		}
		return ok(info);
	}

	private static String typeOf(String ext) {
		switch (ext) {
			case "jpg":
			case "jpeg":
				return "image/jpeg";
			case "png":
				return "image/png";
			case "gif":
				return "image/gif";
			case "mp3":
				return "audio/mpeg";
			case "amr":
				return "audio/amr";
			case "wav":
				return "audio/wav";
			default:
				return "application/octet-stream";
		}
	}

	// ---- helpers ----

	/** The user whose uid and token the call carries, or null. */
	private JSONObject user(Map<String, String> p) {
		String userId = sessions.get(s(p, "token"));
		return userId != null && userId.equals(s(p, "uid")) ? find("users", "user_id", userId) : null;
	}

	private JSONObject author(JSONObject row) {
		JSONObject u = find("users", "user_id", row.optString("user_id"));
		return u == null ? new JSONObject() : u;
	}

	private List<JSONObject> t(String table) {
		return tables.get(table);
	}

	private JSONObject find(String table, String key, String value) {
		for (JSONObject row : t(table)) {
			if (row.optString(key).equals(value)) {
				return row;
			}
		}
		return null;
	}

	private List<JSONObject> where(String table, String key, String value) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject row : t(table)) {
			if (row.optString(key).equals(value)) {
				found.add(row);
			}
		}
		return found;
	}

	private List<JSONObject> sorted(String table, String key) {
		List<JSONObject> rows = new ArrayList<JSONObject>(t(table));
		rows.sort(Comparator.comparingInt((JSONObject row) -> num(row.optString(key), 0)));
		return rows;
	}

	/** By create_time (or pubdate), newest first; of equal times the later added comes first. */
	private static List<JSONObject> newestFirst(List<JSONObject> rows) {
		List<JSONObject> copy = new ArrayList<JSONObject>(rows);
		Collections.reverse(copy);
		copy.sort(Comparator.comparingLong((JSONObject row) -> row.optLong("create_time", row.optLong("pubdate"))).reversed());
		return copy;
	}

	private static List<JSONObject> page(List<JSONObject> rows, int page, int size) {
		int from = Math.max(page - 1, 0) * size;
		return from >= rows.size() ? new ArrayList<JSONObject>() : rows.subList(from, Math.min(from + size, rows.size()));
	}

	private String nextId(String table, String key) {
		int max = 0;
		for (JSONObject row : t(table)) {
			max = Math.max(max, num(row.optString(key), 0));
		}
		return String.valueOf(max + 1);
	}

	private static JSONObject copy(JSONObject row, String... keys) throws JSONException {
		JSONObject out = new JSONObject();
		for (String key : keys) {
			out.put(key, row.get(key));
		}
		return out;
	}

	private static JSONArray rows(List<JSONObject> rows, String... keys) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject row : rows) {
			out.put(copy(row, keys));
		}
		return out;
	}

	private static JSONObject ok(Object info) throws JSONException {
		return new JSONObject().put("status", 1).put("info", info);
	}

	private static JSONObject fail(String message) throws JSONException {
		return new JSONObject().put("status", 0).put("info", message);
	}

	private static String s(Map<String, String> p, String key) {
		String value = p.get(key);
		return value == null ? "" : value.trim();
	}

	private static int num(String text, int fallback) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** Unix seconds (java.time, so that Robolectric's clock shadow leaves it alone). */
	private static long now() {
		return Instant.now().getEpochSecond();
	}

	private String hex(int length) {
		StringBuilder b = new StringBuilder();
		while (b.length() < length) {
			b.append(Integer.toHexString(random.nextInt(16)));
		}
		return b.toString();
	}

	private static String md5(String text) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				b.append(String.format("%02x", x & 0xff));
			}
			return b.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
