/*
 * Replacement backend (stubs/server): the property hall: community services, notices, fee payment units and bills, opinions, web pages.
 */
package server;

import java.util.Map;

class PropertyArea implements Area {

	private final Store store;

	PropertyArea(Store store) {
		this.store = store;
	}

	@Override
	public Object call(String endpoint, Map<String, String> p) {
		switch (endpoint) {
		default:
			return null;
		}
	}
}
