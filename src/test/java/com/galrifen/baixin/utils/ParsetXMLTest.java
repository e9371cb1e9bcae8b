/*
 * Feeds ParsetXML.parse a UTF-8 stream built from a literal Version.xml and checks the version and
 * url it returns. When the version element is absent, parse must return null.
 */
package com.galrifen.baixin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galrifen.baixin.entity.ServiceEntity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The update check reads the server's Version.xml. */
@RunWith(RobolectricTestRunner.class)
public class ParsetXMLTest {

	private static InputStream xml(String text) {
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void versionFile() throws Exception {
		ServiceEntity entity = new ParsetXML().parse(xml("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
				+ "<update>\n <version> 3 </version>\n <url>http://203.0.113.10:8080/BaiXin/appdown/BaiXin.apk</url>\n</update>"));
		// Trimming before parseInt keeps the check valid whether or not parse trims the padded " 3
		// ".
		assertEquals(3, Integer.parseInt(entity.getVersion().trim()));
		assertEquals("http://203.0.113.10:8080/BaiXin/appdown/BaiXin.apk", entity.getUrl());
		// without a version there is nothing to compare, so no update dialog
		assertNull(new ParsetXML().parse(xml("<update><url>x.apk</url></update>")));
	}
}
