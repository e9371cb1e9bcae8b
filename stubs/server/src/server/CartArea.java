/*
 * Replacement backend (stubs/server): goods detail, cart, checkout, addresses, pickup points, orders and their payment state.
 * Goods extras (unit, notes, category, photos, combos) come from data-cart.txt; the cart itself is in Store.
 * An order's pay string is built here; the payment is the billing stand-in's in the app, and an order is paid only
 * when the app reports a paid Alipay answer (resultStatus 9000).
 */
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class CartArea implements Area {

	private final Store store;

	CartArea(Store store) {
		this.store = store;
	}

	@Override
	public Object call(String endpoint, Map<String, String> p) {
		switch (endpoint) {
		case "elife/goodsDetailInfo.do":
			return goodsDetail(p);
		case "/BaiXin/goods/content":
			return goodsContent(p);
		case "elife/CollectGoods.do":
			return collectGoods(p);
		case "elife/goodCommentList.do":
			return comments(p);
		case "elife/basketcategory.do":
			return basketCategory(p);
		case "elife/findAddress.do":
			return addresses(p.get("mobuserid"), "获取成功");
		case "elife/addAddress.do":
			return addAddress(p);
		case "elife/delAddress.do":
			return delAddress(p);
		case "elife/getPickupBranch.do":
			return pickupBranches(p);
		case "newalipay/Makeorder.do":
			return cartOrder(p);
		case "newalipay/Quickmakeorder.do":
			return goodsOrder(p, p.get("mobuserid"));
		case "alipay/Makeorder.do":
			return makeOrder(p);
		case "alipay/Changepaymode.do":
			return changePayMode(p);
		case "alipay/Aliqueryorder.do":
		case "newalipay/Aliqueryorder.do":
			return queryOrder(p);
		default:
			return null;
		}
	}

	// ---- goods

	/** A goods row with its extras (data-cart.txt "basketinfo"), or null. */
	private Map<String, String> goods(String basketid) {
		Map<String, String> g = store.one("goods", "basketid", basketid);
		if (g == null) {
			return null;
		}
		Map<String, String> all = new LinkedHashMap<>(g);
		Map<String, String> info = store.one("basketinfo", "basketid", basketid);
		if (info != null) {
			all.putAll(info);
		}
		for (String f : new String[] { "unit", "description", "purchasenotes", "keyword", "categoryid" }) {
			all.putIfAbsent(f, "");
		}
		all.putIfAbsent("baskettype", "0");
		return all;
	}

	private Object goodsDetail(Map<String, String> p) {
		Map<String, String> g = goods(p.get("basketid"));
		if (g == null) {
			return Store.answer("10005", "没有该商品");
		}
		String basketid = g.get("basketid");
		Map<String, Object> basket = Store.pick(List.of(g), "basketid", "basketname", "url", "averageprice", "costprice",
				"description", "unit", "baskettype", "depositrate", "purchasenotes", "deliverymethod").get(0);
		basket.put("collectnum", String.valueOf(Store.where(store.rows("collect"), "source", "1", "recordid", basketid).size()));
		List<Map<String, Object>> combos = Store.pick(Store.where(store.rows("combo"), "basketid", basketid), "id", "name");
		for (Map<String, Object> c : combos) {
			c.put("combogoodsList", Store.pick(Store.where(store.rows("combogoods"), "comboid", (String) c.get("id")),
					"combogoodsid", "basketname", "unit", "price"));
		}
		Map<String, String> m = store.one("merchant", "merchantid", g.get("merchantid"));
		Map<String, Object> merchant = Store.pick(List.of(m), "merchantid", "merchantname", "merchanttelphone", "address").get(0);
		merchant.put("distance", "");
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("databasket", basket);
		data.put("datacombogoods", combos);
		data.put("datamerchant", merchant);
		data.put("dataphoto", Store.pick(Store.where(store.rows("goodsphoto"), "basketid", basketid), "id", "name", "url"));
		List<Map<String, Object>> comments = comments(basketid);
		data.put("datacomment", comments.isEmpty() ? comments : comments.subList(0, 1));
		boolean collected = !Store.where(store.rows("collect"), "userid", String.valueOf(p.get("userid")), "source", "1",
				"recordid", basketid).isEmpty();
		Map<String, Object> a = Store.answer("10000", "获取成功");
		a.put("haspraisedbyuser", "0");
		a.put("hascollectbyuser", collected ? "1" : "0");
		a.put("data", data);
		return a;
	}

	/** The goods' picture-and-text details page. */
	private Object goodsContent(Map<String, String> p) {
		Map<String, String> g = goods(p.get("basketid"));
		if (g == null) {
			return "<html><body><p>没有该商品</p></body></html>";
		}
		StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>" + g.get("basketname")
				+ "</title></head><body><h3>" + g.get("basketname") + "</h3><p>" + g.get("description") + "</p>");
		for (Map<String, String> photo : Store.where(store.rows("goodsphoto"), "basketid", g.get("basketid"))) {
			page.append("<img src=\"/BaiXin").append(photo.get("url")).append("\"/>");
		}
		return page.append("</body></html>").toString();
	}

	/** Toggles the user's favourite; the app reads the new state from the message. */
	private Object collectGoods(Map<String, String> p) {
		if (store.user(p.get("UserID")) == null || goods(p.get("RecordID")) == null) {
			return Store.answer("10005", "收藏失败");
		}
		List<Map<String, String>> found = Store.where(store.rows("collect"), "userid", p.get("UserID"), "source", "1",
				"recordid", p.get("RecordID"));
		if (!found.isEmpty()) {
			store.rows("collect").removeAll(found);
			return Store.answer("10000", "取消收藏成功");
		}
		Map<String, String> row = new LinkedHashMap<>();
		row.put("userid", p.get("UserID"));
		row.put("source", "1");
		row.put("recordid", p.get("RecordID"));
		store.rows("collect").add(row);
		return Store.answer("10000", "收藏成功");
	}

	/** The goods' comments, newest first, with their writers and photos. */
	private List<Map<String, Object>> comments(String basketid) {
		List<Map<String, String>> rows = new ArrayList<>(Store.where(store.rows("comment"), "recordid", basketid));
		rows.sort((a, b) -> String.valueOf(b.get("createdate")).compareTo(String.valueOf(a.get("createdate"))));
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, String> c : rows) {
			Map<String, Object> row = Store.pick(List.of(c), "content", "userid", "startlevel").get(0);
			Map<String, String> u = store.user(c.get("userid"));
			row.put("name", u == null ? "" : u.get("name"));
			row.put("usernickname", u == null ? "" : u.get("nickname"));
			row.put("time", c.getOrDefault("createdate", ""));
			row.put("commentto", c.getOrDefault("commentto", ""));
			List<Map<String, Object>> photos = new ArrayList<>();
			for (Map<String, String> up : Store.where(store.rows("upload"), "recordid", c.get("id"))) {
				Map<String, Object> photo = new LinkedHashMap<>();
				photo.put("id", up.getOrDefault("id", c.get("id")));
				photo.put("name", "");
				photo.put("url", up.get("url"));
				photos.add(photo);
			}
			row.put("photolist", photos);
			out.add(row);
		}
		return out;
	}

	private Object comments(Map<String, String> p) {
		Map<String, Object> a = Store.answer("10000", "获取成功");
		a.put("data", Store.page(comments(p.get("RecordID")), p.get("PageIndex")));
		return a;
	}

	/** A merchant's goods by its categories (data-cart.txt "basketcategory"). */
	private Object basketCategory(Map<String, String> p) {
		List<Map<String, Object>> data = new ArrayList<>();
		for (Map<String, String> c : Store.where(store.rows("basketcategory"), "merchantid", String.valueOf(p.get("recordid")))) {
			List<Map<String, Object>> baskets = new ArrayList<>();
			for (Map<String, String> info : Store.where(store.rows("basketinfo"), "categoryid", c.get("id"))) {
				Map<String, String> g = goods(info.get("basketid"));
				Map<String, Object> b = Store.pick(List.of(g), "basketid", "basketname", "url", "keyword", "unit").get(0);
				b.put("price", g.get("averageprice"));
				b.put("likeperson", g.get("consumecount"));
				baskets.add(b);
			}
			Map<String, Object> category = Store.pick(List.of(c), "id", "name").get(0);
			category.put("databasket", baskets);
			data.add(category);
		}
		if (data.isEmpty()) {
			return Store.answer("10005", "该商家暂无商品");
		}
		Map<String, Object> a = Store.answer("10000", "获取成功");
		a.put("data", data);
		return a;
	}

	// ---- addresses and pickup points

	private Object addresses(String user, String msg) {
		if (store.user(user) == null) {
			return Store.answer("10005", "用户不存在");
		}
		Map<String, Object> a = Store.answer("10000", msg);
		a.put("data", Store.pick(Store.where(store.rows("address"), "userid", user), "id", "linkMan", "province", "city",
				"area", "tel", "detailAddress", "isdefault"));
		return a;
	}

	/** Adds an address, or changes the user's address with the id; a default one makes the others not default. */
	private Object addAddress(Map<String, String> p) {
		String user = p.get("mobuserid");
		if (store.user(user) == null) {
			return Store.answer("10005", "用户不存在");
		}
		if (Store.blank(p.get("linkMan")) || Store.blank(p.get("tel"))) {
			return Store.answer("10005", "请填写收货人和联系电话");
		}
		Map<String, String> row;
		if (Store.blank(p.get("id"))) {
			row = new LinkedHashMap<>();
			row.put("id", store.newId());
			row.put("userid", user);
			store.rows("address").add(row);
		} else {
			List<Map<String, String>> found = Store.where(store.rows("address"), "id", p.get("id"), "userid", user);
			if (found.isEmpty()) {
				return Store.answer("10005", "没有该地址");
			}
			row = found.get(0);
		}
		for (String f : new String[] { "linkMan", "tel", "province", "city", "area", "detailAddress" }) {
			row.put(f, p.getOrDefault(f, ""));
		}
		String isdefault = "1".equals(p.get("isdefault")) ? "1" : "0";
		if ("1".equals(isdefault)) {
			Store.where(store.rows("address"), "userid", user).forEach(r -> r.put("isdefault", "0"));
		}
		row.put("isdefault", isdefault);
		return addresses(user, "保存成功");
	}

	private Object delAddress(Map<String, String> p) {
		String user = p.get("mobuserid");
		List<Map<String, String>> found = Store.where(store.rows("address"), "id", String.valueOf(p.get("id")), "userid",
				String.valueOf(user));
		if (found.isEmpty()) {
			return Store.answer("10005", "没有该地址");
		}
		store.rows("address").removeAll(found);
		return addresses(user, "删除成功");
	}

	/** The city's areas (data-cart.txt "pickuparea") with their pickup points ("pickupbranch"). */
	private Object pickupBranches(Map<String, String> p) {
		List<Map<String, Object>> data = new ArrayList<>();
		for (Map<String, String> area : Store.where(store.rows("pickuparea"), "cityid", String.valueOf(p.get("cityid")))) {
			Map<String, Object> row = new LinkedHashMap<>();
			row.put("county", Store.pick(List.of(area), "id", "name").get(0));
			row.put("pickupbranch", Store.pick(Store.where(store.rows("pickupbranch"), "areaid", area.get("id")), "id", "name"));
			data.add(row);
		}
		if (data.isEmpty()) {
			return Store.answer("10005", "该城市暂无自提点");
		}
		Map<String, Object> a = Store.answer("10000", "获取成功");
		a.put("data", data);
		return a;
	}

	// ---- orders and payment

	/** The cart's order: the user's cart rows named in shopsid, which leave the cart. */
	private Object cartOrder(Map<String, String> p) {
		String user = p.get("mobuserid");
		List<String> ids = List.of(String.valueOf(p.get("shopsid")).split(","));
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> r : store.carts.getOrDefault(user, List.of())) {
			if (ids.contains(r.get("id"))) {
				rows.add(r);
			}
		}
		if (store.user(user) == null || rows.isEmpty()) {
			return Store.answer("10005", "购物车中没有这些商品");
		}
		List<String[]> items = new ArrayList<>();
		rows.forEach(r -> items.add(new String[] { r.get("basketid"), r.get("carNum") }));
		Object answer = order(p, user, rows.get(0).get("merchantid"), items);
		store.carts.get(user).removeAll(rows);
		return answer;
	}

	/** The merchant's order form and the quick order (goods, ordertype 0), and the property hall's fees (ordertype 2). */
	private Object makeOrder(Map<String, String> p) {
		if (!"2".equals(p.get("ordertype"))) {
			return goodsOrder(p, p.get("submituser"));
		}
		String user = p.get("submituser");
		double price = Store.number(p.get("totalprice"));
		if (store.user(user) == null || !(price > 0)) {
			return Store.answer("10005", "缴费信息不全");
		}
		Map<String, String> order = newOrder(p, user, p.get("recordid"), price, 1);
		order.put("kind", "sdm");
		for (Map<String, String> bill : Store.where(store.rows("bill"), "userid", user, "publicutilitiesid",
				String.valueOf(p.get("basketids")), "usernumber", String.valueOf(p.get("account")))) {
			order.put("billid", bill.get("id"));
		}
		item(order, p.get("basketids"), "缴费", 1, price, "");
		return orderAnswer(order);
	}

	/** Goods named in basketids with the counts in ordernums, of the merchant in recordid (also buy now's order). */
	private Object goodsOrder(Map<String, String> p, String user) {
		String[] ids = String.valueOf(p.get("basketids")).split(","), nums = String.valueOf(p.get("ordernums")).split(",");
		if (store.user(user) == null || ids.length != nums.length) {
			return Store.answer("10005", "下单信息不全");
		}
		List<String[]> items = new ArrayList<>();
		for (int i = 0; i < ids.length; i++) {
			items.add(new String[] { ids[i].trim(), nums[i].trim() });
		}
		return order(p, user, p.get("recordid"), items);
	}

	/** An unpaid goods order of (basketid, count) items, its total from the goods' prices. */
	private Object order(Map<String, String> p, String user, String merchantid, List<String[]> items) {
		double total = 0;
		int count = 0;
		for (String[] item : items) {
			Map<String, String> g = goods(item[0]);
			int n = (int) Store.number(item[1]);
			if (g == null || n < 1) {
				return Store.answer("10005", "商品或数量不对");
			}
			total += Store.number(g.get("averageprice")) * n;
			count += n;
		}
		Map<String, String> order = newOrder(p, user, merchantid, total, count);
		order.put("kind", "goods");
		for (String[] item : items) {
			Map<String, String> g = goods(item[0]);
			int n = (int) Store.number(item[1]);
			item(order, g.get("basketid"), g.get("basketname"), n, Store.number(g.get("averageprice")) * n, g.get("url"));
		}
		return orderAnswer(order);
	}

	private Map<String, String> newOrder(Map<String, String> p, String user, String merchantid, double total, int count) {
		Map<String, String> order = new LinkedHashMap<>();
		String id = store.newId();
		order.put("id", id);
		order.put("orderno", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id);
		order.put("userid", user);
		order.put("flag", "2");
		order.put("orderprice", String.format("%.2f", total));
		order.put("ordernum", String.valueOf(count));
		for (String f : new String[] { "receiver", "receiveaddress", "branchaddress", "telphone", "sendtime",
				"orderremark", "baskettype" }) {
			order.put(f, p.getOrDefault(f, ""));
		}
		order.put("createdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		order.put("paymentmode", "0".equals(p.get("paymentmode")) ? "0" : "1");
		order.put("merchantid", String.valueOf(merchantid));
		order.put("billid", "");
		store.rows("order").add(order);
		return order;
	}

	private void item(Map<String, String> order, String itemid, String name, int count, double price, String url) {
		Map<String, String> item = new LinkedHashMap<>();
		item.put("orderid", order.get("id"));
		item.put("merchantid", order.get("merchantid"));
		item.put("itemid", itemid);
		item.put("name", name);
		item.put("ordernum", String.valueOf(count));
		item.put("orderprice", String.format("%.2f", price));
		item.put("url", url);
		store.rows("orderitem").add(item);
	}

	/** Alipay (paymentmode 1): an order string naming the order; UMS (0): "orderno|time|transid|amount". */
	private static String payString(Map<String, String> order) {
		if ("0".equals(order.get("paymentmode"))) {
			return order.get("orderno") + "|" + order.get("orderno").substring(0, 14) + "|T" + order.get("orderno") + "|"
					+ order.get("orderprice");
		}
		return "out_trade_no=\"" + order.get("orderno") + "\"&subject=\"" + order.get("kind") + "\"&total_fee=\""
				+ order.get("orderprice") + "\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
	}

	/** Alipay: the order string and orderno; UMS: data{id} and the pipe string in content. */
	private static Map<String, Object> orderAnswer(Map<String, String> order) {
		order.put("content", payString(order));
		Map<String, Object> a = Store.answer("10000", "下单成功");
		if ("0".equals(order.get("paymentmode"))) {
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("id", order.get("id"));
			a.put("data", data);
		} else {
			a.put("data", order.get("content"));
		}
		a.put("orderno", order.get("orderno"));
		a.put("content", order.get("content"));
		return a;
	}

	/** The order by its id or its orderno (callers hold either). */
	private Map<String, String> orderOf(String ref) {
		Map<String, String> o = store.one("order", "id", ref);
		return o != null ? o : store.one("order", "orderno", ref);
	}

	/** A new pay mode for an unpaid order: its pay string again, in that mode. */
	private Object changePayMode(Map<String, String> p) {
		Map<String, String> order = orderOf(p.get("MerOrderId"));
		if (order == null || !"2".equals(order.get("flag"))) {
			return Store.answer("10005", "该订单不能支付");
		}
		order.put("paymentmode", "0".equals(p.get("paymentmode")) ? "0" : "1");
		order.put("content", payString(order));
		Map<String, Object> a = Store.answer("10000", "修改成功");
		a.put("content", order.get("content"));
		return a;
	}

	private static final Pattern TRADE_NO = Pattern.compile("out_trade_no=\"([^\"]*)\"");

	/**
	 * The pay state: "1" paid, "0" unpaid. Alipay's order is named in payInfo, and only a paid answer (resultStatus
	 * 9000) in paymsg pays it; a UMS order (MerOrderId) has no answer here, so it stays as it is.
	 */
	private Object queryOrder(Map<String, String> p) {
		Map<String, String> order;
		if ("0".equals(p.get("paymentmode"))) {
			order = orderOf(p.get("MerOrderId"));
		} else {
			Matcher m = TRADE_NO.matcher(String.valueOf(p.get("payInfo")));
			order = m.find() ? orderOf(m.group(1)) : null;
			if (order != null && "2".equals(order.get("flag")) && String.valueOf(p.get("paymsg")).contains("resultStatus={9000}")) {
				order.put("flag", "0");
				order.put("paymsg", p.get("paymsg"));
				order.put("baixinpassword", order.get("orderno").substring(order.get("orderno").length() - 8)); // the consumption code
			}
		}
		if (order == null) {
			return Store.answer("10014", "没有该订单");
		}
		boolean paid = !"2".equals(order.get("flag"));
		Map<String, Object> a = Store.answer("10000", paid ? "支付成功" : "未支付");
		a.put("data", paid ? "1" : "0");
		a.put("baixinPassword", order.getOrDefault("baixinpassword", ""));
		return a;
	}
}
