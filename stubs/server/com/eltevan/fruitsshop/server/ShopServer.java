/*
 * Answers the app's shop requests from tables kept in memory. start() builds the method table from
 * TABLE and loads seed.json once. handle() then either serves an uploaded or on-disk image, or
 * reads the form or multipart fields through read() and runs call() under the class lock. call()
 * first runs the methods that have their own logic, some of which break out to the generic table
 * operations. A method neither answers gives null, sent as 404. The tables, confirmPreOrder's
 * saved choices in pre (which order() consumes and clears), the uploads and seq are static and
 * shared.
 */
package com.eltevan.fruitsshop.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * 商城服务器替身 (stand-in for the shop server, which cannot be had): com.sun.net.httpserver on
 * the address that stubs/hosts gives appd.shop.example (127.0.0.1), port 7002. POST /jtvshop/<method>.action (gb2312 form or multipart), GET /jtvshop/images/<file>.
 * Tables live in memory as rows of strings, seeded from stubs/server/seed.json.
 */
public class ShopServer {
	static final String DIR = "stubs/server/", IMG = "http://appd.shop.example:7002/jtvshop/images/";
	static final List<String> META = Arrays.asList("devicetype", "version", "os", "deviceid", "timestamp", "key", "start", "limit", "cacheType", "mywarehouse", "files");
	static final String DONE = "出货完成", CANCEL = "订单取消";
	static Map<String, List<Map<String, String>>> db = new HashMap<>();
	static Map<String, String[]> spec = new HashMap<>();
	static Map<String, Map<String, String>> pre = new HashMap<>();
	static Map<String, byte[]> uploads = new HashMap<>();
	static int seq = 10000;
	static HttpServer server;

	/**
	 * 方法表: method op table args. op L lists the rows that match every filter (R newest first), O
	 * also puts the first row's fields at the top, A adds a row (args: id column, col:value), M
	 * changes the rows whose first arg matches, D deletes the matching rows, K only answers success.
	 * Filters: p (column p equals param p), p=c (column c equals param p), p~c (column c contains
	 * param p), c:v|w (column c is v or w), c!v|w (column c is neither); ?p: an empty p filters nothing.
	 */
	static final String TABLE = "searchScrollContent L content kind:scroll\n"
			+ "searchPanelContent L content kind:panel\n"
			+ "searchBlockContent L content kind:block\n"
			+ "searchSuperSaleBlockContent L content kind:super\n"
			+ "searchGuoquanTopContent L content kind:guoquan\n"
			+ "searchShopsContent L content kind:shops\n"
			+ "searchHomeContentList L content kind:home|scroll\n"
			+ "searchHomeContentDetail O content orderid\n"
			+ "searchHomeSalenoInfoList L product ?orderid=contentid\n"
			+ "searchSalenoInfoListBySaleno L product saleno\n"
			+ "searchSalenoInfoListBySalename L product salename~salename\n"
			+ "searchSalenoInfoListByLclass L product ?classcode keyword~salename\n"
			+ "searchSalenoInfoDetail O product saleno\n"
			+ "searchLargeClassList L lclass\n"
			+ "searchParaContent O para paracode\n"
			+ "searchTelephone O para paracode\n"
			+ "searchTelephone_Buy O para paracode:TELEPHONE\n"
			+ "searchSrDeposit L para paracode:DEPOSIT\n"
			+ "searchAddressList_level2 L region level:2\n"
			+ "searchAddressList_level3 L region level:3 zipcode=parent\n"
			+ "searchAddressList_level4 L region level:4 zipcode=parent\n"
			+ "searchAddressList_level5 L region level:5 zipcode=parent\n"
			+ "searchAddressList_level6 L region level:6 zipcode=parent\n"
			+ "searchDeliveryAddressList L address customerid\n"
			+ "searchAddressInfo O customer customerid\n"
			+ "searchCustomerInfo O customer customerid\n"
			+ "searchCustomerCardList2 L cart customerid kind:shop\n"
			+ "searchCustomerCardList3 L cart customerid kind:user\n"
			+ "searchCustomerCardList L cart customerid\n"
			+ "deletePreOrder D cart orderid kind:shop\n"
			+ "deleteUserPreOrder D cart orderid itemid\n"
			+ "removeShopCard D cart customerid kind:shop\n"
			+ "removeUserCard D cart customerid kind:user\n"
			+ "searchMyOrderList R orders customerid orderstatus!出货完成|订单取消\n"
			+ "searchMyOrderList_Finish R orders customerid orderstatus:出货完成\n"
			+ "searchMyOrderList_Cancel R orders customerid orderstatus:订单取消\n"
			+ "searchOrderDetail L orders orderid\n"
			+ "searchSendOrderBySr L orders srid deliverymode:1003 co_orderstatus:出货指示|等待收货\n"
			+ "searchShipFinishOrderBySr L orders srid deliverymode:1003 co_orderstatus:出货进行中\n"
			+ "searchFinishOrderBySr L orders srid deliverymode:1003 co_orderstatus:配送确认\n"
			+ "searchHomeDeliveryOrder L orders mywarehouse=warehouseid deliverymode:1004 orderstatus:订单受理\n"
			+ "searchFinishHomeDeliveryOrder L orders mywarehouse=warehouseid deliverymode:1004 orderstatus:出货完成\n"
			+ "searchCanOrderBySrWarehouse L orders mywarehouse=warehouseid deliverymode:1005 sr: orderstatus:订单受理\n"
			+ "searchSendOrderBySrWarehouse L orders srid deliverymode:1005 co_orderstatus:出货指示|等待收货|出货进行中\n"
			+ "searchFinishOrderBySrWarehouse L orders srid deliverymode:1005 co_orderstatus:配送确认\n"
			+ "searchOrderPayInfo L orders orderid\n"
			+ "searchRouteList R route orderid\n"
			+ "addRouteRequest A route deliveryorderid memo:已提交物流查询\n"
			+ "searchDeliverInfo L sr customerid\n"
			+ "searchSrPos L sr srid\n"
			+ "searchSrWarehouseBalance L sr srid\n"
			+ "updateSrPos M sr srid\n"
			+ "setOrdertaking M sr customerid\n"
			+ "searchDeliveryModeList L deliverymode\n"
			+ "searchCartypeList L cartype\n"
			+ "searchBanknameList L bankname\n"
			+ "searchWarehouseList L warehouse\n"
			+ "searchWarehouseBankList L srbank srid\n"
			+ "delSrBank D srbank srbankid\n"
			+ "searchWarehouseIncomeList L income srid\n"
			+ "searchWarehouseWithDrawList L withdraw srid\n"
			+ "searchDepositList R deposit customerid\n"
			+ "searchCommentBySr L srcomment srid\n"
			+ "searchBonusList L bonus customerid\n"
			+ "get_discount_list L coupon customerid\n"
			+ "searchCouponrule L couponrule\n"
			+ "searchCommentList R comment parentid:0\n"
			+ "searchCommentDetail L comment commentid\n"
			+ "searchSubCommentList L comment commentid=parentid\n"
			+ "deleteComment D comment commentid\n"
			+ "searchOrderCommentListBySaleno L ordercomment saleno\n"
			+ "searchOrderServicesList L services srid\n"
			+ "addFeedback A feedback feedbackid\n"
			+ "deleteUserAddress D address addressid\n"
			+ "modCustomer M customer telephone\n"
			+ "bindUser K\n";

