/*
 * Replacement backend (stubs/server): merchants, goods lists, comments, praise and favourites of the convenience screens.
 */
package server;

import java.util.Map;

class ShopArea implements Area {

	private final Store store;

	ShopArea(Store store) {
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
