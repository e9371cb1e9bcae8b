/*
 * Replacement backend (stubs/server): the neighbourhood forum: posts, replies, praise, search, private messages.
 */
package server;

import java.util.Map;

class ForumArea implements Area {

	private final Store store;

	ForumArea(Store store) {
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
