/*
 * Opens a blocking GET over HttpURLConnection and hands the still-open response body to the caller
 * as an Apache InputStreamEntity, which getStream unwraps.
 */
package com.galrifen.baixin.utils;

import com.galrifen.baixin.utils.encrypt.HttpReq;

import org.apache.http.HttpEntity;
import org.apache.http.entity.InputStreamEntity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 同步的HTTP GET（在子线程里调用）
 */
public class HttpUtils {

	/**
	 * GET url；params和method不读（调用者只用GET、不带参数）
	 *
	 * @return 回答的内容；HTTP错误时抛IOException
	 */
	public static HttpEntity getEntity(String url, Map<String, String> params, int method) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(HttpReq.OUTTIME);
		connection.setReadTimeout(HttpReq.OUTTIME);
		int code = connection.getResponseCode();
		// Any status of 300 or above fails: a 404, for example, becomes IOException "HTTP 404 "
		// followed by the url.
		if (code >= 300) {
			connection.disconnect();
			throw new IOException("HTTP " + code + " " + url);
		}
		// On success the connection stays open and the caller owns the stream and must close it; a
		// content length of -1 means the length is unknown.
		InputStreamEntity entity = new InputStreamEntity(connection.getInputStream(), connection.getContentLength());
		entity.setContentType(connection.getContentType());
		return entity;
	}

	public static InputStream getStream(HttpEntity entity) throws IOException {
		return entity.getContent();
	}
}
