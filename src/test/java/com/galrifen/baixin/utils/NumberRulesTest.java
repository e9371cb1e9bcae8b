/*
 * Pins the formatting and arithmetic helpers that the price, distance, total and phone-number
 * screens rely on, using fixed input and output pairs.
 */
package com.galrifen.baixin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Prices, order totals, distances and phone numbers as the goods and order screens show and send them. */
public class NumberRulesTest {

	@Test
	public void pricesDropTrailingZeros() {
		assertEquals("12.5", PersonalUtils.subZeroAndDot("12.50"));
		assertEquals("3", PersonalUtils.subZeroAndDot("3.00"));
		assertEquals("100", PersonalUtils.subZeroAndDot("100"));
		// Concatenating null gives the text null, which passes through unchanged.
		assertEquals("null", PersonalUtils.subZeroAndDot("" + null));
	}

	@Test
	public void distancesInMetresOrKilometres() {
		// Below 1000 the value is rounded to whole metres (856.7 gives 857m). From 1000 it is
		// shown in kilometres to one decimal, with a trailing .0 dropped (3000.0 gives 3km).
		assertEquals("857m", PersonalUtils.setDistance("856.7"));
		assertEquals("1.2km", PersonalUtils.setDistance("1234"));
		assertEquals("3km", PersonalUtils.setDistance("3000.0"));
		assertEquals("", PersonalUtils.setDistance(""));
		assertEquals("", PersonalUtils.setDistance("null"));
	}

	@Test
	public void orderSumsAreExact() {
		// saving = (price - bargain) * count, as ConvenienceProductOrderActivity sends it
		assertEquals("0.30", publicMothed.DecimalFormat_OBJ(publicMothed.mul(publicMothed.sub("1.10", "1.00"), "3"), "0.00"));
		assertEquals("59.70", publicMothed.DecimalFormat_OBJ(publicMothed.mul("19.90", "3"), "0.00"));
		assertEquals("0.00", publicMothed.DecimalFormat_OBJ(publicMothed.mul("19.90", ""), "0.00"));
		double total = publicMothed.add(publicMothed.add(0d, "0.1"), "0.2");
		assertEquals("0.3", publicMothed.DecimalFormat_OBJ(total, "0.0"));
		// Under pattern 0.0, 2.05 must round up to 2.1.
		assertEquals("2.1", publicMothed.DecimalFormat_OBJ(2.05, "0.0"));
		assertEquals(2, publicMothed.NullToNumber("2"));
		assertEquals(0, publicMothed.NullToNumber("null"));
		assertEquals(0, publicMothed.NullToNumber(null));
		assertEquals("", publicMothed.NullToStr(null));
	}

	@Test
	public void mobileAndTelephoneNumbers() {
		assertTrue(PersonalUtils.isMobileNO("13800000000"));
		assertFalse(PersonalUtils.isMobileNO("1380000000"));
		assertFalse(PersonalUtils.isMobileNO("23800000000"));
		assertTrue(ValidatorUtil.isPhoneNum("15912345678"));
		assertTrue(ValidatorUtil.isPhoneOrTelphone("15912345678"));
		// Accepted forms are an 11-digit mobile, an area code with a hyphen and a number, or a
		// bare 7-digit number. Five digits or letters fail.
		assertTrue(ValidatorUtil.isPhoneOrTelphone("0771-5551234"));
		assertTrue(ValidatorUtil.isPhoneOrTelphone("5551234"));
		assertFalse(ValidatorUtil.isPhoneOrTelphone("12345"));
		assertFalse(ValidatorUtil.isPhoneOrTelphone("0771-abc"));
	}
}
