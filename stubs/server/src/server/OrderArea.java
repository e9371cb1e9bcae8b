/*
 * Replacement backend (stubs/server): my orders (list, detail, confirm, cancel/delete), utility bills (list, detail,
 * recharge and cancel notices), 百信币 exchange goods and records, the version file with its package, and the
 * about/agreement/QR web pages.
 * Order flags: 0 paid, 1 deleted by admin, 2 unpaid, 3 deleted on the phone, 4 consumed, 5 delivering, 6 done.
 * Bill paystatus: 1 paid, 2 unpaid, 3 being collected (代收), 5 failed; 2 and 5 can be paid.
 */
package server;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class OrderArea implements Area {

	private static final String APPDOWN = "/BaiXin/appdown/";

	private final Store store;

	OrderArea(Store store) {
		this.store = store;
	}

	@Override
	public Object call(String endpoint, Map<String, String> p) {
		switch (endpoint) {
		case "newalipay/OrderList.do":
			return orderList(p);
		case "newalipay/OrderComfirm.do":
			return confirm(order(p.get("orderid")));
		case "newalipay/DeleteOrder.do":
			return delete(order(p.get("orderid")));
		case "elife/DeleteOrder.do":
			return delete(order(p.get("Orderid")));
		case "newalipay/Orderdetail.do":
			return orderDetail(order(p.get("orderid")));
		case "elife/Orderdetail.do":
			return elifeOrderDetail(order(p.get("Orderid")));
		case "sdm/sdmList.do":
			return sdmList(p.get("Userid"));
		case "sdm/sdmdetail.do":
			return sdmDetail(store.one("bill", "id", p.get("sdmPayInfoid")));
		case "sdm/sdmRecharge.do":
			return sdmNotice(p, true);
		case "sdm/cancelOrder.do":
			return sdmNotice(p, false);
		case "exchangelist.do":
			return exchangeList(p.get("CityID"));
		case "MyExchangeList.do":
			return myExchangeList(p);
		case APPDOWN + "Version.xml":
			return version();
		case "/BaiXin/agreement.jsp":
			return page("百信用户协议", "欢迎使用百信社区。注册即表示您同意遵守本协议：请如实填写个人资料，妥善保管账号和密码，"
					+ "文明发言，不发布违法信息；百信社区依法保护您的个人信息。");
		case "/BaiXin/sysRegister.jsp":
			return register(store.user(p.get("record")));
		default:
			return endpoint.startsWith(APPDOWN) ? appPackage(endpoint.substring(APPDOWN.length())) : null;
		}
	}

	// ---- orders

	/** The order by id or by order no. (the repay screen sends the order no.), or null. */
	private Map<String, String> order(String key) {
		if (Store.blank(key)) {
			return null;
		}
		Map<String, String> o = store.one("order", "id", key);
		return o != null ? o : store.one("order", "orderno", key);
	}

	private List<Map<String, String>> items(Map<String, String> order) {
		return Store.where(store.rows("orderitem"), "orderid", order.get("id"));
	}

	/** The user's goods orders, newest first, without those deleted; PageIndex -1 is all of them. */
	private Object orderList(Map<String, String> p) {
		if (store.user(p.get("mobuserid")) == null) {
			return Store.answer("10005", "用户不存在");
		}
		List<Map<String, String>> orders = new ArrayList<>();
		for (Map<String, String> o : Store.where(store.rows("order"), "userid", p.get("mobuserid"), "kind", "goods")) {
			if (!"1".equals(o.get("flag")) && !"3".equals(o.get("flag"))) {
				orders.add(o);
			}
		}
		orders.sort(Comparator.comparing((Map<String, String> o) -> o.get("createdate")).reversed());
		List<Map<String, Object>> data = new ArrayList<>();
		for (Map<String, String> o : "-1".equals(p.get("PageIndex")) ? orders : Store.page(orders, p.get("PageIndex"))) {
			Map<String, Object> row = new LinkedHashMap<>();
			row.put("order", Store.pick(List.of(o), "id", "orderno", "flag", "orderprice").get(0));
			row.put("goods", Store.pick(items(o), "itemid", "name", "ordernum", "orderprice", "url"));
			data.add(row);
		}
		Map<String, Object> a = Store.answer("10000", "获取成功");
		a.put("data", data);
		return a;
	}

	/** Receipt of a paid order: it is done. */
	private Object confirm(Map<String, String> order) {
		if (order == null || !"0".equals(order.get("flag"))) {
			return Store.answer("10005", order == null ? "没有该订单" : "订单未支付");
		}
		order.put("flag", "6");
		return Store.answer("10000", "已确认收货");
	}

	/** Cancelling an unpaid order or deleting a finished one; a paid or delivering one stays. */
	private Object delete(Map<String, String> order) {
		if (order == null || "0".equals(order.get("flag")) || "5".equals(order.get("flag"))) {
			return Store.answer("10005", order == null ? "没有该订单" : "订单在处理中，不能删除");
		}
		order.put("flag", "3");
		return Store.answer("10000", "删除成功");
	}

	private Object orderDetail(Map<String, String> order) {
		if (order == null) {
			return Store.answer("10005", "没有该订单");
		}
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("order", Store.pick(List.of(order), "orderno", "ordernum", "orderprice", "receiver", "receiveaddress",
				"branchaddress", "telphone", "flag", "createdate", "content").get(0));
		row.put("detail", Store.pick(items(order), "merchantid", "itemid", "name", "ordernum", "orderprice", "url"));
		Map<String, Object> a = Store.answer("10000", "获取成功");
		a.put("data", List.of(row));
		return a;
	}

	/** The repay screen reads content before the status, so every answer carries it. */
	private Object elifeOrderDetail(Map<String, String> order) {
		Map<String, Object> a = Store.answer(order == null ? "10005" : "10000", order == null ? "没有该订单" : "获取成功");
		a.put("content", order == null ? "" : order.get("content"));
		if (order != null) {
			a.put("goodstatus", order.get("flag"));
			a.put("baskettype", order.get("baskettype"));
			a.put("data", Store.pick(items(order), "id", "orderid", "itemid", "name", "ordernum", "orderprice"));
		}
		return a;
	}

	// ---- utility bills

	private Object sdmList(String userId) {
		if (store.user(userId) == null) {
			return Store.answer("10005", "用户不存在");
		}
		List<Map<String, String>> bills = new ArrayList<>(Store.where(store.rows("bill"), "userid", userId));
		bills.sort(Comparator.comparing((Map<String, String> b) -> b.get("yearmonth")).reversed());
		List<Map<String, Object>> all = new ArrayList<>(), unpaid = new ArrayList<>(), collecting = new ArrayList<>();
		for (Map<String, String> b : bills) {
			Map<String, Object> row = Store.pick(List.of(b), "paytime", "yearmonth", "paymoney", "paymsg").get(0);
			row.put("sdmPayInfoid", b.get("id"));
			all.add(row);
			String status = b.get("paystatus");
			if ("2".equals(status) || "5".equals(status)) {
				unpaid.add(row);
			} else if ("3".equals(status)) {
				collecting.add(row);
			}
		}
		Map<String, Object> a = Store.answer("10000", "获取成功");
		a.put("datas", all);
		a.put("datad", unpaid);
		a.put("datam", collecting);
		return a;
	}

	private Object sdmDetail(Map<String, String> bill) {
		if (bill == null) {
			return Store.answer("10005", "没有该缴费记录");
		}
		Map<String, Object> row = Store.pick(List.of(bill), "paycostunit", "paymoney", "rechargetype", "usernumber",
				"paytime", "paystatus", "productno", "orderno", "yearmonth", "publicutilitiesid").get(0);
		row.put("account", bill.get("usernumber"));
		Map<String, String> order = order(bill.get("orderno"));
		Map<String, Object> a = Store.answer("10000", "获取成功");
		a.put("data", List.of(row));
		a.put("paymentmode", order == null ? "1" : order.get("paymentmode"));
		return a;
	}

	/**
	 * The pay screen's notice after a bill's payment: paid (only when its order is paid) or not (the bill is unpaid
	 * again). The bill is the order's, or the one of the customer number, month and pay unit sent, or a new one.
	 */
	private Object sdmNotice(Map<String, String> p, boolean paid) {
		Map<String, String> order = order(p.get("MerOrderId"));
		if (order == null) {
			return Store.answer("10005", "没有该订单");
		}
		if (paid && !"0".equals(order.get("flag"))) {
			Map<String, Object> a = Store.answer("11102", "订单未支付");
			a.put("data", List.of(Map.of("msg", "订单未支付，不能缴费")));
			return a;
		}
		Map<String, String> bill = store.one("bill", "id", order.get("billid"));
		if (bill == null) {
			List<Map<String, String>> same = Store.where(store.rows("bill"), "usernumber", p.get("account"),
					"yearmonth", p.get("yearmonth"), "publicutilitiesid", p.get("publicutilitiesid"));
			bill = same.isEmpty() ? newBill(order, p) : same.get(0);
			order.put("billid", bill.get("id"));
		}
		bill.put("orderno", order.get("orderno"));
		bill.put("paystatus", paid ? "1" : "2");
		bill.put("paymsg", paid ? "缴费成功" : "未支付");
		if (paid) {
			bill.put("paymoney", p.getOrDefault("paymoney", bill.get("paymoney")));
			bill.put("paytime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
		}
		return Store.answer("10000", paid ? "缴费成功" : "已取消");
	}

	private Map<String, String> newBill(Map<String, String> order, Map<String, String> p) {
		Map<String, String> bill = new LinkedHashMap<>();
		bill.put("id", store.newId());
		bill.put("userid", order.get("userid"));
		bill.put("usernumber", p.getOrDefault("account", ""));
		bill.put("publicutilitiesid", p.getOrDefault("publicutilitiesid", ""));
		bill.put("productno", p.getOrDefault("proId", ""));
		bill.put("yearmonth", p.getOrDefault("yearmonth", ""));
		bill.put("paymoney", p.getOrDefault("paymoney", order.get("orderprice")));
		bill.put("paytime", "");
		store.rows("bill").add(bill);
		return bill;
	}

	// ---- 百信币

	/** The city's exchange goods that can still be had: not sold out, and forever or not yet ended. */
	private Object exchangeList(String cityId) {
		if (store.one("city", "id", cityId) == null) {
			return Store.answer("10005", "没有该城市");
		}
		String today = LocalDate.now().toString();
		List<Map<String, Object>> data = new ArrayList<>();
		for (Map<String, String> g : Store.where(store.rows("exchange"), "cityid", cityId)) {
			if (Store.number(g.get("exchangedcount")) < Store.number(g.get("totalcount"))
					&& ("1".equals(g.get("isforever")) || g.get("enddate").compareTo(today) >= 0)) {
				data.add(exchange(g));
			}
		}
		Map<String, Object> a = Store.answer("10000", "获取成功");
		a.put("data", data);
		return a;
	}

	private Map<String, Object> exchange(Map<String, String> g) {
		Map<String, Object> row = Store.pick(List.of(g), "name", "content", "price", "costcount", "startdate", "enddate",
				"isforever", "exchangedcount", "totalcount").get(0);
		row.put("Photolist", Store.pick(Store.where(store.rows("exchangephoto"), "exchangeid", g.get("id")), "name", "id", "url"));
		return row;
	}

	/** The user's exchanges, newest first: the goods with the record's own data, its date and the coins it cost. */
	private Object myExchangeList(Map<String, String> p) {
		if (store.badToken(p.get("UserID"), p.get("TokenID")) != null) {
			return Store.answer("10005", "请重新登录");
		}
		List<Map<String, String>> records = new ArrayList<>(Store.where(store.rows("exchangerecord"), "userid", p.get("UserID")));
		records.sort(Comparator.comparing((Map<String, String> r) -> r.get("createdate")).reversed());
		List<Map<String, Object>> data = new ArrayList<>();
		for (Map<String, String> r : records) {
			Map<String, String> g = store.one("exchange", "id", r.get("exchangeid"));
			Map<String, Object> row = exchange(g);
			row.putAll(Store.pick(List.of(r), "orderNo", "realname", "address", "telphone", "email", "zipcode",
					"exchangecount").get(0));
			row.put("recordid", r.get("id"));
			row.put("startdate", r.get("createdate"));
			row.put("costcount", String.valueOf(Math.round(Store.number(g.get("costcount")) * Store.number(r.get("exchangecount")))));
			data.add(row);
		}
		Map<String, Object> a = Store.answer("10000", "获取成功");
		a.put("data", data);
		return a;
	}

	// ---- the version file, the package and the web pages

	private Map<String, String> latest() {
		Map<String, String> latest = null;
		for (Map<String, String> v : store.rows("appversion")) {
			if (latest == null || Store.number(v.get("version")) > Store.number(latest.get("version"))) {
				latest = v;
			}
		}
		return latest;
	}

	private Object version() {
		Map<String, String> v = latest();
		return v == null ? null : "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<update><version>" + v.get("version")
				+ "</version><url>http://203.0.113.10:8080" + APPDOWN + v.get("file") + "</url></update>\n";
	}

	/** A package that a version record names, from the appdown folder beside the seed data. */
	private Object appPackage(String file) {
		if (Store.where(store.rows("appversion"), "file", file).isEmpty()) {
			return null;
		}
		Path data = Paths.get(System.getProperty("server.data", "stubs/server/data.txt")).toAbsolutePath();
		try {
			return Files.readAllBytes(data.getParent().resolve("appdown").resolve(file));
		} catch (IOException e) {
			return null;
		}
	}

	/** The page a shared QR code leads to: registration, naming the user who shared it. */
	private static String register(Map<String, String> referrer) {
		String by = referrer == null ? "" : "<p>" + referrer.get("nickname") + " 邀请您加入百信社区。</p>";
		return page("注册百信社区", by + "<p>下载百信社区应用，用手机号注册，即可查看小区周边的商家与服务。</p>");
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h3>"
				+ title + "</h3>" + (body.startsWith("<") ? body : "<p>" + body + "</p>") + "</body></html>";
	}
}
