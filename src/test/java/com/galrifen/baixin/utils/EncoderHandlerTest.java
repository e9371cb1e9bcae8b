package com.galrifen.baixin.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Passwords go to the server as the lower-case SHA1 hex of the text. */
public class EncoderHandlerTest {

	@Test
	public void sha1Hex() throws Exception {
		assertEquals("7c4a8d09ca3762af61e59520943dc26494f8941b", EncoderHandler.encode("SHA1", "123456"));
	}
}
