package com.galrifen.baixin.view.listviewfilter.ui;

import java.io.UnsupportedEncodingException;

/**
 * Pinyin initials of Chinese text without a pinyin library: the first-level characters of GB2312
 * are ordered by pinyin, so the area-position code of a character tells its initial letter.
 * Second-level (rarer) characters and polyphones outside their first reading are not covered.
 */
public class SpellUnit {

	// first area-position code of each initial in GB2312 level 1, and the end of level 1
	private static final int[] BOUNDS = { 1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212, 3472,
			3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590 };
	private static final char[] INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ".toCharArray();

	/** The initial letter of each character: Latin letters as they are, Chinese ones by pinyin; others are left out. */
	public static String getSpells(String text) {
		StringBuilder spells = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
				spells.append(c);
			} else {
				char initial = initialOf(c);
				if (initial != 0) {
					spells.append(initial);
				}
			}
		}
		return spells.toString();
	}

	private static char initialOf(char c) {
		byte[] bytes;
		try {
			bytes = String.valueOf(c).getBytes("GB2312");
		} catch (UnsupportedEncodingException e) {
			return 0;
		}
		if (bytes.length != 2) {
			return 0;
		}
		int code = ((bytes[0] & 0xFF) - 160) * 100 + ((bytes[1] & 0xFF) - 160);
		for (int i = 0; i < INITIALS.length; i++) {
			if (code >= BOUNDS[i] && code < BOUNDS[i + 1]) {
				return INITIALS[i];
			}
		}
		return 0;
	}
}
