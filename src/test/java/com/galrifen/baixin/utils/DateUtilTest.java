package com.galrifen.baixin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules by which the forum and the orders show and compare dates. */
public class DateUtilTest {

	@Test
	public void forumTimeRules() throws Throwable {
		assertTrue(DateUtil.isToday(DateUtil.getCurrentDay()));
		assertFalse(DateUtil.isToday(DateUtil.beforeNdays(1)));
		assertEquals("2026-03-05", DateUtil.dateFormatstr("2026-03-05 10:20:30", "yyyy-MM-dd"));
		assertEquals("", DateUtil.dateFormatstr(null, "yyyy-MM-dd"));
		assertEquals("星期三", DateUtil.dayForWeek("2026-12-16"));
		assertEquals("星期日", DateUtil.dayForWeek("2026-12-20"));
		// this week runs Monday (1) to Sunday (7)
		assertTrue(DateUtil.compareDate1Max(DateUtil.WeekN(7), DateUtil.WeekN(1)));
	}

	@Test
	public void orderOlderThan29DaysRule() {
		// an order submitted before the 29-day mark can no longer be asked about
		assertTrue(DateUtil.compareDate1Max(DateUtil.beforeNdays(29), DateUtil.beforeNdays(30)));
		assertFalse(DateUtil.compareDate1Max(DateUtil.beforeNdays(29), DateUtil.getCurrentDay()));
		assertFalse(DateUtil.compareDate1Max(DateUtil.getCurrentDay(), DateUtil.getCurrentDay()));
	}
}
