package com.galrifen.baixin.utils;

import org.apache.http.HttpEntity;
import org.apache.http.entity.InputStreamEntity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 同步的HTTP请求（在子线程里调用）
 */
public class HttpUtils_2 {

	private static final int METHOD_GET = 1;

	/**
	 * @param params 请求参数，可为null
	 * @param method METHOD_GET为GET（参数在地址后），其他为表单POST
	 * @return 回答的内容；HTTP错误时抛IOException
	 */
	public static HttpEntity getEntity(String url, Map<String, String> params, int method) throws IOException {
		StringBuilder query = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> param : params.entrySet()) {
				query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
						.append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
		}
		if (method == METHOD_GET && query.length() > 0) {
			url += (url.contains("?") ? "&" : "?") + query;
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		if (method != METHOD_GET) {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			connection.getOutputStream().write(query.toString().getBytes("UTF-8"));
		}
		int code = connection.getResponseCode();
		if (code >= 300) {
			connection.disconnect();
			throw new IOException("HTTP " + code + " " + url);
		}
		InputStreamEntity entity = new InputStreamEntity(connection.getInputStream(), connection.getContentLength());
		entity.setContentType(connection.getContentType());
		return entity;
	}

	public static InputStream getStream(HttpEntity entity) throws IOException {
		return entity.getContent();
	}
}
