// Replacement of xUtils' HttpUtils (not served by any registry):
// sends each request for real over HttpURLConnection on a small background pool, form-encoded or multipart, and
// calls the RequestCallBack on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {

	private static final int DEFAULT_TIMEOUT = 15 * 1000;
	private static final String BODY_CHARSET = "UTF-8";

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "HttpUtils");
			thread.setDaemon(true);
			return thread;
		}
	});

	private int timeout = DEFAULT_TIMEOUT;
	private String responseTextCharset = BODY_CHARSET;

	/** Connect and read timeout, in milliseconds. */
	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	/** Only GET answers are cached; every request here is a POST, so nothing is kept and nothing expires. */
	public void configDefaultHttpCacheExpiry(long expiry) {
	}

	public void configResponseTextCharset(String charset) {
		this.responseTextCharset = charset;
	}

	/**
	 * send gives back nothing, so a request here can't be cancelled once sent, unlike xUtils,
	 * whose send returns an HttpHandler with cancel().
	 */
	public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		final int timeout = this.timeout;
		final String charset = this.responseTextCharset;
		main.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final String result = request(method, url, params, timeout, charset, main, callBack);
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<String>(result));
						}
					});
				} catch (final HttpException e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(e, e.getMessage());
						}
					});
				}
			}
		});
	}

	private static String request(HttpRequest.HttpMethod method, String url, RequestParams params, int timeout,
			String charset, Handler main, RequestCallBack<String> callBack) throws HttpException {
		HttpURLConnection conn = null;
		try {
			List<Object> parts = new ArrayList<Object>();
			String contentType = body(params, parts);
			long total = 0;
			for (Object part : parts) {
				total += part instanceof File ? ((File) part).length() : ((byte[]) part).length;
			}

			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setUseCaches(false);
			conn.setRequestMethod(method.name());
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", contentType);
			conn.setFixedLengthStreamingMode(total);
			OutputStream out = conn.getOutputStream();
			long sent = 0;
			byte[] buffer = new byte[64 * 1024];
			for (Object part : parts) {
				if (part instanceof File) {
					InputStream in = new FileInputStream((File) part);
					try {
						int n;
						while ((n = in.read(buffer)) != -1) {
							out.write(buffer, 0, n);
							sent += n;
							loading(main, callBack, total, sent, true);
						}
					} finally {
						in.close();
					}
				} else {
					out.write((byte[]) part);
					sent += ((byte[]) part).length;
					loading(main, callBack, total, sent, true);
				}
			}
			out.close();

			int code = conn.getResponseCode();
			if (code >= 300) {
				String reason = conn.getResponseMessage();
				String msg = reason != null && reason.length() > 0 ? reason : "HTTP " + code;
				throw new HttpException(msg);
			}
			long length = conn.getContentLengthLong();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			try {
				int n;
				while ((n = in.read(buffer)) != -1) {
					answer.write(buffer, 0, n);
					loading(main, callBack, length, answer.size(), false);
				}
			} finally {
				in.close();
			}
			return new String(answer.toByteArray(), charset);
		} catch (SocketTimeoutException e) {
			String msg = String.valueOf(e.getMessage());
			throw new HttpException(msg.contains("timed out") ? msg : "timed out: " + msg, e);
		} catch (IOException e) {
			throw new HttpException(e.getMessage() != null ? e.getMessage() : e.toString(), e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Fills parts with the body (byte arrays, and Files streamed as they are) and gives its content type:
	 * form-encoded, or multipart/form-data once a File is among the parameters. Each parameter goes as added.
	 */
	private static String body(RequestParams params, List<Object> parts) throws IOException {
		List<Map.Entry<String, Object>> entries = params == null
				? new ArrayList<Map.Entry<String, Object>>() : params.getBodyParams();
		boolean multipart = false;
		for (Map.Entry<String, Object> entry : entries) {
			multipart |= entry.getValue() instanceof File;
		}
		if (!multipart) {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, Object> entry : entries) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(entry.getKey(), BODY_CHARSET));
				if (entry.getValue() != null) {
					form.append('=').append(URLEncoder.encode((String) entry.getValue(), BODY_CHARSET));
				}
			}
			parts.add(form.toString().getBytes(BODY_CHARSET));
			return "application/x-www-form-urlencoded; charset=" + BODY_CHARSET;
		}
		String boundary = "----HttpUtils2" + Long.toHexString(System.nanoTime());
		for (Map.Entry<String, Object> entry : entries) {
			StringBuilder head = new StringBuilder("--").append(boundary)
					.append("\r\nContent-Disposition: form-data; name=\"").append(entry.getKey()).append('"');
			if (entry.getValue() instanceof File) {
				File file = (File) entry.getValue();
				String type = URLConnection.guessContentTypeFromName(file.getName());
				head.append("; filename=\"").append(file.getName()).append("\"\r\nContent-Type: ")
						.append(type != null ? type : "application/octet-stream").append("\r\n\r\n");
				parts.add(head.toString().getBytes(BODY_CHARSET));
				parts.add(file);
				parts.add("\r\n".getBytes(BODY_CHARSET));
			} else {
				String value = entry.getValue() != null ? (String) entry.getValue() : "";
				head.append("\r\nContent-Type: text/plain; charset=").append(BODY_CHARSET).append("\r\n\r\n")
						.append(value).append("\r\n");
				parts.add(head.toString().getBytes(BODY_CHARSET));
			}
		}
		parts.add(("--" + boundary + "--\r\n").getBytes(BODY_CHARSET));
		return "multipart/form-data; boundary=" + boundary;
	}

	/**
	 * onLoading is posted after every buffer written or read, with no rate limit, unlike xUtils,
	 * which spaces these calls by the callback's rate.
	 */
	private static void loading(Handler main, final RequestCallBack<String> callBack, final long total,
			final long current, final boolean isUploading) {
		main.post(new Runnable() {
			@Override
			public void run() {
				callBack.onLoading(total, current, isUploading);
			}
		});
	}
}
