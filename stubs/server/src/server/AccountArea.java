/*
 * Replacement backend (stubs/server): the account endpoints: login, registration, password reset, third-party sign-in.
 */
package server;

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
}
