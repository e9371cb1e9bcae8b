package com.galrifen.baixin.activity.individual_center;

import static com.galrifen.baixin.Screens.*;
import static com.galrifen.baixin.activity.individual_center.PersonalScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user's messages: the list from the backend, a tapped one opened and read, and one fewer unread on the hub. */
@RunWith(RobolectricTestRunner.class)
public class IndividualCenterMessageBellActivityTest {

	@Before
	public void device() {
		Screens.device();
	}

	@After
	public void resetApp() {
		Screens.reset();
	}

	private static String bell(Activity hub) {
		return ((TextView) hub.findViewById(R.id.individual_tv_bell)).getText().toString();
	}

	@Test
	public void aTappedMessageOpensAndIsReadSoTheHubCountsOneFewer() {
		Activity hub = hub("13800000003");
		waitFor(() -> "2".equals(bell(hub))); // a personal notice and one for everybody
		tap(hub, "消息");
		Activity list = open(hub, IndividualCenterMessageBellActivity.class);
		waitFor(() -> find(list, "实名认证通过") != null);
		assertNotNull(find(list, "欢迎加入百信社区"));
		tap(list, "实名认证通过");
		Activity detail = open(list, IndividualCenterMessageBellDetailActivity.class);
		assertEquals("您的实名认证已通过审核。", ((TextView) detail.findViewById(R.id.content_detail)).getText().toString());

		waitFor(() -> {
			resume(hub); // back on the hub
			return "1".equals(bell(hub));
		});
	}
}
