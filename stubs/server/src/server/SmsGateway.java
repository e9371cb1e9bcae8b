/*
 * Replacement of the SMS gateway the app's HttpSend posts to (stubs/server), which can't be had: it reaches the
 * backend through the same proxy setting as "/sdkhttp/sendsms.aspx" with the form fields phone and content. No phone
 * network is here: each text is printed on the console ("SMS to <phone>: <text>"), where the user of the start
 * command reads the code, and kept as the phone's last text. The callers read no answer; it is a plain line.
 */
package server;

import java.util.HashMap;
import java.util.Map;

public class SmsGateway {

	private static final Map<String, String> lastText = new HashMap<>();

	static synchronized String send(String phone, String text) {
		if (Store.blank(phone) || Store.blank(text)) {
			return "error: phone and content are needed";
		}
		lastText.put(phone.trim(), text);
		System.out.println("SMS to " + phone.trim() + ": " + text);
		return "sent: 1";
	}

	/** The last text the phone received, or null: what its owner reads. */
	public static synchronized String lastText(String phone) {
		return lastText.get(phone);
	}
}
