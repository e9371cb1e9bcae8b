// Replacement of xUtils' HttpRequest (not served by any registry): only the method names the app passes to send().
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		POST
	}
}
