/*
 * Replacement backend (stubs/server): the neighbourhood forum: posts, replies, praise, search, private messages.
 * Tables: topiccategory (a city's boards), topic (posts; category is the board's name), topicreply, praise
 * (userid, recordid, category), privatemsg (groupid, senduser, receiveuser, content, sendtime); a post's photos are
 * the upload rows whose recordid is the post's id.
 */
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ForumArea implements Area {

	/** Praises and replies together from which a post counts as hot. */
	private static final int HOT = 5;

	private final Store store;

	ForumArea(Store store) {
		this.store = store;
	}

	@Override
	public Object call(String endpoint, Map<String, String> p) {
		switch (endpoint) {
		case "topic/AllTopicByCity.do":
			return categories(p);
		case "topic/HottopicList.do":
			return posts(p, Store.where(store.rows("topic"), "cityid", p.get("CityID")), true);
		case "topic/TopicList.do":
			return posts(p, Store.where(store.rows("topic"), "cityid", p.get("CityID"), "category", p.get("Category")), true);
		case "topic/SearchTopicList.do":
			return search(p);
		case "topic/MyTopicList.do":
		case "topic/MyReplyList.do":
		case "topic/OtherReplyMeList.do":
			return myPosts(endpoint, p);
		case "public/Praise.do":
			return praise(p);
		case "topic/ReplyList.do":
			return replies(p);
		case "topic/PublishTopic.do":
			return publishTopic(p);
		case "topic/PublishReply.do":
			return publishReply(p);
		case "topic/MyTopicDel.do":
			return deleteTopic(p);
		case "topic/MyReplyDel.do":
			return deleteReply(p);
		case "topic/MySendMsgList.do":
			return conversations(p);
		case "topic/PrivateMsgList.do":
			return messages(p);
		case "topic/PrivateMsgsend.do":
			return send(p);
		default:
			return null;
		}
	}

	private Object categories(Map<String, String> p) {
		List<Map<String, String>> found = Store.where(store.rows("topiccategory"), "cityid", p.get("CityID"));
		if (found.isEmpty()) {
			return Store.answer("10005", "该城市没有板块");
		}
		found.sort(Comparator.comparingDouble(c -> Store.number(c.get("sortid"))));
		Map<String, Object> a = Store.answer("10000", "获取成功");
		a.put("data", Store.pick(found, "id", "name", "sortid"));
		return a;
	}

	/** A page of the posts, newest first, as the reader (UserID, blank for a guest) sees them. */
	private Map<String, Object> posts(Map<String, String> p, List<Map<String, String>> topics, boolean withRegtype) {
		List<Map<String, String>> sorted = new ArrayList<>(topics);
		sorted.sort(Comparator.comparing((Map<String, String> t) -> t.get("createdate")).thenComparing(t -> Store.number(t.get("id"))).reversed());
		List<Map<String, Object>> data = new ArrayList<>();
		for (Map<String, String> t : Store.page(sorted, p.get("PageIndex"))) {
			data.add(post(t, p.get("UserID"), withRegtype));
		}
		Map<String, Object> a = Store.answer("10000", "获取成功");
		a.put("datacount", String.valueOf(sorted.size()));
		a.put("pagecount", String.valueOf((sorted.size() + Store.PAGE_SIZE - 1) / Store.PAGE_SIZE));
		a.put("data", data);
		return a;
	}

	private Map<String, Object> post(Map<String, String> t, String reader, boolean withRegtype) {
		Map<String, String> u = author(t.get("userid"));
		Map<String, Object> o = Store.pick(List.of(t), "id", "title", "userid").get(0);
		o.put("name", u.getOrDefault("name", ""));
		o.put("nickname", u.getOrDefault("nickname", ""));
		o.put("avatar", u.getOrDefault("photourl", ""));
		if (withRegtype) {
			o.put("regtype", u.getOrDefault("platform", ""));
		}
		o.putAll(Store.pick(List.of(t), "content", "category", "iselite", "createdate").get(0));
		int praises = praises(t.get("id")).size(), replies = Store.where(store.rows("topicreply"), "topicid", t.get("id")).size();
		o.put("praisenum", String.valueOf(praises));
		o.put("ispraise", Store.where(praises(t.get("id")), "userid", String.valueOf(reader)).isEmpty() ? "0" : "1");
		o.put("commentnum", String.valueOf(replies));
		o.put("ishot", praises + replies >= HOT ? "1" : "0");
		Map<String, String> community = store.one("community", "id", t.get("communityid"));
		o.put("community", community == null ? "" : community.get("name"));
		List<Map<String, Object>> photos = new ArrayList<>();
		for (Map<String, String> up : Store.where(store.rows("upload"), "recordid", t.get("id"))) {
			Map<String, Object> photo = new LinkedHashMap<>();
			photo.put("name", up.get("url").substring(up.get("url").lastIndexOf('/') + 1));
			photo.put("id", up.getOrDefault("id", t.get("id") + "-" + (photos.size() + 1)));
			photo.put("url", up.get("url"));
			photos.add(photo);
		}
		o.put("photolist", photos);
		return o;
	}

	private Map<String, String> author(String id) {
		Map<String, String> u = store.user(id);
		return u == null ? Map.of() : u;
	}

	private List<Map<String, String>> praises(String recordId) {
		return Store.where(store.rows("praise"), "recordid", recordId, "category", "0");
	}

	private Object search(Map<String, String> p) {
		String keyword = p.getOrDefault("keyword", "").trim();
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> t : store.rows("topic")) {
			if (!keyword.isEmpty() && (t.get("title").contains(keyword) || t.get("content").contains(keyword))) {
				found.add(t);
			}
		}
		Map<String, Object> a = posts(p, found, false);
		a.remove("datacount");
		a.remove("pagecount");
		return a;
	}

	/** The user's posts, the posts the user replied to, or the user's posts that others replied to. */
	private Object myPosts(String endpoint, Map<String, String> p) {
		String user = p.get("UserID");
		Map<String, Object> bad = store.badToken(user, p.get("TokenID"));
		if (bad != null) {
			return bad;
		}
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> t : store.rows("topic")) {
			List<Map<String, String>> replies = Store.where(store.rows("topicreply"), "topicid", t.get("id"));
			boolean mine = user.equals(t.get("userid"));
			if (endpoint.endsWith("MyTopicList.do") ? mine
					: endpoint.endsWith("MyReplyList.do") ? !Store.where(replies, "userid", user).isEmpty()
					: mine && replies.stream().anyMatch(r -> !user.equals(r.get("userid")))) {
				found.add(t);
			}
		}
		return posts(p, found, false);
	}

	/** Toggles the user's praise of a post. */
	private Object praise(Map<String, String> p) {
		Map<String, Object> bad = store.badToken(p.get("UserID"), p.get("TokenID"));
		if (bad != null) {
			return bad;
		}
		if (store.one("topic", "id", p.get("RecordID")) == null || !"0".equals(p.get("Category"))) {
			return Store.answer("10005", "没有该帖子");
		}
		List<Map<String, String>> mine = Store.where(praises(p.get("RecordID")), "userid", p.get("UserID"));
		if (mine.isEmpty()) {
			Map<String, String> row = new LinkedHashMap<>();
			row.put("userid", p.get("UserID"));
			row.put("recordid", p.get("RecordID"));
			row.put("category", "0");
			store.rows("praise").add(row);
		} else {
			store.rows("praise").removeAll(mine);
		}
		return Store.answer("10000", mine.isEmpty() ? "赞成功" : "取消赞成功");
	}

	/** A page of a post's replies, newest first; "replydate" carries the replier's avatar, as the app reads it. */
	private Object replies(Map<String, String> p) {
		if (store.one("topic", "id", p.get("TopicID")) == null) {
			return Store.answer("10005", "没有该帖子");
		}
		List<Map<String, String>> all = Store.where(store.rows("topicreply"), "topicid", p.get("TopicID"));
		all.sort(Comparator.comparing((Map<String, String> r) -> r.get("createdate")).thenComparing(r -> Store.number(r.get("id"))).reversed());
		List<Map<String, Object>> data = new ArrayList<>();
		for (Map<String, String> r : Store.page(all, p.get("PageIndex"))) {
			Map<String, String> u = author(r.get("userid"));
			Map<String, Object> o = Store.pick(List.of(r), "id", "content").get(0);
			o.put("name", u.getOrDefault("name", ""));
			o.put("replyuser", u.getOrDefault("nickname", ""));
			o.put("replyuserid", r.get("userid"));
			o.put("replydate", u.getOrDefault("photourl", ""));
			o.put("createdate", r.get("createdate"));
			o.put("praisenum", String.valueOf(Store.where(store.rows("praise"), "recordid", r.get("id")).size()));
			data.add(o);
		}
		Map<String, Object> a = Store.answer("10000", "获取成功");
		a.put("replycount", String.valueOf(all.size()));
		a.put("data", data);
		return a;
	}

	/** A new post in the city's board; answers its id (the photos follow to uploadFile.do with it). */
	private Object publishTopic(Map<String, String> p) {
		Map<String, Object> bad = store.badToken(p.get("UserID"), p.get("TokenID"));
		if (bad != null) {
			return bad;
		}
		if (Store.blank(p.get("Title")) || Store.blank(p.get("Content"))
				|| Store.where(store.rows("topiccategory"), "cityid", p.get("CityID"), "name", p.get("Category")).isEmpty()) {
			return Store.answer("10005", "发表失败");
		}
		Map<String, String> t = new LinkedHashMap<>();
		t.put("id", store.newId());
		t.put("cityid", p.get("CityID"));
		t.put("category", p.get("Category"));
		t.put("userid", p.get("UserID"));
		t.put("communityid", p.getOrDefault("CommunityID", ""));
		t.put("title", p.get("Title").trim());
		t.put("content", p.get("Content").trim());
		t.put("createdate", now());
		t.put("iselite", "0");
		store.rows("topic").add(t);
		Map<String, Object> a = Store.answer("10000", "发表成功");
		a.put("data", t.get("id"));
		return a;
	}

	private Object publishReply(Map<String, String> p) {
		Map<String, Object> bad = store.badToken(p.get("UserID"), p.get("TokenID"));
		if (bad != null) {
			return bad;
		}
		if (store.one("topic", "id", p.get("TopicID")) == null || Store.blank(p.get("Content"))) {
			return Store.answer("10005", "回复失败");
		}
		Map<String, String> r = new LinkedHashMap<>();
		r.put("id", store.newId());
		r.put("topicid", p.get("TopicID"));
		r.put("userid", p.get("UserID"));
		r.put("content", p.get("Content").trim());
		r.put("createdate", now());
		store.rows("topicreply").add(r);
		return Store.answer("10000", "回复成功");
	}

	/** The user's own post, with its replies and praise. */
	private Object deleteTopic(Map<String, String> p) {
		Map<String, Object> bad = store.badToken(p.get("UserID"), p.get("TokenID"));
		if (bad != null) {
			return bad;
		}
		Map<String, String> t = store.one("topic", "id", p.get("TopicID"));
		if (t == null || !t.get("userid").equals(p.get("UserID"))) {
			return Store.answer("10005", "不能删除");
		}
		store.rows("topic").remove(t);
		store.rows("topicreply").removeAll(Store.where(store.rows("topicreply"), "topicid", t.get("id")));
		store.rows("praise").removeAll(praises(t.get("id")));
		return Store.answer("10000", "删除成功");
	}

	private Object deleteReply(Map<String, String> p) {
		Map<String, Object> bad = store.badToken(p.get("UserID"), p.get("TokenID"));
		if (bad != null) {
			return bad;
		}
		Map<String, String> r = store.one("topicreply", "id", p.get("ReplyID"));
		if (r == null || !r.get("userid").equals(p.get("UserID"))) {
			return Store.answer("10005", "不能删除");
		}
		store.rows("topicreply").remove(r);
		return Store.answer("10000", "删除成功");
	}

	/** The user's conversations, each as its latest message, latest first. */
	private Object conversations(Map<String, String> p) {
		String user = p.get("UserID");
		Map<String, Object> bad = store.badToken(user, p.get("TokenID"));
		if (bad != null) {
			return "10002".equals(bad.get("status")) ? bad : Store.answer("10001", "非法访问");
		}
		Map<String, Map<String, String>> latest = new LinkedHashMap<>();
		for (Map<String, String> m : sorted(store.rows("privatemsg"))) {
			if (user.equals(m.get("senduser")) || user.equals(m.get("receiveuser"))) {
				latest.put(m.get("groupid"), m);
			}
		}
		List<Map<String, String>> rows = new ArrayList<>(latest.values());
		rows.sort(Comparator.comparing((Map<String, String> m) -> m.get("sendtime")).reversed());
		return messageAnswer(rows, false);
	}

	/** A conversation's messages, oldest first, for one of its two users (found by the token). */
	private Object messages(Map<String, String> p) {
		Map<String, String> u = Store.blank(p.get("TokenID")) ? null : store.one("user", "tokenid", p.get("TokenID"));
		if (u == null) {
			return Store.answer("10001", "非法访问");
		}
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> m : sorted(Store.where(store.rows("privatemsg"), "groupid", p.get("MsgGroupID")))) {
			if (u.get("id").equals(m.get("senduser")) || u.get("id").equals(m.get("receiveuser"))) {
				rows.add(m);
			}
		}
		return messageAnswer(rows, true);
	}

	private Object send(Map<String, String> p) {
		Map<String, Object> bad = store.badToken(p.get("SendUser"), p.get("TokenID"));
		if (bad != null) {
			return bad;
		}
		if (Store.blank(p.get("MsgGroupID")) || Store.blank(p.get("Content")) || store.user(p.get("ReceiveUser")) == null
				|| p.get("ReceiveUser").equals(p.get("SendUser"))) {
			return Store.answer("10005", "发送失败");
		}
		for (Map<String, String> m : Store.where(store.rows("privatemsg"), "groupid", p.get("MsgGroupID"))) {
			if (!List.of(m.get("senduser"), m.get("receiveuser")).containsAll(List.of(p.get("SendUser"), p.get("ReceiveUser")))) {
				return Store.answer("10005", "发送失败");
			}
		}
		Map<String, String> m = new LinkedHashMap<>();
		m.put("id", store.newId());
		m.put("groupid", p.get("MsgGroupID"));
		m.put("senduser", p.get("SendUser"));
		m.put("receiveuser", p.get("ReceiveUser"));
		m.put("content", p.get("Content"));
		m.put("sendtime", now());
		store.rows("privatemsg").add(m);
		return Store.answer("10000", "发送成功");
	}

	private static List<Map<String, String>> sorted(List<Map<String, String>> messages) {
		List<Map<String, String>> out = new ArrayList<>(messages);
		out.sort(Comparator.comparing((Map<String, String> m) -> m.get("sendtime")).thenComparing(m -> Store.number(m.get("id"))));
		return out;
	}

	private Map<String, Object> messageAnswer(List<Map<String, String>> rows, boolean withId) {
		List<Map<String, Object>> data = new ArrayList<>();
		for (Map<String, String> m : rows) {
			Map<String, Object> o = new LinkedHashMap<>();
			if (withId) {
				o.put("MsgID", m.get("id"));
			}
			o.put("MsgGroupID", m.get("groupid"));
			o.put("Content", m.get("content"));
			party(o, "Send", author(m.get("senduser")), m.get("senduser"));
			party(o, "Receive", author(m.get("receiveuser")), m.get("receiveuser"));
			o.put("SendTime", m.get("sendtime"));
			o.put("SendTime_Friendly", m.get("sendtime").substring(0, 16));
			data.add(o);
		}
		Map<String, Object> a = Store.answer("10000", "获取成功");
		a.put("data", data);
		return a;
	}

	private static void party(Map<String, Object> o, String side, Map<String, String> u, String id) {
		o.put(side + "Nickname", u.getOrDefault("nickname", ""));
		o.put(side + "Name", u.getOrDefault("name", ""));
		o.put(side + "RealName", u.getOrDefault("realname", ""));
		o.put(side + "User", id);
		o.put(side + "UserPhoto", u.getOrDefault("photourl", ""));
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