	/** Starts the server once per JVM (seeding the tables the first time); later calls do nothing. */
	public static synchronized void start() {
		if (server != null)
			return;
		try {
			if (spec.isEmpty())
				seed();
			server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("appd.shop.example"), 7002), 0);
			server.createContext("/jtvshop/", ShopServer::handle);
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r);
				t.setDaemon(true);
				return t;
			}));
			server.start();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Takes the server away (the tables stay), as when it cannot be reached. */
	public static synchronized void stop() {
		server.stop(0);
		server = null;
	}

	static void seed() throws IOException {
		for (String l : TABLE.split("\n")) {
			String[] w = l.split(" ");
			spec.put(w[0], Arrays.copyOfRange(w, 1, w.length));
		}
		JSONObject seed = (JSONObject) JSONValue.parse(new InputStreamReader(new FileInputStream(DIR + "seed.json"), "UTF-8"));
		for (Object t : seed.keySet()) {
			List<?> lines = (List<?>) seed.get(t);
			String[] cols = lines.get(0).toString().split("\\|");
			for (Object line : lines.subList(1, lines.size())) {
				String[] v = line.toString().split("\\|", -1);
				Map<String, String> row = new LinkedHashMap<>();
				for (int i = 0; i < cols.length; i++)
					row.put(cols[i], i < v.length ? v[i].replaceAll("@(\\w+\\.png)?", IMG + "$1") : "");
				table(t.toString()).add(row);
			}
		}
	}

	static void handle(HttpExchange x) throws IOException {
		String p = x.getRequestURI().getPath().substring(9);
		byte[] out;
		if (p.startsWith("images/")) {
			out = uploads.get(p.substring(7));
			File f = new File(DIR + p);
			if (out == null && f.isFile())
				out = Files.readAllBytes(f.toPath());
		} else {
			String r;
			Map<String, String> q = read(x);
			synchronized (ShopServer.class) {
				try {
					r = call(p.replace(".action", ""), q);
				} catch (RuntimeException e) {
					r = fail(e.toString());
				}
			}
			StringBuilder b = new StringBuilder();
			for (char c : (r == null ? "" : r).toCharArray())
				b.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
			out = r == null ? null : b.toString().getBytes("UTF-8");
			x.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		}
		x.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
		if (out != null)
			x.getResponseBody().write(out);
		x.close();
	}

	/** The request's fields: a gb2312 form, or multipart whose files are kept as images/upN.jpg in "files". */
	static Map<String, String> read(HttpExchange x) throws IOException {
		InputStream in = x.getRequestBody();
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			bo.write(buf, 0, n);
		String s = new String(bo.toByteArray(), "ISO-8859-1"), ct = x.getRequestHeaders().getFirst("Content-Type");
		Map<String, String> q = new HashMap<>();
		if (ct != null && ct.startsWith("multipart/")) {
			String bd = ct.replaceAll(".*boundary=\"?([^\";]+).*", "$1");
			for (String part : s.split(Pattern.quote("--" + bd))) {
				int h = part.indexOf("\r\n\r\n");
				if (h < 0)
					continue;
				String head = part.substring(0, h), name = head.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
				byte[] body = part.substring(h + 4, part.length() - 2).getBytes("ISO-8859-1");
				if (head.contains("filename=")) {
					String id = "up" + ++seq + ".jpg";
					uploads.put(id, body);
					q.merge("files", id, (a, c) -> a + "," + c);
				} else
					q.put(name, new String(body, "UTF-8"));
			}
		} else
			for (String kv : s.split("&"))
				if (kv.indexOf('=') > 0)
					q.put(URLDecoder.decode(kv.substring(0, kv.indexOf('=')), "GBK"), URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), "GBK"));
		return q;
	}

	static List<Map<String, String>> table(String t) {
		return db.computeIfAbsent(t, k -> new ArrayList<>());
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static double num(String s) {
		try {
			return Double.parseDouble(s);
		} catch (Exception e) {
			return 0;
		}
	}

	static String money(double d) {
		return String.format("%.2f", d);
	}

	/** 各行单价乘数量之和 (购物车或订单的行) */
	static double total(List<Map<String, String>> lines) {
		double t = 0;
		for (Map<String, String> l : lines)
			t += num(l.get("orderamount")) * num(l.get("orderqty"));
		return t;
	}

	/** 运费: 自提 (1004) 或满 99 元免运费, 否则 10 元 */
	static double carriage(String mode, double amount) {
		return "1004".equals(mode) || amount >= 99 ? 0 : 10;
	}

	static boolean match(Map<String, String> row, String f, Map<String, String> q) {
		boolean opt = f.startsWith("?");
		f = f.substring(opt ? 1 : 0);
		int k = f.replaceAll("[=~:!].*", "").length();
		char op = k < f.length() ? f.charAt(k) : '=';
		String a = f.substring(0, k), b = k < f.length() ? f.substring(k + 1) : a;
		if (op == ':' || op == '!')
			return Arrays.asList(b.split("\\|")).contains(row.getOrDefault(a, "")) == (op == ':');
		String v = q.getOrDefault(a, ""), c = row.getOrDefault(b, "");
		return opt && v.isEmpty() || (op == '~' ? c.contains(v) : c.equals(v));
	}

	static List<Map<String, String>> find(String t, Map<String, String> q, String... f) {
		List<Map<String, String>> r = new ArrayList<>();
		rows: for (Map<String, String> row : table(t)) {
			for (String x : f)
				if (!match(row, x, q))
					continue rows;
			r.add(row);
		}
		return r;
	}

	static Map<String, String> one(String t, String col, String v) {
		for (Map<String, String> row : table(t))
			if (v != null && v.equals(row.get(col)))
				return row;
		return null;
	}

	static String json(Object... kv) {
		Map<String, Object> o = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			o.put(kv[i].toString(), kv[i + 1]);
		return JSONValue.toJSONString(o);
	}

	static String ok(String msg, Object... kv) {
		List<Object> a = new ArrayList<>(Arrays.asList(kv));
		a.addAll(Arrays.asList("success", "true", "msg", msg));
		return json(a.toArray());
	}

	static String fail(String msg) {
		return json("success", "false", "msg", msg);
	}

	/** A list reply: rows start..start+limit under "root" (limit 10 when only start is given). */
	static String list(List<Map<String, String>> r, Map<String, String> q, boolean top) {
		int st = (int) num(q.get("start")), n = q.containsKey("limit") ? (int) num(q.get("limit")) : q.containsKey("start") ? 10 : r.size();
		Map<String, Object> o = new LinkedHashMap<>();
		if (top && !r.isEmpty())
			o.putAll(r.get(0));
		o.put("root", r.subList(Math.min(st, r.size()), Math.min(st + n, r.size())));
		o.put("totalCount", "" + r.size());
		return JSONValue.toJSONString(o);
	}

	static Map<String, String> add(String t, String id, Map<String, String> q) {
		Map<String, String> row = new LinkedHashMap<>(q);
		row.keySet().removeAll(META);
		if (!"-".equals(id))
			row.put(id, "" + ++seq);
		row.putIfAbsent("createddate", now());
		table(t).add(row);
		return row;
	}

	static void set(Map<String, String> row, String[] a, int from) {
		for (int i = from; i < a.length; i++)
			row.put(a[i].split(":")[0], a[i].split(":", 2)[1]);
	}

	static String call(String m, Map<String, String> q) {
		String c = q.getOrDefault("customerid", ""), sr = q.getOrDefault("srid", "");
		Map<String, String> cu = one("customer", "customerid", c), me = one("sr", "srid", sr), r;
		if (me != null)
			q.put("mywarehouse", me.get("warehouseid"));
		switch (m) {
		case "chkMobileLogin": // 登录: 密码须与存储的一致
			cu = one("customer", "telephone", q.get("username"));
			if (cu == null || !(cu.get("password").equals(q.get("password")) || q.containsKey("logintype") && !q.containsKey("password")))
				return fail("手机号或密码错误");
			for (String k : "channelid baiduuserid".split(" ")) // 推送通道: 推给该用户的消息发到这里
				if (q.containsKey(k))
					cu.put(k, q.get(k));
			return login(cu);
		case "modPassword":
			cu = one("customer", "telephone", q.get("telephone"));
			if (cu == null || !cu.get("password").equals(q.get("password")))
				return fail("原密码错误");
			cu.put("password", q.get("newpassword"));
			return ok("密码已修改");
		case "addCustomer": // 注册
			if (one("customer", "telephone", q.get("telephone")) != null)
				return fail("该手机号已注册");
			r = add("customer", "customerid", q);
			for (String k : "usertype:1000 bonusbalance:0 deliveryaddressid:1999999999 headimg:".split(" "))
				r.putIfAbsent(k.split(":")[0], k.split(":", 2)[1]);
			r.putIfAbsent("customer", r.get("telephone"));
			return login(r);
		case "checkExistsTelephone":
			return one("customer", "telephone", q.get("telephone")) != null ? ok("该手机号已注册") : fail("该手机号未注册");
		case "addPreOrder":
		case "addUserPreOrder":
			return addCart(m.equals("addPreOrder") ? "shop" : "user", q);
		case "confirmPreOrder": // 确认订单: 记下配送方式等, 算出所结算的购物车 (ispreorder Y: 批发) 的金额
			List<Map<String, String>> cart = find("cart", q, "customerid", "kind:" + ("Y".equals(q.get("ispreorder")) ? "shop" : "user"));
			if (cart.isEmpty())
				return fail("购物车为空");
			pre.put(c, q);
			double amount = total(cart), carriage = carriage(q.get("deliverymode"), amount);
			return ok("", "orderid", cart.get(0).get("orderid"), "orderamount", money(amount), "carriage", "" + (int) carriage, "payamount", money(amount + carriage));
		case "addOrder":
		case "saveOrder":
		case "saveOrderByPos": // 商铺预订单: 由预订单号找到顾客
			r = one("cart", "orderid", q.get("orderid"));
			boolean shop = m.equals("saveOrderByPos");
			return order(shop && r != null ? r.get("customerid") : c, q, shop ? "shop" : "user");
		case "orderCancel":
			for (Map<String, String> l : find("orders", q, "orderid"))
				if (!"订单受理".equals(l.get("orderstatus")))
					return fail("订单已在配送或已取消");
			return move(q, "orderstatus:" + CANCEL, "co_orderstatus:" + CANCEL);
		case "changePaymentType": // 刷卡时 postype 1001 (POS机)
			return move(q, "paymenttype:" + q.get("newpaymenttype"), "postype:" + ("1003".equals(q.get("newpaymenttype")) ? "1001" : ""));
		case "addRouteRequest": // 每单只记一次查询
			if (!find("route", q, "orderid").isEmpty())
				return ok("已提交物流查询");
			break;
		case "assignOrder": // 接单
			for (Map<String, String> l : find("orders", q, "orderid"))
				if (l.get("srid").isEmpty() ? !"订单受理".equals(l.get("orderstatus")) : !l.get("srid").equals(sr))
					return fail("订单已被他人抢走或已取消");
			return move(q, "srid:" + sr, "sr:" + sr, "orderstatus:出货指示", "co_orderstatus:出货指示");
		case "orderReject":
			return move(q, "warehouseid:", "srid:", "sr:", "co_orderstatus:");
		case "pickupOrder":
			return move(q, "orderstatus:等待收货", "co_orderstatus:等待收货");
		case "shippingOrder":
			return move(q, "orderstatus:出货进行中", "co_orderstatus:出货进行中");
		case "homeDelivery":
		case "deliveryConfirm": // 送达: 货到付款收讫, 订单完成, 服务费记入配送员余额
			List<Map<String, String>> ls = find("orders", q, "orderid");
			if (ls.isEmpty())
				return fail("订单不存在");
			Map<String, String> s = ls.get(0).get("srid").isEmpty() ? me : one("sr", "srid", ls.get(0).get("srid"));
			if (s == null || DONE.equals(ls.get(0).get("orderstatus")) || CANCEL.equals(ls.get(0).get("orderstatus")))
				return fail("订单不能完成");
			double total = total(ls);
			String fee = money(Math.max(5, total * 0.1));
			s.put("balance", money(num(s.get("balance")) + num(fee)));
			s.put("commisiontotal", money(num(s.get("commisiontotal")) + num(fee)));
			Map<String, String> in = new HashMap<>();
			in.put("orderid", ls.get(0).get("orderid"));
			in.put("srid", s.get("srid"));
			in.put("servicecharge", fee);
			in.put("orderamount", money(total));
			add("income", "-", in);
			ledger(s, fee, "配送佣金 订单" + in.get("orderid"));
			return move(q, "srid:" + s.get("srid"), "sr:" + s.get("srid"), "orderstatus:" + DONE, "co_orderstatus:配送确认", "paymentstatus:3205");
		case "withDraw": // 提现: 余额须足够
			s = one("sr", "srid", sr);
			double a = num(q.get("amount"));
			if (s == null || a <= 0 || a > num(s.get("balance")))
				return fail("余额不足");
			s.put("balance", money(num(s.get("balance")) - a));
			r = add("withdraw", "withdrawid", q);
			r.put("withdrawstatus", "1000");
			r.put("paydate", now());
			ledger(s, money(-a), "提现");
			return ok("提现申请已提交", "balance", s.get("balance"));
		case "addSrBank":
			s = one("sr", "srid", sr);
			add("srbank", "srbankid", q).put("warehouseid", s == null ? "" : s.get("warehouseid"));
			return ok("添加成功");
		case "searchDeliverInfo": // 今日收入: 当天的服务费
			for (Map<String, String> x : table("sr")) {
				double d = 0;
				for (Map<String, String> y : table("income"))
					if (x.get("srid").equals(y.get("srid")) && y.get("createddate").startsWith(now().substring(0, 10)))
						d += num(y.get("servicecharge"));
				x.put("todaydeposit", money(d));
			}
			break;
		case "searchOrdertaking":
			s = one("sr", "customerid", c);
			return json("Ordertaking", s == null ? "" : s.get("ordertaking"));
		case "addDeliverComment":
			add("srcomment", "commentid", q);
			move(q, "issrcomment:Y");
			return ok("评价成功");
		case "addCommentLikes":
			r = one("comment", "commentid", q.get("commentid"));
			if (r == null)
				return fail("评论不存在");
			r.put("likes", "" + ((int) num(r.get("likes")) + 1));
			return ok("点赞成功", "likes", r.get("likes"));
		case "addComment": // 发帖或回复 (upload)
			String pid = q.getOrDefault("commentid", "");
			r = add("comment", "commentid", q);
			r.put("parentid", pid.isEmpty() ? "0" : pid);
			named(r, cu);
			r.put("likes", "0");
			r.put("commentdate", now());
			pictures(r, q);
			return ok("发送成功");
		case "addOrderComment": // 评价商品 (upload)
			r = add("ordercomment", "commentid", q);
			named(r, cu);
			r.put("commentdate", now());
			pictures(r, q);
			for (Map<String, String> l : find("orders", q, "orderid", "?itemid", "?saleno"))
				l.put("iscomment", "Y");
			return ok("评价成功");
		case "addOrderServices": // 售后 (upload)
			add("services", "serviceid", q).put("imageurl", q.getOrDefault("files", ""));
			move(q, "isservices:Y");
			return ok("售后申请已提交");
		case "regSrInfo": // 申请成为配送员 (upload), 待审核
			table("sr").removeIf(x -> c.equals(x.get("customerid")));
			r = add("sr", "srid", q);
			for (String k : "deliverstatus:1000 checkmemo:资料审核中 balance:0.00 commisiontotal:0.00 todaydeposit:0.00 ordertaking:1001 warehouseid: longitude: latitude:".split(" "))
				r.put(k.split(":")[0], k.split(":", 2)[1]);
			return ok("申请已提交, 请等待审核", "srid", r.get("srid"));
		case "modHeadImg": // 头像 (upload)
			if (cu == null)
				return fail("用户不存在");
			cu.put("headimg", IMG + q.getOrDefault("files", ""));
			return ok("上传成功", "prof_img_info", cu.get("headimg"));
		case "addAddress":
		case "addAddressByPos":
			r = add("address", "addressid", q);
			r.put("zipcode", zipcode(r));
			r.put("addressname", r.getOrDefault("district", "") + r.getOrDefault("address", ""));
			if (yes(q.get("isdefault")) || cu != null && "1999999999".equals(cu.get("deliveryaddressid")))
				defaultAddress(cu, r);
			return ok("地址已保存", "addressid", r.get("addressid"), "zipcode", r.get("zipcode"));
		case "modAddress":
		case "modAddressByPos":
			r = one("address", "addressid", q.get("addressid"));
			if (r == null)
				return fail("地址不存在");
			r.putAll(q);
			r.keySet().removeAll(META);
			r.put("zipcode", zipcode(r));
			r.put("addressname", r.getOrDefault("district", "") + r.getOrDefault("address", ""));
			if (yes(q.get("isdefault")))
				defaultAddress(one("customer", "customerid", r.get("customerid")), r);
			return ok("地址已修改", "addressid", r.get("addressid"), "zipcode", r.get("zipcode"));
		case "modDeliveryAddressid":
			r = one("address", "addressid", q.get("addressid"));
			if (cu == null || r == null)
				return fail("地址不存在");
			defaultAddress(cu, r);
			return ok("默认地址已设置");
		case "checkZipcodeAllowSr":
		case "checkZipcodeBySr": // 邮编是否在配送范围内
			s = one("sr", "srid", sr);
			for (Map<String, String> w : table("warehouse"))
				if ((s == null || w.get("warehouseid").equals(s.get("warehouseid"))) && q.get("zipcode") != null
						&& Arrays.asList(w.get("zipcode").split(",")).contains(q.get("zipcode")))
					return ok("在配送范围内", "warehouseid", w.get("warehouseid"));
			return fail("该地址不在配送范围内");
		case "searchSharePara":
			r = new LinkedHashMap<>(one("para", "paracode", "SHARE"));
			Map<String, String> p = one("product", "saleno", q.get("saleno"));
			if (p != null) {
				r.put("share_title", p.get("salename"));
				r.put("share_imageurl", p.get("imageurl"));
				r.put("share_link", r.get("share_link") + "?saleno=" + p.get("saleno"));
			}
			return list(Arrays.asList(r), q, true);
		case "searchSalenoInfoList": // 排行: type 1001 按销量, 1002 按价格 (sorttype 0 升序, 1 降序), 其他按编号
			List<Map<String, String>> pr = find("product", q);
			String t = q.getOrDefault("type", ""), st = q.getOrDefault("sorttype", "0");
			if (!t.equals("1000"))
				pr.sort(Comparator.comparingDouble(x -> t.equals("1001") ? -num(x.get("salenum")) : (st.equals("1") ? -1 : 1) * num(x.get("price"))));
			return list(pr, page(q), false);
		case "searchHotSalenoInfoList2": // 热销商品, 或按关键字查全部商品
			return list(find("product", q, q.containsKey("searchword") ? "searchword~salename" : "hot:Y"), q, false);
		case "searchOrderCommentListBySaleno":
			page(q);
			break;
		case "searchCommentList":
		case "searchCommentDetail": // 回复数
			for (Map<String, String> x : table("comment"))
				x.put("subcomments", "" + find("comment", Collections.singletonMap("p", x.get("commentid")), "p=parentid").size());
			break;
		case "sendCustomerPwd": // 找回密码: 密码以短信发给已注册的手机号
			r = one("customer", "telephone", q.get("telephone"));
			return r != null ? sms(r.get("telephone"), "您的密码是" + r.get("password")) : fail("该手机号未注册");
		case "addSmsVerifyCode": // 验证码短信
			add("sms", "smsid", q);
			return sms(q.get("Telephone"), "您的验证码是" + q.get("verifyCode"));
		case "deleteUserAddress": // 删除默认地址: 顾客不再有默认地址
			if (cu != null && q.getOrDefault("addressid", "").equals(cu.get("deliveryaddressid"))) {
				cu.put("deliveryaddressid", "1999999999");
				cu.put("deliveryaddressname", "");
			}
			break;
		case "userLogOut": // 退出登录: 推送不再发到这台手机
			if (cu == null)
				return fail("用户不存在");
			cu.put("channelid", "");
			return ok("已退出登录");
		}
		String[] a = spec.get(m);
		if (a == null)
			return null;
		String[] f = Arrays.copyOfRange(a, Math.min(2, a.length), a.length);
		switch (a[0]) {
		case "R":
			List<Map<String, String>> l = find(a[1], q, f);
			l.sort(Comparator.comparing((Map<String, String> x) -> x.getOrDefault("commentdate", x.get("createddate"))).reversed());
			return list(l, q, false);
		case "O":
		case "L":
			return list(find(a[1], q, f), q, a[0].equals("O"));
		case "A":
			r = add(a[1], a[2], q);
			set(r, a, 3);
			return ok("添加成功", a[2], r.get(a[2]));
		case "M":
			List<Map<String, String>> rows = find(a[1], q, a[2]);
			if (rows.isEmpty() || q.getOrDefault(a[2], "").isEmpty())
				return fail("记录不存在");
			for (Map<String, String> row : rows)
				for (String k : q.keySet())
					if (!META.contains(k))
						row.put(k, q.get(k));
			return ok("修改成功");
		case "D":
			int n = table(a[1]).size();
			table(a[1]).removeAll(find(a[1], q, f));
			return n > table(a[1]).size() ? ok("删除成功") : fail("记录不存在");
		}
		return ok("操作成功");
	}

	/** start is a page number here. */
	static Map<String, String> page(Map<String, String> q) {
		q.put("start", "" + (int) (num(q.get("start")) * num(q.getOrDefault("limit", "10"))));
		return q;
	}

	/** 短信网关的替身: 短信打印在控制台上 */
	static String sms(String phone, String text) {
		System.out.println("sms: " + phone + " " + text);
		return ok("短信已发送");
	}

	static boolean yes(String v) {
		return Arrays.asList("1", "Y", "true").contains(v);
	}

	static String login(Map<String, String> cu) {
		Map<String, Object> o = new LinkedHashMap<>(cu);
		o.remove("password");
		Map<String, String> s = one("sr", "customerid", cu.get("customerid"));
		for (String k : "srid warehouseid deliverstatus delivertype identifyid".split(" "))
			o.put(k, s == null ? "" : s.get(k));
		o.put("success", "true");
		o.put("msg", "登录成功");
		return JSONValue.toJSONString(o);
	}

	static void named(Map<String, String> r, Map<String, String> cu) {
		r.put("customer", cu == null ? "" : cu.get("customer"));
		r.put("headimg", cu == null ? "" : cu.get("headimg"));
	}

	/** Uploaded pictures: list (names under FEEDBACK_IMAGEURL), type 1 when there are any. */
	static void pictures(Map<String, String> r, Map<String, String> q) {
		r.put("list", q.getOrDefault("files", ""));
		r.put("type", r.get("list").isEmpty() ? "0" : "1");
	}

	static void defaultAddress(Map<String, String> cu, Map<String, String> ad) {
		if (cu == null)
			return;
		cu.put("deliveryaddressid", ad.get("addressid"));
		cu.put("deliveryaddressname", ad.get("addressname"));
	}

	/** The deepest region whose name the address names, else the one given. */
	static String zipcode(Map<String, String> ad) {
		String z = ad.getOrDefault("zipcode", ""), text = ad.getOrDefault("district", "") + ad.getOrDefault("address", "");
		int lv = 0;
		for (Map<String, String> g : table("region"))
			if (text.contains(g.get("addressname")) && num(g.get("level")) > lv) {
				lv = (int) num(g.get("level"));
				z = g.get("zipcode");
			}
		return z;
	}

	/** 配送员的资金明细 (searchDepositList) */
	static void ledger(Map<String, String> s, String amount, String memo) {
		Map<String, String> r = new HashMap<>();
		r.put("customerid", s.get("customerid"));
		r.put("amount", amount);
		r.put("memo", memo);
		add("deposit", "depositmxid", r);
	}

	/** Sets columns (col:value) on every line of the request's order. */
	static String move(Map<String, String> q, String... sets) {
		List<Map<String, String>> ls = find("orders", q, "orderid");
		if (ls.isEmpty())
			return fail("订单不存在");
		for (Map<String, String> l : ls)
			set(l, sets, 0);
		return ok("操作成功");
	}

	/** 加入购物车: saleno, num (may be negative), price; comma lists add several at once. */
	static String addCart(String kind, Map<String, String> q) {
		String c = q.getOrDefault("customerid", "");
		if (c.isEmpty())
			return fail("请先登录");
		String[] sn = q.getOrDefault("saleno", "").split(","), nu = q.getOrDefault("num", "1").split(","), pc = q.getOrDefault("price", "").split(",");
		for (int i = 0; i < sn.length; i++) {
			Map<String, String> p = one("product", "saleno", sn[i]), l = null;
			if (p == null)
				return fail("商品不存在");
			for (Map<String, String> x : table("cart"))
				if (c.equals(x.get("customerid")) && kind.equals(x.get("kind")) && sn[i].equals(x.get("saleno")))
					l = x;
			if (l == null) {
				l = new LinkedHashMap<>();
				for (String k : "saleno salename imageurl".split(" "))
					l.put(k, p.get(k));
				l.put("customerid", c);
				l.put("kind", kind);
				l.put("orderid", kind.equals("shop") ? "S" + (seq + 1) : "P" + c);
				l.put("itemid", "" + ++seq);
				l.put("orderqty", "0");
				l.put("orderamount", i < pc.length && !pc[i].isEmpty() ? pc[i] : p.get("price"));
				table("cart").add(l);
			}
			int qty = (int) num(l.get("orderqty")) + (int) num(i < nu.length ? nu[i] : "1");
			l.put("orderqty", "" + qty);
			if (qty <= 0)
				table("cart").remove(l);
		}
		return ok("已加入购物车");
	}

	/** 下单: the customer's cart becomes an order (cash on delivery, unpaid), with what confirmPreOrder chose. */
	static String order(String c, Map<String, String> q, String kind) {
		q.put("customerid", c);
		List<Map<String, String>> cart = find("cart", q, "customerid", "kind:" + kind);
		if (c.isEmpty() || cart.isEmpty())
			return fail("购物车为空");
		Map<String, String> o = new HashMap<>(pre.getOrDefault(c, new HashMap<>()));
		for (String k : q.keySet())
			if (!q.get(k).isEmpty())
				o.put(k, q.get(k));
		Map<String, String> ad = one("address", "addressid", o.get("addressid")), w = one("warehouse", "warehouseid", o.get("warehouseid"));
		String mode = o.getOrDefault("deliverymode", "1003"), id = "" + ++seq;
		double amount = total(cart), carriage = carriage(mode, amount);
		// 优惠券: 顾客自己的券, 抵扣不超过券面值, 用后作废
		Map<String, String> cp = one("coupon", "couponnumber", o.get("discountno"));
		double off = cp != null && c.equals(cp.get("customerid")) ? Math.min(Math.min(num(o.get("discountbalance")), num(cp.get("discountvalue"))), amount + carriage) : 0;
		if (off > 0)
			table("coupon").remove(cp);
		double left = off;
		int i = 0;
		for (Map<String, String> l : cart) {
			Map<String, String> r = new LinkedHashMap<>();
			double line = num(l.get("orderamount")) * num(l.get("orderqty")) + (i == 0 ? carriage : 0), d = Math.min(left, line);
			line -= d;
			left -= d;
			for (String k : "saleno salename imageurl orderqty".split(" "))
				r.put(k, l.get(k));
			for (String k : "consignee contactnumber address longitude latitude".split(" "))
				r.put(k, ad == null ? "" : ad.getOrDefault(k, ""));
			r.put("orderid", id);
			r.put("itemid", "" + ++i);
			r.put("customerid", c);
			r.put("orderamount", l.get("orderamount"));
			r.put("carriage", "" + (int) (i == 1 ? carriage : 0));
			r.put("payamount", money(line));
			r.put("codamount", money(line));
			r.put("bonusbalance", "0");
			r.put("createddate", now());
			r.put("homephone", r.get("contactnumber"));
			r.put("deliveryaddressnm", ad == null ? "" : ad.getOrDefault("addressname", ""));
			r.put("deliverymode", mode);
			r.put("warehouseid", w == null ? "" : w.get("warehouseid"));
			r.put("warehousename", w == null ? "" : w.get("warehousename"));
			r.put("contactphoneno", w == null ? "" : w.get("contactphoneno"));
			for (String k : "sr: srid: orderstatus:订单受理 co_orderstatus: paymentstatus:3202 paymenttype:1001 postype: iscomment:N isservices:N issrcomment:N".split(" "))
				r.put(k.split(":")[0], k.split(":", 2)[1]);
			r.put("ispreorder", "shop".equals(l.get("kind")) ? "Y" : "N");
			r.put("memo", o.getOrDefault("memo", ""));
			table("orders").add(r);
		}
		table("cart").removeAll(cart);
		pre.remove(c);
		return ok("下单成功", "orderid", id, "payamount", money(amount + carriage - off));
	}
}
