/*
 * Replacement backend (stubs/server): the personal centre's endpoints: profile, settings, uploads, notices, favourites.
 * Tables: user (profile fields, verification state ischeck 0 none / 1 verified / 2 under review), upload
 * {recordid, userid, url}, notice (userid blank: for every user) with noticeread {userid, recordid}, and collect
 * {userid, source "0" merchant / "1" goods, recordid}. Paths the app shows are relative to /BaiXin.
 */
package server;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class PersonalArea implements Area {

	private final Store store;

	PersonalArea(Store store) {
		this.store = store;
	}

	@Override
	public Object call(String endpoint, Map<String, String> p) {
		switch (endpoint) {
		case "UserModify.do":
			return userModify(p);
		case "PwdModify.do":
			return pwdModify(p);
		case "uploadFile.do":
			return uploadFile(p);
		case "wy/findState.do":
			return findState(p);
		case "wy/SubmitCheck.do":
			return submitCheck(p);
		case "noticelist.do":
			return noticeList(p);
		case "Readnotice.do":
			return readNotice(p);
		case "elife/GetCollectMerchant.do":
			return collected(p, "0");
		case "elife/GetCollectGoods.do":
			return collected(p, "1");
		case "elife/CancelCollect.do":
			return cancelCollect(p);
		default:
			return null;
		}
	}

	/** One profile field (MType) set to NewValue; 10010 when the 百信号 or phone is another user's. */
	private Object userModify(Map<String, String> p) {
		Map<String, Object> bad = store.badToken(p.get("UserID"), p.get("TokenID"));
		if (bad != null) {
			return bad;
		}
		Map<String, String> u = store.user(p.get("UserID"));
		String type = p.getOrDefault("MType", ""), value = p.getOrDefault("NewValue", "").trim();
		boolean ok;
		switch (type) {
		case "name":
			ok = Store.blank(u.get("name")) && value.matches("[A-Za-z][A-Za-z0-9_]{0,19}");
			break;
		case "cellphone":
			ok = value.matches("1\\d{10}");
			break;
		case "nickname":
			ok = !value.isEmpty();
			break;
		case "email":
			ok = value.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
			break;
		case "sex":
			ok = value.matches("[012]");
			break;
		case "birthday":
			ok = pastDate(value);
			break;
		case "communityid":
			Map<String, String> c = store.one("community", "id", value);
			ok = c != null;
			if (ok) {
				u.put("areaid", c.get("cityid"));
			}
			break;
		default:
			ok = false;
		}
		if (!ok) {
			return Store.answer("10005", "修改失败");
		}
		if (type.equals("name") || type.equals("cellphone")) {
			for (Map<String, String> other : store.rows("user")) {
				if (other != u && (value.equals(other.get("name")) || value.equals(other.get("cellphone")))) {
					return Store.answer("10010", "已被使用");
				}
			}
		}
		u.put(type, value);
		Map<String, Object> a = Store.answer("10000", "修改成功");
		a.put("data", store.userData(u));
		return a;
	}

	private static boolean pastDate(String s) {
		try {
			return !LocalDate.parse(s).isAfter(LocalDate.now());
		} catch (DateTimeParseException e) {
			return false;
		}
	}

	private Object pwdModify(Map<String, String> p) {
		Map<String, Object> bad = store.badToken(p.get("UserID"), p.get("TokenID"));
		if (bad != null) {
			return bad;
		}
		Map<String, String> u = store.user(p.get("UserID"));
		if (!u.get("password").equals(p.get("OldPassword"))) {
			return Store.answer("10004", "原密码不正确");
		}
		if (Store.blank(p.get("NewPassword"))) {
			return Store.answer("10005", "修改失败");
		}
		u.put("password", p.get("NewPassword"));
		return Store.answer("10000", "修改成功");
	}

	/** Any upload (a forum post's photo, RecordID = the topic); RecordID = the user is the user's photo. */
	private Object uploadFile(Map<String, String> p) {
		Map<String, String> u = store.user(p.get("UserID"));
		String file = p.get("uploadedFile");
		if (u == null || Store.blank(file) || Store.blank(p.get("RecordID"))) {
			return Store.answer("10005", "上传失败");
		}
		Map<String, String> row = new LinkedHashMap<>();
		row.put("recordid", p.get("RecordID"));
		row.put("userid", u.get("id"));
		row.put("url", file.substring("/BaiXin".length()));
		store.rows("upload").add(row);
		if (p.get("RecordID").equals(u.get("id"))) {
			u.put("photourl", row.get("url"));
		}
		Map<String, Object> a = Store.answer("10000", "上传成功");
		a.put("data", row.get("url"));
		return a;
	}

	private Object findState(Map<String, String> p) {
		Map<String, String> u = store.user(p.get("UserId"));
		if (u == null) {
			return Store.answer("10005", "没有该用户");
		}
		Map<String, Object> a = Store.answer("10000", "获取成功");
		a.put("data", Store.pick(List.of(u), "photourl", "telphone", "realname", "address", "ischeck").get(0));
		return a;
	}

	/** A real-name request: the details are kept and the user is under review ("2") until the property verifies. */
	private Object submitCheck(Map<String, String> p) {
		Map<String, String> u = store.user(p.get("UserId"));
		Map<String, String> c = store.one("community", "id", p.get("CommunityId"));
		if (u == null || c == null || "1".equals(u.get("ischeck")) || Store.blank(p.get("RealName"))
				|| Store.blank(p.get("Address"))) {
			return Store.answer("10005", "提交失败");
		}
		u.put("realname", p.get("RealName").trim());
		u.put("address", p.get("Address").trim());
		u.put("telphone", p.getOrDefault("Telphone", "").trim());
		u.put("communityid", c.get("id"));
		u.put("areaid", c.get("cityid"));
		u.put("ischeck", "2");
		u.put("submitcheckdate", LocalDate.now().toString());
		return Store.answer("10000", "审核提交成功");
	}

	/** The user's own notices and those for every user, newest first, each with the user's read flag. */
	private Object noticeList(Map<String, String> p) {
		Map<String, String> u = store.user(p.get("UserId"));
		if (u == null) {
			return Store.answer("10005", "没有该用户");
		}
		List<Map<String, String>> mine = new ArrayList<>();
		for (Map<String, String> n : store.rows("notice")) {
			String to = n.getOrDefault("userid", "");
			if (to.equals(u.get("id")) || Store.blank(to) && Store.blank(n.get("communityid"))) {
				mine.add(n);
			}
		}
		mine.sort(Comparator.comparing((Map<String, String> n) -> n.getOrDefault("publishdate", "")).reversed());
		List<Map<String, Object>> data = Store.pick(mine, "id", "name", "keyword", "titleiconpath", "content",
				"noticetype", "publishdate");
		for (Map<String, Object> n : data) {
			n.put("isread", read(u.get("id"), (String) n.get("id")) ? "1" : "0");
		}
		Map<String, Object> a = Store.answer("10000", "获取成功");
		a.put("data", Store.page(data, p.get("PageIndex")));
		return a;
	}

	private boolean read(String user, String notice) {
		return !Store.where(store.rows("noticeread"), "userid", user, "recordid", notice).isEmpty();
	}

	/** Marks a notice (the user's own or a community one) read for the user. */
	private Object readNotice(Map<String, String> p) {
		Map<String, String> u = store.user(p.get("UserId"));
		if (u == null || store.one("notice", "id", p.get("Recordid")) == null) {
			return Store.answer("10005", "没有该消息");
		}
		if (!read(u.get("id"), p.get("Recordid"))) {
			Map<String, String> row = new LinkedHashMap<>();
			row.put("userid", u.get("id"));
			row.put("recordid", p.get("Recordid"));
			store.rows("noticeread").add(row);
		}
		return Store.answer("10000", "已读");
	}

	/** The merchants (source "0") or goods ("1") the user saved, with the distance from the device. */
	private Object collected(Map<String, String> p, String source) {
		if (store.badToken(p.get("UserID"), p.get("TokenID")) != null) {
			return Store.answer("0".equals(source) ? "10004" : "10005", "获取失败");
		}
		double lat = Store.number(p.get("Latitude")), lon = Store.number(p.get("Longitude"));
		List<Map<String, Object>> data = new ArrayList<>();
		for (Map<String, String> c : Store.where(store.rows("collect"), "userid", p.get("UserID"), "source", source)) {
			Map<String, String> g = "1".equals(source) ? store.one("goods", "basketid", c.get("recordid")) : null;
			Map<String, String> m = store.one("merchant", "merchantid", g != null ? g.get("merchantid") : c.get("recordid"));
			if (m == null || "1".equals(source) && g == null) {
				continue;
			}
			Map<String, Object> row;
			if (g != null) {
				row = Store.pick(List.of(g), "basketid", "basketname", "averageprice", "costprice", "depositrate",
						"consumecount", "url", "merchantid").get(0);
				row.put("goodstartype", Integer.parseInt(g.get("goodstartype")));
				row.put("isbargain", Integer.parseInt(g.get("isbargain")));
			} else {
				row = Store.pick(List.of(m), "merchantid", "merchantname", "merchanttelphone", "merchantstartype",
						"longitude", "latitude", "percapita", "address", "description", "url",
						"categorymerchanttype").get(0);
				Map<String, String> city = store.one("city", "id", m.get("cityid"));
				Map<String, String> community = store.one("community", "id", m.get("communityid"));
				row.put("cityname", city == null ? "" : city.get("name"));
				row.put("communityname", community == null ? "" : community.get("name"));
			}
			row.put("distance", Store.distance(lat, lon, m));
			data.add(row);
		}
		Map<String, Object> a = Store.answer("10000", "获取成功");
		a.put("data", data);
		return a;
	}

	/** RecordID: a comma list of merchant or goods ids, as Source says. */
	private Object cancelCollect(Map<String, String> p) {
		String ids = p.getOrDefault("RecordID", "");
		if (store.badToken(p.get("UserID"), p.get("TokenID")) != null || Store.blank(ids)) {
			return Store.answer("10005", "删除失败");
		}
		List<String> gone = List.of(ids.split(","));
		boolean removed = store.rows("collect").removeIf(c -> c.get("userid").equals(p.get("UserID"))
				&& c.get("source").equals(p.get("Source")) && gone.contains(c.get("recordid")));
		return Store.answer(removed ? "10000" : "10005", removed ? "删除成功" : "删除失败");
	}
}
