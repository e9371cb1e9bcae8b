package com.galrifen.baixin.view.listviewfilter.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Pinyin initials that sort the city list into its letter sections. */
public class SpellUnitTest {

	@Test
	public void initialsOfChineseAndLatinText() {
		assertEquals("BJ", SpellUnit.getSpells("北京"));
		assertEquals("SH", SpellUnit.getSpells("上海"));
		assertEquals("HEB", SpellUnit.getSpells("哈尔滨"));
		// the first and the last character of the first level
		assertEquals("AZ", SpellUnit.getSpells("啊座"));
		assertEquals("E", SpellUnit.getSpells("E"));
		// digits, punctuation and characters outside the first level have no initial
		assertEquals("", SpellUnit.getSpells("1-"));
		assertEquals("S", SpellUnit.getSpells("深圳"));
	}
}
