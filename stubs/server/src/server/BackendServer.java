/*
 * Replacement of the app's backend server (stubs/server), which can't be had: one small HTTP server on the JDK's
 * com.sun.net.httpserver. The app's URLs name fixed addresses; the JVM's http.proxyHost/http.proxyPort settings send
 * every request here, and the request line carries the full URL, so requests are routed by path. Answers are
 * {"status":…,"msg":…,…} JSON as the app parses it; the work itself is done in Store.
 * Alone: java -cp target/test-classes server.BackendServer [port]
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

	private static HttpServer server;
	private static Store store;
	private static boolean started;

	/**
	 * Starts the server once on the port the JVM's proxy setting names (tests call this first). A test class that runs
	 * in another class loader finds the port taken by the running server and uses that one.
	 */
	public static synchronized void ensureStarted() {
		if (!started) {
			start(Integer.parseInt(System.getProperty("http.proxyPort", "18080")));
		}
	}

	public static synchronized void start(int port) {
		started = true;
		store = new Store(System.getProperty("server.data", "stubs/server/data.txt"));
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (BindException e) {
			return;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		server.createContext("/", BackendServer::handle);
		server.setExecutor(Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		}));
		server.start();
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		start(port);
		System.out.println("backend on 127.0.0.1:" + port);
	}

	private static void handle(HttpExchange ex) throws IOException {
		byte[] body;
		int code = 200;
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> params = new HashMap<>();
			parseForm(ex.getRequestURI().getRawQuery(), params);
			byte[] in = readAll(ex.getRequestBody());
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (type.startsWith("multipart/form-data")) {
				parseMultipart(in, type.substring(type.indexOf("boundary=") + 9), params);
			} else {
				parseForm(new String(in, StandardCharsets.UTF_8), params);
			}
			int i = path.indexOf("/mapi/");
			Object answer = store.call(i < 0 ? path : path.substring(i + 6), params);
			if (answer == null) {
				code = 404;
				body = ("not found: " + path).getBytes(StandardCharsets.UTF_8);
			} else if (answer instanceof byte[]) {
				body = (byte[]) answer;
				String guessed = URLConnection.guessContentTypeFromName(path);
				ex.getResponseHeaders().set("Content-Type", guessed != null ? guessed : "application/octet-stream");
			} else if (answer instanceof String) {
				body = ((String) answer).getBytes(StandardCharsets.UTF_8);
				ex.getResponseHeaders().set("Content-Type",
						path.endsWith(".xml") ? "text/xml;charset=UTF-8" : "text/html;charset=UTF-8");
			} else {
				body = json(answer).getBytes(StandardCharsets.UTF_8);
				ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
			}
		} catch (RuntimeException e) {
			code = 500;
			body = ("<html>" + e + "</html>").getBytes(StandardCharsets.UTF_8);
		}
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/**
	 * A multipart body: text parts as parameters; each file part is kept by the store, and its parameter (and
	 * "uploadedFile", whatever the part's name) holds the path the file is served at.
	 */
	private static void parseMultipart(byte[] in, String boundary, Map<String, String> params) {
		String all = new String(in, StandardCharsets.ISO_8859_1);
		for (String part : all.split("--" + Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
			if (head < 0 || !name.find()) {
				continue;
			}
			String key = new String(name.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
			byte[] content = part.substring(head + 4, Math.max(head + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
			Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, head));
			if (file.find()) {
				String url = store.keepFile(file.group(1), content);
				params.put(key, url);
				params.put("uploadedFile", url);
			} else {
				params.put(key, new String(content, StandardCharsets.UTF_8));
			}
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		return buf.toByteArray();
	}

	/** A repeated name keeps its last value, as a form handler on the server side takes it. */
	private static void parseForm(String form, Map<String, String> params) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	static String json(Object o) {
		StringBuilder sb = new StringBuilder();
		write(sb, o);
		return sb.toString();
	}

	private static void write(StringBuilder sb, Object o) {
		if (o instanceof Map) {
			sb.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				if (!first) {
					sb.append(',');
				}
				first = false;
				write(sb, String.valueOf(e.getKey()));
				sb.append(':');
				write(sb, e.getValue());
			}
			sb.append('}');
		} else if (o instanceof List) {
			sb.append('[');
			boolean first = true;
			for (Object v : (List<?>) o) {
				if (!first) {
					sb.append(',');
				}
				first = false;
				write(sb, v);
			}
			sb.append(']');
		} else if (o instanceof Number || o instanceof Boolean) {
			sb.append(o);
		} else {
			String s = o == null ? "" : o.toString();
			sb.append('"');
			for (char c : s.toCharArray()) {
				if (c == '"' || c == '\\') {
					sb.append('\\').append(c);
				} else if (c < 0x20) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
			sb.append('"');
		}
	}
}
