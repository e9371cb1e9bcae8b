/*
 * Replacement backend (stubs/server): the personal centre's endpoints: profile, settings, uploads, notices, favourites.
 */
package server;

import java.util.Map;

class PersonalArea implements Area {

	private final Store store;

	PersonalArea(Store store) {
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
