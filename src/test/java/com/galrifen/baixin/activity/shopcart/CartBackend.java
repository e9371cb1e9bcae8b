package com.galrifen.baixin.activity.shopcart;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/** The tests' look into the backend's data, on this machine: a request as the app sends it (path, then name/value pairs). */
public final class CartBackend {

	private CartBackend() {
	}

	public static String post(String path, String... nameValues) {
		try {
			StringBuilder form = new StringBuilder();
			// Pairs are read two at a time, so the array must have an even length. Values are
			// URL-encoded as UTF-8, while names are appended as given.
			for (int i = 0; i < nameValues.length; i += 2) {
				form.append(i == 0 ? "" : "&").append(nameValues[i]).append('=')
						.append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
			}
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + System.getProperty("http.proxyPort") + path).openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.toString().getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream in = c.getInputStream()) {
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				in.transferTo(buf);
				return buf.toString("UTF-8");
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static JSONObject json(String path, String... nameValues) {
		try {
			return new JSONObject(post(path, nameValues));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
