/*
 * Replacement backend (stubs/server): one area of the app's endpoints, over the data that Store holds for all of them.
 */
package server;

import java.util.Map;

interface Area {

	/**
	 * The answer to a call: a JSON-able Map, or a String (an HTML page) or byte[] (a file) for a path outside
	 * "/mapi/"; null for an endpoint this area doesn't serve. The endpoint is the path after "/mapi/", or the
	 * whole path (e.g. "/BaiXin/appdown/Version.xml") for one outside it.
	 */
	Object call(String endpoint, Map<String, String> p);
}
