/*
 * Replacement backend (stubs/server): merchants, goods lists, comments, praise and favourites of the convenience screens,
 * and the ad pages. Merchants belong to a merchant type (merchant.categoryid = merchanttype.id); goods to a merchant
 * and to a category of the 分类 tab (goods.classify, or a "goodsclass" row for a goods that lacks the field).
 */
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ShopArea implements Area {

	/** The About screen's comments on the app itself. */
	private static final String APP_RECORD = "000000000000000000000000";
	/** Upper bounds of PriceType 1..5 (yuan): under 20, 20-50, 50-100, 100-200, over 200. */
	private static final double[] PRICES = { 0, 20, 50, 100, 200, Double.MAX_VALUE };

	private final Store store;

	ShopArea(Store store) {
		this.store = store;
	}

	@Override
	public Object call(String endpoint, Map<String, String> p) {
		switch (endpoint) {
		case "public/SearchMerchant.do":
			return searchMerchant(p);
		case "elife/MerchantinfoListByRecordid.do":
			return merchantList(p);
		case "elife/MerchantinfoByPKey.do":
			return merchantDetail(p);
		case "elife/goodsListByCond.do":
			return goodsList(p);
		case "elife/CommentList.do":
			return commentList(p);
		case "elife/PublishComment.do":
			return publishComment(p);
		case "public/PraiseMechant.do":
			return toggle(p, "praise", "赞", "点");
		case "elife/CollectMerchant.do":
			return toggle(p, "collect", "收藏", "");
		default:
			return endpoint.matches("/BaiXin/ad/\\d+\\.html") ? adPage(endpoint.replaceAll("\\D", "")) : null;
		}
	}

	/** Merchants of a city (and of a merchant type) whose name or description holds the keyword, nearest first. */
	private Object searchMerchant(Map<String, String> p) {
		double lat = Store.number(p.get("Latitude")), lon = Store.number(p.get("Longitude"));
		String keyword = p.getOrDefault("Keyword", "").trim();
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, String> m : merchants(p.get("CityID"), p.get("CategoryID"))) {
			if (m.get("merchantname").contains(keyword) || m.get("description").contains(keyword)) {
				found.add(merchantRow(m, lat, lon));
			}
		}
		if (found.isEmpty()) {
			return Store.answer("10005", "没有找到商家");
		}
		Map<String, Object> a = Store.answer("10000", "获取成功");
		a.put("data", nearestFirst(found));
		return a;
	}

	/** One page of the merchants of a merchant type (RecordId) in the city, nearest first. */
	private Object merchantList(Map<String, String> p) {
		double lat = Store.number(p.get("Latitude")), lon = Store.number(p.get("Longitude"));
		List<Map<String, Object>> all = new ArrayList<>();
		for (Map<String, String> m : merchants(p.get("CityId"), p.get("RecordId"))) {
			all.add(merchantRow(m, lat, lon));
		}
		// the app reads totalcount and pagesize before the status
		Map<String, Object> a = all.isEmpty() ? Store.answer("10003", "暂无商家") : Store.answer("10000", "获取成功");
		a.put("totalcount", String.valueOf(all.size()));
		a.put("pagesize", String.valueOf(Store.PAGE_SIZE));
		a.put("data", Store.page(nearestFirst(all), p.get("PageIndex")));
		return a;
	}

	/** A merchant with its goods and photos, its praise and favourite counts, and whether the user gave them. */
	private Object merchantDetail(Map<String, String> p) {
		Map<String, String> m = store.one("merchant", "merchantid", p.get("Pkey"));
		if (m == null) {
			return Store.answer("10005", "没有该商家");
		}
		String user = p.getOrDefault("Userid", "");
		Map<String, Object> data = merchantRow(m, Double.NaN, Double.NaN);
		List<Map<String, Object>> goods = new ArrayList<>();
		for (Map<String, String> g : Store.where(store.rows("goods"), "merchantid", m.get("merchantid"))) {
			goods.add(goodsRow(g, m, Double.NaN, Double.NaN));
		}
		data.remove("metres");
		data.put("isshop", goods.isEmpty() ? "0" : "1");
		data.put("basketlist", nearestFirst(goods));
		data.put("datapic", Store.pick(Store.where(store.rows("merchantpic"), "merchantid", m.get("merchantid")),
				"name", "id", "url"));
		Map<String, Object> a = Store.answer("10000", "获取成功");
		a.put("haspraisedbyuser", given("praise", user, m.get("merchantid")) ? "1" : "0");
		a.put("hascollectbyuser", given("collect", user, m.get("merchantid")) ? "1" : "0");
		a.put("data", data);
		return a;
	}

	/**
	 * One page (PageSize) of the goods of the city's merchants: of a merchant type (CategoryId), of a category or
	 * merchant type (ProductId), with the keyword, in the price range, recommended only; nearest first (OrderType 1)
	 * or best selling first (2).
	 */
	private Object goodsList(Map<String, String> p) {
		double lat = Store.number(p.get("Latitude")), lon = Store.number(p.get("Longitude"));
		String type = p.get("CategoryId"), product = p.get("ProductId"), keyword = p.getOrDefault("KeyWord", "").trim();
		int price = (int) Store.number(p.get("PriceType"));
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, String> m : merchants(p.get("CityId"), type)) {
			for (Map<String, String> g : Store.where(store.rows("goods"), "merchantid", m.get("merchantid"))) {
				double cost = Store.number(g.get("averageprice"));
				if (!Store.blank(product) && !product.equals(goodsField(g, "classify")) && !product.equals(m.get("categoryid"))
						|| !g.get("basketname").contains(keyword) && !m.get("merchantname").contains(keyword)
						|| price > 0 && price <= 5 && (cost < PRICES[price - 1] || cost >= PRICES[price])
						|| "1".equals(p.get("Recommended")) && !"1".equals(goodsField(g, "recommended"))) {
					continue;
				}
				found.add(goodsRow(g, m, lat, lon));
			}
		}
		nearestFirst(found);
		if ("2".equals(p.get("OrderType"))) {
			found.sort(Comparator.comparingInt(r -> -Integer.parseInt((String) r.get("consumecount"))));
		}
		int size = Math.max(1, (int) Store.number(p.getOrDefault("PageSize", "8")));
		int from = Math.min(found.size(), (Math.max(1, (int) Store.number(p.get("PageIndex"))) - 1) * size);
		List<Map<String, Object>> page = found.subList(from, Math.min(found.size(), from + size));
		// the app reads pagesize before the status; an empty first page is its "no goods" screen
		Map<String, Object> a = page.isEmpty() && from > 0 ? Store.answer("10005", "没有更多商品") : Store.answer("10000", "获取成功");
		a.put("pagesize", String.valueOf(size));
		a.put("data", new ArrayList<>(page));
		return a;
	}

	/** The comments on a merchant, a goods or the app (RecordID), newest first. */
	private Object commentList(Map<String, String> p) {
		List<Map<String, Object>> data = new ArrayList<>();
		for (Map<String, String> c : Store.where(store.rows("comment"), "recordid", p.get("RecordID"))) {
			Map<String, String> u = store.user(c.get("userid"));
			Map<String, Object> row = Store.pick(List.of(c), "content", "userid", "startlevel").get(0);
			row.put("usernickname", u == null ? "" : u.get("nickname"));
			row.put("name", u == null ? "" : u.get("name"));
			row.put("time", c.get("createdate"));
			data.add(row);
		}
		data.sort(Comparator.comparing(r -> (String) r.get("time"), Comparator.reverseOrder()));
		Map<String, Object> a = Store.answer("10000", "获取成功");
		a.put("data", data);
		return a;
	}

	/** Stores a user's comment (1..5 stars and a text) on a merchant, a goods or the app. */
	private Object publishComment(Map<String, String> p) {
		Map<String, Object> bad = store.badToken(p.get("UserID"), p.get("TokenID"));
		String record = p.getOrDefault("RecordID", ""), content = p.getOrDefault("Content", "").trim();
		int stars = (int) Store.number(p.get("Startlevel"));
		if (bad != null || Store.blank(content) || !(stars >= 1 && stars <= 5) || !APP_RECORD.equals(record)
				&& store.one("merchant", "merchantid", record) == null && store.one("goods", "basketid", record) == null) {
			return Store.answer("10005", bad != null ? (String) bad.get("msg") : "评论失败");
		}
		Map<String, String> c = new LinkedHashMap<>();
		c.put("id", store.newId());
		c.put("recordid", record);
		c.put("userid", p.get("UserID"));
		c.put("content", content);
		c.put("startlevel", String.valueOf(stars));
		c.put("createdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		store.rows("comment").add(c);
		return Store.answer("10000", "评论成功");
	}

	/**
	 * A user's praise (table "praise": userid, source "0", recordid) or favourite (table "collect", source "0" = merchant) of a merchant, given or
	 * taken back; the app reads the new state from the message text.
	 */
	private Object toggle(Map<String, String> p, String table, String what, String verb) {
		Map<String, Object> bad = store.badToken(p.get("UserID"), p.get("TokenID"));
		if (bad != null || store.one("merchant", "merchantid", p.get("RecordID")) == null) {
			return Store.answer("10005", bad != null ? (String) bad.get("msg") : "没有该商家");
		}
		List<Map<String, String>> rows = store.rows(table);
		if (rows.removeAll(mine(table, p.get("UserID"), p.get("RecordID")))) {
			return Store.answer("10000", "取消" + what + "成功");
		}
		Map<String, String> row = new LinkedHashMap<>();
		row.put("userid", p.get("UserID"));
		row.put("source", "0");
		row.put("recordid", p.get("RecordID"));
		rows.add(row);
		return Store.answer("10000", verb + what + "成功");
	}

	/** The ad's web page (its linkurl when that is a web address). */
	private Object adPage(String id) {
		Map<String, String> ad = store.one("ad", "id", id);
		if (ad == null) {
			return null;
		}
		return "<html><head><meta charset=\"UTF-8\"><title>" + ad.get("name") + "</title></head><body><h1>"
				+ ad.get("name") + "</h1><p>" + ad.get("merchantname") + "</p><img src=\"/BaiXin" + ad.get("url")
				+ "\"/></body></html>";
	}

	// ---- rows

	private List<Map<String, String>> merchants(String cityId, String typeId) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> m : store.rows("merchant")) {
			if ((Store.blank(cityId) || m.get("cityid").equals(cityId)) && (Store.blank(typeId) || m.get("categoryid").equals(typeId))) {
				out.add(m);
			}
		}
		return out;
	}

	/** A merchant as the lists and the detail read it, with its distance from the point and its counts. */
	private Map<String, Object> merchantRow(Map<String, String> m, double lat, double lon) {
		Map<String, Object> row = Store.pick(List.of(m), "merchantid", "merchantname", "merchanttelphone",
				"merchantstartype", "longitude", "latitude", "address", "categorymerchanttype", "percapita",
				"description", "url").get(0);
		Map<String, String> city = store.one("city", "id", m.get("cityid"));
		Map<String, String> community = store.one("community", "id", m.get("communityid"));
		Map<String, String> type = store.one("merchanttype", "id", m.get("categoryid"));
		row.put("cityname", city == null ? "" : city.get("name"));
		row.put("communityname", community == null ? "" : community.get("name"));
		row.put("merchanttype", type == null ? "" : type.get("merchanttype"));
		row.put("servicetype", type == null ? "" : type.get("servicetype"));
		row.put("distance", Store.distance(lat, lon, m));
		row.put("metres", Store.metres(lat, lon, m));
		row.put("praisenum", String.valueOf(Store.where(store.rows("praise"), "recordid", m.get("merchantid")).size()));
		row.put("collectnum", String.valueOf(Store.where(store.rows("collect"), "source", "0", "recordid", m.get("merchantid")).size()));
		row.put("ordernum", String.valueOf(Store.where(store.rows("order"), "merchantid", m.get("merchantid")).size()));
		for (String flag : new String[] { "ispayment", "isdisplayorder", "isdisplaysale", "isdelivery" }) {
			row.put(flag, m.getOrDefault(flag, "1"));
		}
		row.put("istop", m.getOrDefault("istop", "0"));
		return row;
	}

	private Map<String, Object> goodsRow(Map<String, String> g, Map<String, String> m, double lat, double lon) {
		Map<String, Object> row = Store.pick(List.of(g), "basketid", "basketname", "averageprice", "costprice",
				"depositrate", "consumecount", "url", "merchantid").get(0);
		row.put("goodstartype", Integer.parseInt(g.get("goodstartype")));
		row.put("isbargain", Integer.parseInt(g.get("isbargain")));
		row.put("distance", Store.distance(lat, lon, m));
		row.put("metres", Store.metres(lat, lon, m));
		return row;
	}

	/** Sorts rows by their "metres" and drops it. */
	private static List<Map<String, Object>> nearestFirst(List<Map<String, Object>> rows) {
		rows.sort(Comparator.comparingDouble(r -> (Double) r.get("metres")));
		rows.forEach(r -> r.remove("metres"));
		return rows;
	}

	/** A goods' field, or the one its "goodsclass" row gives (for the shared goods that lack it). */
	private String goodsField(Map<String, String> g, String name) {
		Map<String, String> info = store.one("goodsclass", "basketid", g.get("basketid"));
		return g.containsKey(name) || info == null ? g.get(name) : info.get(name);
	}

	private List<Map<String, String>> mine(String table, String user, String merchant) {
		return Store.where(store.rows(table), "userid", user, "source", "0", "recordid", merchant);
	}

	private boolean given(String table, String user, String merchant) {
		return !Store.blank(user) && !mine(table, user, merchant).isEmpty();
	}
}
