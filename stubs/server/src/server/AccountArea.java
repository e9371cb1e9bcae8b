/*
 * Replacement backend (stubs/server): the account endpoints: login, registration, password reset, the phone checks
 * and text messages. The SMS gateway the app posts to ("/sdkhttp/sendsms.aspx") is SmsGateway, reached here.
 */
package server;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

class AccountArea implements Area {

	private final Store store;

	AccountArea(Store store) {
		this.store = store;
	}

	@Override
	public Object call(String endpoint, Map<String, String> p) {
		switch (endpoint) {
		case "Login.do":
			return login(p);
		case "CellphoneCheck.do":
			return cellphoneCheck(p.get("Cellphone"));
		case "SendSMS.do":
			return sendSms(p);
		case "Register.do":
			return register(p);
		case "PassReset.do":
			return passReset(p);
		case "/sdkhttp/sendsms.aspx":
			return SmsGateway.send(p.get("phone"), p.get("content"));
		default:
			return null;
		}
	}

	/** By user name or phone; the password as the app sends it (SHA-1 hex). The token is the user's from the first login on. */
	private Object login(Map<String, String> p) {
		String name = p.getOrDefault("Username", "").trim();
		Map<String, String> u = null;
		for (Map<String, String> row : store.rows("user")) {
			if (!name.isEmpty() && (name.equals(row.get("name")) || name.equals(row.get("cellphone")))) {
				u = row;
			}
		}
		if (u == null) {
			return Store.answer("10003", "用户不存在");
		}
		if (!u.get("password").equals(p.get("Password"))) {
			return Store.answer("10004", "密码错误");
		}
		if (Store.blank(u.get("tokenid"))) {
			u.put("tokenid", UUID.randomUUID().toString().replace("-", ""));
		}
		for (String[] f : new String[][] { { "devicetoken", "DeviceId" }, { "mobtype", "Mobtype" },
				{ "platform", "Platform" }, { "osversion", "Osversion" } }) {
			u.put(f[0], p.getOrDefault(f[1], u.get(f[0])));
		}
		Map<String, Object> a = Store.answer("10000", "登录成功");
		a.put("data", store.userData(u));
		return a;
	}

	/** 10000 the phone is free, 10010 a user has it (registration, and the settings' new phone); 10011 none given. */
	private Object cellphoneCheck(String phone) {
		if (Store.blank(phone)) {
			return Store.answer("10011", "手机号为空");
		}
		return byPhone(phone) != null ? Store.answer("10010", "手机号已注册") : Store.answer("10000", "可以注册");
	}

	/** The code the app made ("Parameter") goes to the phone as a text (SendType "0": registration). */
	private Object sendSms(Map<String, String> p) {
		if (Store.blank(p.get("Cellphone")) || Store.blank(p.get("Parameter"))) {
			return Store.answer("10023", "短信发送失败");
		}
		SmsGateway.send(p.get("Cellphone"), "您的注册验证码为【" + p.get("Parameter") + "】，本验证码【10分钟】内有效。【百信社区】");
		return Store.answer("10000", "短信已发送");
	}

	/** A new user with the phone as the user name; no token until the first login. */
	private Object register(Map<String, String> p) {
		String phone = p.getOrDefault("Cellphone", "").trim();
		if (phone.isEmpty() || Store.blank(p.get("Password"))) {
			return Store.answer("10011", "注册失败");
		}
		if (byPhone(phone) != null) {
			return Store.answer("10010", "手机号已注册");
		}
		Map<String, String> u = new LinkedHashMap<>();
		for (String f : new String[] { "nickname", "email", "birthday", "tokenid", "address", "areaid",
				"photourl", "communityid", "userno", "realname", "submitcheckdate", "passcheckdate", "telphone" }) {
			u.put(f, "");
		}
		u.put("id", store.newId());
		u.put("name", phone);
		u.put("password", p.get("Password"));
		u.put("cellphone", phone);
		u.put("sex", "2");
		u.put("registration_date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
		u.put("devicetoken", p.getOrDefault("DeviceId", ""));
		u.put("shutup", "0");
		u.put("mobtype", p.getOrDefault("Mobtype", ""));
		u.put("platform", p.getOrDefault("Platform", ""));
		u.put("osversion", p.getOrDefault("Osversion", ""));
		u.put("baixincoin", "0");
		u.put("ischeck", "0");
		store.rows("user").add(u);
		return Store.answer("10000", "注册成功");
	}

	private Object passReset(Map<String, String> p) {
		Map<String, String> u = byPhone(p.get("Cellphone"));
		if (u == null) {
			return Store.answer("10003", "用户不存在");
		}
		u.put("password", p.get("NewPass"));
		return Store.answer("10000", "修改成功");
	}

	private Map<String, String> byPhone(String phone) {
		return Store.blank(phone) ? null : store.one("user", "cellphone", phone.trim());
	}
}
