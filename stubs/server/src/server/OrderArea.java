/*
 * Replacement backend (stubs/server): my orders, utility bills, 百信币, the app's comment and version file.
 */
package server;

import java.util.Map;

class OrderArea implements Area {

	private final Store store;

	OrderArea(Store store) {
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
