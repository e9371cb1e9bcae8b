/*
 * Pins which strings ValidatorUtil and StringUtil accept, with one passing sample and several
 * failing ones per rule.
 */
package com.galrifen.baixin.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** What the personal settings and the forum accept as 百信号, e-mail, real name and empty input. */
public class ValidatorUtilTest {

	@Test
	public void baixinCode() {
		// A 百信号 must start with a letter and contain only letters, digits and underscores; hyphens
		// and Chinese characters fail.
		assertTrue(ValidatorUtil.checkString("bx_2026"));
		assertFalse(ValidatorUtil.checkString("2026bx"));
		assertFalse(ValidatorUtil.checkString("bx-2026"));
		assertFalse(ValidatorUtil.checkString("bx中"));
		assertTrue(ValidatorUtil.isLetterStart("a1"));
		assertFalse(ValidatorUtil.isLetterStart("1a"));
		assertFalse(ValidatorUtil.isLetterStart(""));
	}

	@Test
	public void emailNameAndEmpty() {
		assertTrue(ValidatorUtil.isEmail("li.ming@example.com"));
		assertFalse(ValidatorUtil.isEmail("li.ming@example"));
		assertFalse(ValidatorUtil.isEmail("li ming@example.com"));
		// Names need at least two characters, Chinese or Latin with spaces allowed, and no digits.
		assertTrue(ValidatorUtil.isName("李明"));
		assertTrue(ValidatorUtil.isName("Li Ming"));
		assertFalse(ValidatorUtil.isName("李"));
		assertFalse(ValidatorUtil.isName("李明1"));
		assertTrue(ValidatorUtil.isEmpty("  "));
		assertTrue(ValidatorUtil.isEmpty(null));
		assertFalse(ValidatorUtil.isEmpty("1990-01-01"));
		assertFalse(StringUtil.isBlank(new Object()));
	}
}
