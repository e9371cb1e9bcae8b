/*
 * Hashes a string's UTF-8 bytes with the named MessageDigest algorithm and returns the digest as
 * hex text.
 */
package com.galrifen.baixin.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncoderHandler {

	/**
	 * 摘要（如"SHA1"）的十六进制小写字符串
	 */
	public static String encode(String algorithm, String str) throws NoSuchAlgorithmException {
		byte[] digest = MessageDigest.getInstance(algorithm).digest(str.getBytes(StandardCharsets.UTF_8));
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			// Masking with 0xff and the %02x format give exactly two digits per byte, so byte 0x0a
			// becomes "0a".
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
