/*
 * Blocking form POST over HttpURLConnection, with connect and read timeouts from HttpReq.OUTTIME;
 * every exception is caught and printed, and the connection is disconnected in finally once it has
 * been opened.
 */
package com.galrifen.baixin.utils;

import com.galrifen.baixin.utils.encrypt.HttpReq;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 同步的HTTP POST（在子线程里调用）
 */
public class HttpSend {

	/**
	 * 把params（如"&phone=…&content=…"）作为表单内容POST到url；调用者不看回答，失败时只打印
	 */
	public static void postSend(String url, String params) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(HttpReq.OUTTIME);
			connection.setReadTimeout(HttpReq.OUTTIME);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			// params is sent exactly as given, so its values must already be URL-encoded.
			out.write(params.getBytes(StandardCharsets.UTF_8));
			out.close();
			// Reading the response code makes the request complete before disconnect; the code
			// itself is not used.
			connection.getResponseCode();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
