/*
 * Replacement backend (stubs/server): the property hall: community services, notices, fee payment units and bills, opinions, web pages.
 * Its tables (data-property.txt): wycomm (a community's description), wyphoto (its photos), wygrid (a community's three
 * grids: mc, cost, other; items are ids of wyitem rows or of merchant types), wyitem (the hall's services and fee types),
 * payunit (the pay units of a fee type in a city), bill (per customer number, pay unit and month; paystatus "1" paid),
 * notice (community ones) with noticeread, suggestion, wypage (the pages under /BaiXin/service/).
 */
package server;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class PropertyArea implements Area {

	private static final String PAGES = "/BaiXin/service/";

	private final Store store;

	PropertyArea(Store store) {
		this.store = store;
	}

	@Override
	public Object call(String endpoint, Map<String, String> p) {
		switch (endpoint) {
		case "wy/CommServIndex.do":
			return commServIndex(p);
		case "wy/MobnoticeList.do":
			return notices(p);
		case "sdm/provinceAndCity.do":
			return payUnits(p);
		case "sdm/sdmBillsQuery.do":
			return billsQuery(p);
		case "wy/SubmitSuggestion.do":
			return suggestion(p);
		default:
			return endpoint.startsWith(PAGES) ? page(endpoint.substring(PAGES.length())) : null;
		}
	}

	/** The community's record and its three service grids. */
	private Object commServIndex(Map<String, String> p) {
		Map<String, String> c = store.one("community", "id", p.get("CommunityId"));
		if (c == null) {
			return Store.answer("10005", "没有该小区");
		}
		Map<String, Object> comm = Store.pick(List.of(c), "id", "name", "address", "telphone", "linkman", "longitude",
				"latitude").get(0);
		Map<String, String> info = store.one("wycomm", "communityid", c.get("id"));
		comm.put("description", info == null ? "" : info.get("description"));
		comm.put("photolist", Store.pick(Store.where(store.rows("wyphoto"), "communityid", c.get("id")), "id", "name", "url"));
		comm.put("distance", "");
		Map<String, Object> a = Store.answer("10000", "获取成功");
		a.put("datacomm", List.of(comm));
		a.put("datamc", grid(c, "mc", "name", "id", "url", "servicetype", "merchanttype"));
		a.put("datacost", grid(c, "cost", "name", "id", "url", "linkurl"));
		a.put("dataother", grid(c, "other", "name", "id", "url", "linkurl", "servicetype"));
		return a;
	}

	/** A grid's items in their order: the hall's own services or merchant types (the merchant lists). */
	private List<Map<String, Object>> grid(Map<String, String> community, String name, String... fields) {
		List<Map<String, String>> items = new ArrayList<>();
		for (Map<String, String> g : Store.where(store.rows("wygrid"), "communityid", community.get("id"), "grid", name)) {
			for (String id : g.get("items").split(",")) {
				Map<String, String> item = store.one("wyitem", "id", id);
				items.add(item != null ? item : store.one("merchanttype", "id", id));
			}
		}
		return Store.pick(items, fields);
	}

	/** The notices of the user's community (and those to the user alone), newest first, with the user's read flags. */
	private Object notices(Map<String, String> p) {
		String user = p.get("UserID");
		Map<String, Object> bad = store.badToken(user, p.get("TokenID"));
		if (bad != null) {
			return bad;
		}
		String community = store.user(user).get("communityid");
		List<Map<String, String>> all = Store.blank(community) ? new ArrayList<>()
				: Store.where(store.rows("notice"), "communityid", community);
		all.removeIf(n -> !Store.blank(n.get("userid")) && !n.get("userid").equals(user));
		all.sort(Comparator.comparing((Map<String, String> n) -> n.get("publishdate")).reversed());
		List<Map<String, Object>> data = new ArrayList<>();
		for (Map<String, String> n : Store.page(all, p.get("PageIndex"))) {
			Map<String, Object> row = Store.pick(List.of(n), "id", "keyword", "content", "noticetype").get(0);
			row.put("title", n.get("name"));
			row.put("publishtime", n.get("publishdate"));
			row.put("isread", Store.where(store.rows("noticeread"), "userid", user, "recordid", n.get("id")).isEmpty() ? "0" : "1");
			row.put("photolist", Store.blank(n.get("titleiconpath")) ? List.of() : List.of(Map.of("url", n.get("titleiconpath"))));
			data.add(row);
		}
		Map<String, Object> a = Store.answer("10000", "获取成功");
		a.put("datacount", String.valueOf(all.size()));
		a.put("pagecount", String.valueOf((all.size() + Store.PAGE_SIZE - 1) / Store.PAGE_SIZE));
		a.put("data", data);
		return a;
	}

	/** The cities where a fee type (RecordID) can be paid, each with its pay units. */
	private Object payUnits(Map<String, String> p) {
		Map<String, Object> bad = store.badToken(p.get("Userid"), p.get("TokenID"));
		if (bad != null) {
			return bad;
		}
		Map<String, List<Map<String, String>>> byCity = new LinkedHashMap<>();
		for (Map<String, String> u : Store.where(store.rows("payunit"), "recordid", p.get("RecordID"))) {
			byCity.computeIfAbsent(u.get("cityid"), k -> new ArrayList<>()).add(u);
		}
		if (byCity.isEmpty()) {
			return Store.answer("10003", "该项目尚未开通缴费");
		}
		List<Map<String, Object>> data = new ArrayList<>();
		for (Map.Entry<String, List<Map<String, String>>> e : byCity.entrySet()) {
			Map<String, Object> city = new LinkedHashMap<>();
			city.put("city", store.one("city", "id", e.getKey()).get("name"));
			city.put("payunitlist", Store.pick(e.getValue(), "publicutilitiesid", "productno", "paycostunit", "rechargetype",
					"feetype"));
			data.add(city);
		}
		Map<String, Object> a = Store.answer("10000", "获取成功");
		a.put("data", data);
		return a;
	}

	/**
	 * The unpaid bills of a customer number at a pay unit up to the month asked for, oldest first. A number the unit
	 * doesn't know, or nothing owed, is one item with result "fail" and the message in "username", as the app reads it.
	 */
	private Object billsQuery(Map<String, String> p) {
		String account = p.getOrDefault("account", "").trim(), month = p.getOrDefault("yearmonth", "");
		Map<String, String> unit = store.one("payunit", "publicutilitiesid", p.get("publicutilitiesid"));
		if (unit == null || !unit.get("productno").equals(p.get("proId"))) {
			return Store.answer("10005", "没有该缴费单位");
		}
		List<Map<String, String>> bills = Store.where(store.rows("bill"), "usernumber", account, "publicutilitiesid",
				unit.get("publicutilitiesid"));
		bills.sort(Comparator.comparing(b -> b.get("yearmonth")));
		List<Map<String, Object>> data = new ArrayList<>();
		for (Map<String, String> b : bills) {
			if (!"1".equals(b.get("paystatus")) && b.get("yearmonth").compareTo(month) <= 0) {
				Map<String, Object> row = Store.pick(List.of(b), "username", "yearmonth", "publicutilitiesid", "paycostunit",
						"rechargetype").get(0);
				row.put("result", "success");
				row.put("account", account);
				row.put("bills", b.get("paymoney"));
				row.put("proid", unit.get("productno"));
				row.put("sdmPayInfoid", b.get("id"));
				data.add(row);
			}
		}
		if (data.isEmpty()) {
			Map<String, Object> fail = new LinkedHashMap<>();
			fail.put("result", "fail");
			fail.put("username", bills.isEmpty() ? "客户编号" + account + "不存在" : "客户编号" + account + "截至" + month + "没有欠费");
			data.add(fail);
		}
		Map<String, Object> a = Store.answer("10000", "查询成功");
		a.put("data", data);
		return a;
	}

	/** An opinion to the user's community property office. */
	private Object suggestion(Map<String, String> p) {
		Map<String, String> u = store.user(p.get("UserId"));
		String title = p.getOrDefault("title", "").trim(), content = p.getOrDefault("content", "").trim();
		if (u == null || store.one("community", "id", p.get("CommunityId")) == null || title.isEmpty() || content.isEmpty()) {
			return Store.answer("10005", "提交失败");
		}
		Map<String, String> row = new LinkedHashMap<>();
		row.put("id", store.newId());
		row.put("userid", u.get("id"));
		row.put("communityid", p.get("CommunityId"));
		row.put("title", title);
		row.put("content", content);
		row.put("createdate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
		store.rows("suggestion").add(row);
		return Store.answer("10000", "提交成功");
	}

	/** A page of the hall's services (the links its grids carry), or null for one it doesn't have. */
	private Object page(String name) {
		Map<String, String> page = store.one("wypage", "name", name);
		return page == null ? null : "<html><head><meta charset=\"utf-8\"><title>" + page.get("title") + "</title></head><body><h3>"
				+ page.get("title") + "</h3>" + page.get("body") + "</body></html>";
	}
}
