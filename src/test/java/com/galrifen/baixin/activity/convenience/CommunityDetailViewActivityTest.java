/*
 * Logs in, opens the property hall from the personal centre tab, and then opens the community page
 * from the hall's header. It checks the page's name text, its description and the photo counter.
 * Each screen is waited for until the backend's answer has filled it in.
 */
package com.galrifen.baixin.activity.convenience;

import static com.galrifen.baixin.Screens.*;
import static com.galrifen.baixin.activity.convenience.Shop.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.Screens;
import com.galrifen.baixin.activity.property_hall.PropertyHallActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StartApp;

/** The property hall's header opens the community's page: its name, description and photos. */
@RunWith(RobolectricTestRunner.class)
public class CommunityDetailViewActivityTest {

	@Before
	public void device() {
		Screens.device();
	}

	@After
	public void resetApp() {
		Screens.reset();
	}

	@Test
	public void showsTheCommunitysNameDescriptionAndPhotos() {
		// logIn returns a fresh tab host after the login; the radio click that follows switches it
		// to the personal centre tab.
		Activity tabs = logIn("13800000000", "123456");
		((RadioGroup) tabs.findViewById(R.id.main_tab_radbtn_group)).getChildAt(3).performClick();
		idle();
		StartApp.press(tabs.findViewById(R.id.property_hall_btn));
		PropertyHallActivity hall = open(tabs, PropertyHallActivity.class);
		// The hall loads the community name from the backend, so the test waits until it appears.
		waitFor(() -> "朝阳花园".equals(((TextView) hall.findViewById(R.id.housing_estate)).getText().toString()));

		StartApp.press(hall.findViewById(R.id.housing_estate_button));
		CommunityDetailViewActivity community = open(hall, CommunityDetailViewActivity.class);
		assertNotNull(find(community, "朝阳花园"));
		// Compares the description exactly as the backend returns it.
		assertEquals("朝阳花园建于2008年，共12栋楼，绿化率40%，物业服务中心在3号楼一层。",
				((TextView) community.findViewById(R.id.details_content)).getText().toString());
		// Expects the counter in the "i/n" form for the first of two photos.
		assertEquals("1/2", ((TextView) community.findViewById(R.id.index_and_size)).getText().toString());
	}
}
