/*
 * Replacement backend (stubs/server): goods detail, cart, checkout, addresses, pickup points, orders and their payment state.
 */
package server;

import java.util.Map;

class CartArea implements Area {

	private final Store store;

	CartArea(Store store) {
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
