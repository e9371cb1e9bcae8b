/*
 * The replacement backend's data and work (stubs/server): in memory, seeded from data.txt beside it, changed by what
 * the app sends. Each endpoint checks, stores, looks up, filters, pages, counts and computes what the app reads.
 * Status codes as each caller reads them: 10000 done, 10003 nothing found (where the caller reads it), 10005 failed.
 */
package server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public class Store {

	static final int PAGE_SIZE = 10;

	private final Map<String, List<Map<String, String>>> tables = new HashMap<>();
	/** Visit log records by id. */
	private final Map<String, Map<String, String>> visits = new LinkedHashMap<>();
	/** Cart rows by user id: id, merchantid, basketid, carNum, type ("1" = checked). */
	final Map<String, List<Map<String, String>>> carts = new HashMap<>();
	private int nextId = 100000;
	/** Uploaded files by the path they are served at. */
	private final Map<String, byte[]> files = new HashMap<>();

	private final List<Area> areas = List.of(new AccountArea(this), new PersonalArea(this), new OrderArea(this),
			new ShopArea(this), new CartArea(this), new ForumArea(this), new PropertyArea(this));

	/** Reads the seed file and, beside it, each area's own seed file data-*.txt. */
	Store(String file) {
		Path main = Paths.get(file);
		try (Stream<Path> more = Files.list(main.toAbsolutePath().getParent())) {
			List<Path> files = new ArrayList<>(List.of(main));
			more.filter(f -> f.getFileName().toString().matches("data-.*\\.txt")).sorted().forEach(files::add);
			for (Path f : files) {
				read(f);
			}
		} catch (IOException e) {
			throw new IllegalStateException("can't read " + file, e);
		}
	}

	private void read(Path file) throws IOException {
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			String[] parts = line.split("\\|");
			Map<String, String> row = new LinkedHashMap<>();
			for (int i = 1; i < parts.length; i++) {
				int eq = parts[i].indexOf('=');
				row.put(parts[i].substring(0, eq), parts[i].substring(eq + 1));
			}
			rows(parts[0]).add(row);
		}
	}

	synchronized Object call(String endpoint, Map<String, String> p) {
		switch (endpoint) {
		case "public/Requestlog.do":
			return requestLog(p);
		case "elife/NewIndex.do":
			return newIndex(p);
		case "elife/goodsBriefInfo.do":
			return goodsBriefInfo(p);
		case "public/CityList.do":
			return cityList();
		case "elife/city.do":
			return cityId(p);
		case "public/FindComList.do":
			return communities(p, null);
		case "public/FindCom.do":
			return communities(p, p.get("CommunityName"));
		case "elife/findShopCart.do":
			return findShopCart(p);
		case "elife/addShopCart.do":
			return addShopCart(p);
		case "elife/delShopCart.do":
			return delShopCart(p);
		default:
			if (files.containsKey(endpoint)) {
				return files.get(endpoint);
			}
			for (Area area : areas) {
				Object answer = area.call(endpoint, p);
				if (answer != null) {
					return answer;
				}
			}
			return null;
		}
	}

	// ---- endpoints

	private Object requestLog(Map<String, String> p) {
		String id = p.getOrDefault("Id", "");
		Map<String, String> visit = visits.get(id);
		if (visit == null) {
			id = newId();
			visit = new HashMap<>();
			visits.put(id, visit);
		}
		for (String key : new String[] { "Name", "CommunityId", "UserId", "MobType", "Version" }) {
			visit.put(key, p.getOrDefault(key, ""));
		}
		visit.put("time", String.valueOf(System.currentTimeMillis()));
		Map<String, Object> a = answer("10000", "记录成功");
		a.put("data", id);
		return a;
	}

	private Object newIndex(Map<String, String> p) {
		double lat = number(p.get("Latitude")), lon = number(p.get("Longitude"));
		Map<String, String> city = city(p.get("Cityname"), lat, lon);
		if (city == null) {
			return answer("10005", "没有城市数据");
		}
		Map<String, Object> a = answer("10000", "获取成功");
		Map<String, Object> datap = new LinkedHashMap<>();
		datap.put("child", pick(rows("category"), "id", "name", "image"));
		a.put("datap", datap);
		List<Map<String, String>> types = new ArrayList<>(), more = new ArrayList<>();
		for (Map<String, String> t : rows("merchanttype")) {
			("1".equals(t.get("more")) ? more : types).add(t);
		}
		a.put("datamc", pick(types, "name", "id", "url", "servicetype", "merchanttype", "attrtype"));
		a.put("datamore", pick(more, "name", "id", "url", "servicetype", "merchanttype"));
		String[] adFields = { "name", "id", "url", "linkurl", "specialtype", "merchantid", "merchantname", "merchanttype" };
		a.put("dataad", pick(where(rows("ad"), "cityid", city.get("id"), "kind", "banner"), adFields));
		a.put("datama", pick(where(rows("ad"), "cityid", city.get("id"), "kind", "merchant"), adFields));
		List<Map<String, String>> near = where(rows("community"), "cityid", city.get("id"));
		List<Map<String, Object>> community = new ArrayList<>();
		if (!near.isEmpty()) {
			near.sort(Comparator.comparingDouble(c -> metres(lat, lon, c)));
			Map<String, Object> c = pick(near.subList(0, 1), "id", "name", "longitude", "latitude", "address").get(0);
			c.put("cityid", city.get("id"));
			c.put("cityname", city.get("name"));
			community.add(c);
		}
		a.put("datacommunity", community);
		return a;
	}

	private Object goodsBriefInfo(Map<String, String> p) {
		double lat = number(p.get("Latitude")), lon = number(p.get("Longitude"));
		String cityId = p.get("CityId");
		if (blank(cityId)) {
			Map<String, String> city = city(p.get("CityName"), lat, lon);
			cityId = city == null ? "" : city.get("id");
		}
		List<Map<String, Object>> all = new ArrayList<>();
		for (Map<String, String> g : rows("goods")) {
			Map<String, String> m = one("merchant", "merchantid", g.get("merchantid"));
			if (m == null || !m.get("cityid").equals(cityId)) {
				continue;
			}
			Map<String, Object> row = pick(List.of(g), "basketid", "basketname", "averageprice", "costprice",
					"depositrate", "consumecount", "url", "merchantid").get(0);
			row.put("goodstartype", Integer.parseInt(g.get("goodstartype")));
			row.put("isbargain", Integer.parseInt(g.get("isbargain")));
			row.put("distance", distance(lat, lon, m));
			row.put("metres", metres(lat, lon, m));
			all.add(row);
		}
		all.sort(Comparator.comparingDouble(r -> (Double) r.get("metres")));
		all.forEach(r -> r.remove("metres"));
		// the app reads totalcount and pagesize before the status
		Map<String, Object> a = all.isEmpty() ? answer("10005", "暂无商品") : answer("10000", "获取成功");
		a.put("totalcount", String.valueOf(all.size()));
		a.put("pagesize", String.valueOf(PAGE_SIZE));
		a.put("data", page(all, p.get("PageIndex")));
		return a;
	}

	private Object cityList() {
		List<Map<String, String>> cities = new ArrayList<>(rows("city"));
		if (cities.isEmpty()) {
			return answer("10003", "暂无城市");
		}
		cities.sort(Comparator.comparing((Map<String, String> c) -> c.get("firstletter")).thenComparing(c -> c.get("name")));
		Map<String, Object> a = answer("10000", "获取成功");
		a.put("data", pick(cities, "id", "name", "firstletter"));
		a.put("datahot", pick(where(cities, "hot", "1"), "id", "name"));
		return a;
	}

	private Object cityId(Map<String, String> p) {
		Map<String, String> city = city(p.get("CityName"), number(p.get("Latitude")), number(p.get("Longitude")));
		Map<String, Object> a = answer(city == null ? "10005" : "10000", city == null ? "没有该城市" : "获取成功");
		a.put("data", city == null ? "" : city.get("id"));
		return a;
	}

	/** FindComList (all of a city) and FindCom (by name); the app sends the longitude as "LongituLde". */
	private Object communities(Map<String, String> p, String name) {
		double lat = number(p.get("Latitude")), lon = number(p.get("LongituLde"));
		Map<String, String> city = one("city", "id", p.get("CityID"));
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, String> c : where(rows("community"), "cityid", p.get("CityID"))) {
			if (name != null && !c.get("name").contains(name.trim())) {
				continue;
			}
			Map<String, Object> row = pick(List.of(c), "id", "cityid", "name", "address", "telphone", "linkman",
					"longitude", "latitude").get(0);
			row.put("cityname", city == null ? "" : city.get("name"));
			row.put("distance", distance(lat, lon, c));
			row.put("metres", metres(lat, lon, c));
			found.add(row);
		}
		if (found.isEmpty()) {
			return answer(name == null ? "10003" : "10005", "没有找到小区");
		}
		found.sort(Comparator.comparingDouble(r -> (Double) r.get("metres")));
		found.forEach(r -> r.remove("metres"));
		Map<String, Object> a = answer("10000", "获取成功");
		a.put("data", name == null ? page(found, p.get("PageIndex")) : found);
		return a;
	}

	private Object findShopCart(Map<String, String> p) {
		String user = p.get("mobuserid");
		if (blank(user)) {
			return answer("10005", "请先登录");
		}
		if ("getcount".equals(p.get("op"))) {
			return cartCount(user);
		}
		return cart(user);
	}

	/** op=add puts one more of a goods in the cart; op=update sets a row's count and check, or type 2/3 checks all/none. */
	private Object addShopCart(Map<String, String> p) {
		String user = p.get("mobuserid");
		if (blank(user) || blank(p.get("merchantinfoid")) || blank(p.get("basketcategoryid"))) {
			return answer("10005", "参数不全");
		}
		List<Map<String, String>> rows = carts.computeIfAbsent(user, u -> new ArrayList<>());
		String type = p.getOrDefault("type", "1");
		if ("add".equals(p.get("op"))) {
			if (one("goods", "basketid", p.get("basketcategoryid")) == null) {
				return answer("10005", "没有该商品");
			}
			Map<String, String> row = row(rows, p.get("basketcategoryid"));
			if (row == null) {
				row = new HashMap<>();
				row.put("id", newId());
				row.put("merchantid", p.get("merchantinfoid"));
				row.put("basketid", p.get("basketcategoryid"));
				row.put("carNum", "0");
				rows.add(row);
			}
			row.put("carNum", String.valueOf(Integer.parseInt(row.get("carNum")) + 1));
			row.put("type", "1");
			return cartCount(user);
		}
		if ("2".equals(type) || "3".equals(type)) {
			rows.forEach(r -> r.put("type", "2".equals(type) ? "1" : "0"));
		} else {
			Map<String, String> row = row(rows, p.get("basketcategoryid"));
			int count;
			try {
				count = Integer.parseInt(p.getOrDefault("carnum", ""));
			} catch (NumberFormatException e) {
				return answer("10005", "数量不对");
			}
			if (row == null || count < 1) {
				return answer("10005", "修改失败");
			}
			row.put("carNum", String.valueOf(count));
			row.put("type", type);
		}
		return cart(user);
	}

	private Object delShopCart(Map<String, String> p) {
		String user = p.get("mobuserid");
		if (blank(user) || blank(p.get("shopsid"))) {
			return answer("10005", "参数不全");
		}
		List<String> ids = List.of(p.get("shopsid").split(","));
		carts.getOrDefault(user, new ArrayList<>()).removeIf(r -> ids.contains(r.get("id")));
		return cart(user);
	}

	Map<String, Object> cart(String user) {
		List<Map<String, Object>> data = new ArrayList<>();
		for (Map<String, String> r : carts.getOrDefault(user, List.of())) {
			Map<String, String> g = one("goods", "basketid", r.get("basketid"));
			Map<String, Object> row = pick(List.of(r), "id", "carNum", "type").get(0);
			Map<String, Object> merchant = new LinkedHashMap<>();
			merchant.put("merchantid", r.get("merchantid"));
			row.put("merchantinfo", merchant);
			Map<String, Object> basket = pick(List.of(g), "basketid", "basketname", "url", "deliverymethod").get(0);
			basket.put("price", g.get("averageprice"));
			row.put("basketcategory", basket);
			data.add(row);
		}
		Map<String, Object> a = answer("10000", "获取成功");
		a.put("data", data);
		return a;
	}

	Map<String, Object> cartCount(String user) {
		int count = 0;
		for (Map<String, String> r : carts.getOrDefault(user, List.of())) {
			count += Integer.parseInt(r.get("carNum"));
		}
		Map<String, Object> carNum = new LinkedHashMap<>();
		carNum.put("carNum", String.valueOf(count));
		Map<String, Object> a = answer("10000", "获取成功");
		a.put("data", carNum);
		return a;
	}

	/** Keeps an uploaded file; answers the path it is served at, "/BaiXin/upload/<n>/<name>". */
	synchronized String keepFile(String name, byte[] content) {
		String path = "/BaiXin/upload/" + newId() + "/" + name;
		files.put(path, content);
		return path;
	}

	// ---- users and their sessions

	/** The user with the id, or null. */
	Map<String, String> user(String id) {
		return blank(id) ? null : one("user", "id", id);
	}

	/**
	 * Checks a session as the callers' status codes say: null when the token is the user's, else the answer
	 * 10001 (no token), 10002 (another token) or 10003 (no such user).
	 */
	Map<String, Object> badToken(String userId, String token) {
		Map<String, String> u = user(userId);
		if (u == null) {
			return answer("10003", "用户不存在");
		}
		if (blank(token)) {
			return answer("10001", "缺少令牌");
		}
		return token.equals(u.get("tokenid")) ? null : answer("10002", "令牌不符");
	}

	/** The user's record as Login.do and the profile calls answer it. */
	Map<String, Object> userData(Map<String, String> u) {
		Map<String, Object> d = pick(List.of(u), "id", "name", "email", "cellphone", "sex", "birthday",
				"registration_date", "devicetoken", "tokenid", "shutup", "nickname", "mobtype", "platform", "osversion",
				"address", "areaid", "photourl", "communityid", "baixincoin", "ischeck", "userno", "realname",
				"submitcheckdate", "passcheckdate", "telphone").get(0);
		Map<String, String> city = one("city", "id", u.get("areaid"));
		Map<String, String> community = one("community", "id", u.get("communityid"));
		d.put("areaname", city == null ? "" : city.get("name"));
		d.put("communityname", community == null ? "" : community.get("name"));
		return d;
	}

	// ---- helpers

	List<Map<String, String>> rows(String kind) {
		return tables.computeIfAbsent(kind, k -> new ArrayList<>());
	}

	Map<String, String> one(String kind, String key, String value) {
		List<Map<String, String>> found = where(rows(kind), key, value);
		return found.isEmpty() ? null : found.get(0);
	}

	private static Map<String, String> row(List<Map<String, String>> rows, String basketid) {
		for (Map<String, String> r : rows) {
			if (r.get("basketid").equals(basketid)) {
				return r;
			}
		}
		return null;
	}

	/** Rows whose fields equal the given values (pairs of name, value). */
	static List<Map<String, String>> where(List<Map<String, String>> rows, String... nameValues) {
		List<Map<String, String>> out = new ArrayList<>();
		next: for (Map<String, String> r : rows) {
			for (int i = 0; i < nameValues.length; i += 2) {
				if (!String.valueOf(r.get(nameValues[i])).equals(nameValues[i + 1])) {
					continue next;
				}
			}
			out.add(r);
		}
		return out;
	}

	static List<Map<String, Object>> pick(List<Map<String, String>> rows, String... fields) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, String> r : rows) {
			Map<String, Object> o = new LinkedHashMap<>();
			for (String f : fields) {
				o.put(f, r.getOrDefault(f, ""));
			}
			out.add(o);
		}
		return out;
	}

	/** Page n (from 1) of PAGE_SIZE rows. */
	static <T> List<T> page(List<T> all, String index) {
		int n = Math.max(1, (int) number(index));
		int from = Math.min(all.size(), (n - 1) * PAGE_SIZE);
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
	}

	/** The city named (either name may leave off the "市"), else the one nearest to the point. */
	Map<String, String> city(String name, double lat, double lon) {
		if (!blank(name)) {
			for (Map<String, String> c : rows("city")) {
				if (c.get("name").startsWith(name.trim()) || name.trim().startsWith(c.get("name"))) {
					return c;
				}
			}
		}
		Map<String, String> nearest = null;
		for (Map<String, String> c : rows("city")) {
			if (nearest == null || metres(lat, lon, c) < metres(lat, lon, nearest)) {
				nearest = c;
			}
		}
		return nearest;
	}

	static String distance(double lat, double lon, Map<String, String> place) {
		double m = metres(lat, lon, place);
		return Double.isNaN(m) || Double.isInfinite(m) ? "" : String.valueOf(Math.round(m));
	}

	/** Great-circle distance in metres; infinite when the point is unknown. */
	static double metres(double lat, double lon, Map<String, String> place) {
		double lat2 = number(place.get("latitude")), lon2 = number(place.get("longitude"));
		if (Double.isNaN(lat) || Double.isNaN(lon) || Double.isNaN(lat2) || Double.isNaN(lon2)) {
			return Double.POSITIVE_INFINITY;
		}
		double dLat = Math.toRadians(lat2 - lat), dLon = Math.toRadians(lon2 - lon);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	static double number(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return Double.NaN;
		}
	}

	static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	String newId() {
		return String.valueOf(nextId++);
	}

	static Map<String, Object> answer(String status, String msg) {
		Map<String, Object> a = new LinkedHashMap<>();
		a.put("status", status);
		a.put("msg", msg);
		return a;
	}
}
