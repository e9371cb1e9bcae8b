// Replacement of xUtils' RequestParams (not served by any registry): the body parameters of a request, in the order added.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RequestParams {

	private final List<Map.Entry<String, Object>> bodyParams = new ArrayList<Map.Entry<String, Object>>();

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new AbstractMap.SimpleImmutableEntry<String, Object>(name, value));
	}

	/** A file makes the request multipart/form-data. */
	public void addBodyParameter(String name, File file) {
		bodyParams.add(new AbstractMap.SimpleImmutableEntry<String, Object>(name, file));
	}

	/** Each value is a String (possibly null) or a File. */
	public List<Map.Entry<String, Object>> getBodyParams() {
		return bodyParams;
	}
}
