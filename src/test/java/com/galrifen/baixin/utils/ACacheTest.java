package com.galrifen.baixin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.galrifen.baixin.entity.LoginUserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The login and the log id are kept on disk and read back at the next start. */
@RunWith(RobolectricTestRunner.class)
public class ACacheTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void valuesOutliveANewInstance() {
		ACache.get(context).put("loginUserEntity", new LoginUserEntity());
		ACache.get(context).put("communityId", "7");
		ACache cache = ACache.get(context);
		assertTrue(cache.getAsObject("loginUserEntity") instanceof LoginUserEntity);
		assertEquals("7", cache.getAsString("communityId"));
		assertNull(cache.getAsString("userId"));
		assertNull(cache.getAsObject("userId"));
	}

	@Test
	public void logoutEmptyStringReadsAsNoLogin() {
		ACache cache = ACache.get(context);
		cache.put("loginUserEntity", new LoginUserEntity());
		cache.put("loginUserEntity", "");
		// ConvenienceMainActivity restores the login only when this is neither null nor ""
		Object stored = ACache.get(context).getAsObject("loginUserEntity");
		assertTrue(stored == null || stored.equals(""));
	}
}
