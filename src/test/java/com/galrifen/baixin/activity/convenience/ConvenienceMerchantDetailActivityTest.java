/*
 * Robolectric tests of a merchant's detail screen. Most tests reach 朝阳果园 (merchant 40101) through
 * orchard, which searches from a home screen it is given, so the same helper serves a logged-out
 * home() and a logIn(). Two tests build the screen from a hand-made intent instead: one for the
 * banner's partial merchant and one for a tap made before any data has arrived. The checks read
 * the views, the intents, dialogs and toasts that Robolectric records, and the backend queried
 * directly through backend(...).
 */
package com.galrifen.baixin.activity.convenience;

import static com.galrifen.baixin.Screens.*;
import static com.galrifen.baixin.activity.convenience.Shop.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.Screens;
import com.galrifen.baixin.activity.login_and_register.MessageLoginActivity;
import com.galrifen.baixin.activity.map.BaiduMapOverlayActivity;
import com.galrifen.baixin.entity.MerchantEntity;
import com.galrifen.baixin.entity.MerchantinfoEntity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StartApp;

/** A merchant's page: what the backend gives, its buttons, praise and favourite, and its comments. */
@RunWith(RobolectricTestRunner.class)
public class ConvenienceMerchantDetailActivityTest {

	@Before
	public void device() {
		Screens.device();
	}

	@After
	public void resetApp() {
		Screens.reset();
	}

	/** 朝阳果园's page, opened from the home tab's search. */
	private static ConvenienceMerchantDetailActivity orchard(Activity tabs) {
		// The home tab must first show both the goods row 衬衫干洗 and the ad 换季洗衣, so its first loads
		// are in before the search is typed.
		waitFor(() -> find(tabs, "衬衫干洗") != null && find(tabs, "换季洗衣") != null);
		type(tabs, R.id.convenience_search_et, "朝阳果园");
		StartApp.press(tabs.findViewById(R.id.convenience_main_title_search));
		View results = tabs.findViewById(R.id.search_lv);
		waitFor(() -> find(results, "朝阳果园") != null);
		StartApp.press(find(results, "朝阳果园"));
		ConvenienceMerchantDetailActivity detail = open(tabs, ConvenienceMerchantDetailActivity.class);
		// The comment 送货很快 marks that the merchant's comments, the last part the tests read, have
		// loaded too.
		waitFor(() -> find(detail, "送货很快") != null);
		return detail;
	}

	@Test
	public void showsTheMerchantAndItsButtonsOpenCallMapDescriptionGoodsAndComments() {
		ConvenienceMerchantDetailActivity detail = orchard(home());
		assertNotNull(find(detail, "北京市朝阳区管庄路5号"));
		// The photo pager starts at the first of two photos.
		assertEquals("1/2", ((TextView) detail.findViewById(R.id.index_and_size)).getText().toString());
		assertEquals("16.2km", ((TextView) detail.findViewById(R.id.distance_tv)).getText().toString());
		assertEquals(5, ((android.widget.ListView) detail.findViewById(R.id.menu_item)).getAdapter().getCount());

		StartApp.press(detail.findViewById(R.id.call_ll));
		// The call row opens an alert dialog; its call button starts an ACTION_CALL intent with a
		// tel: URI for the merchant's phone.
		AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
		call.findViewById(R.id.call_btn).performClick();
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:010-65000021", dial.getDataString());

		StartApp.press(detail.findViewById(R.id.convenience_merchant_title_map_btn));
		// The map button passes the whole merchant entity, and its id is still 40101.
		assertEquals("40101", ((MerchantinfoEntity) next(detail, BaiduMapOverlayActivity.class)
				.getSerializableExtra("MerchantinfoEntity")).getMerchantid());
		StartApp.press(detail.findViewById(R.id.merchant_context_rl));
		// The description extra carries the text as the backend gives it, HTML tags included.
		assertEquals("<p>当季鲜果，当日到店</p>", next(detail, ConvenienceMerchantDetailContextActivity.class).getStringExtra("description"));
		StartApp.press(detail.findViewById(R.id.lookat_btn_item));
		assertNotNull(next(detail, ConvenienceAllGoodsActivity.class));

		StartApp.press(detail.findViewById(R.id.show_allcomment_tv));
		// The all-comments screen lists both comments of the merchant.
		ConvenienceAllCommentActivity all = open(detail, ConvenienceAllCommentActivity.class);
		assertNotNull(find(all, "苹果很甜"));
		assertNotNull(find(all, "送货很快"));
		// A row in the page's own comment list opens that one comment, whose content fills
		// comment_content_ev.
		StartApp.press(find(detail.findViewById(R.id.Comment_lv), "送货很快"));
		ConvenienceCommentDetailActivity one = open(detail, ConvenienceCommentDetailActivity.class);
		assertEquals("送货很快", ((TextView) one.findViewById(R.id.comment_content_ev)).getText().toString());

		// Without a login, both praise and favourite start the login screen.
		StartApp.press(detail.findViewById(R.id.convenience_praise)); // logged out
		assertNotNull(next(detail, MessageLoginActivity.class));
		StartApp.press(detail.findViewById(R.id.convenience_favorites));
		assertNotNull(next(detail, MessageLoginActivity.class));
	}

	@Test
	public void loggedInPraiseAndFavouriteToggleAndTheBackendCountsThem() throws Exception {
		ConvenienceMerchantDetailActivity detail = orchard(logIn("13800000000", "123456"));
		StartApp.press(detail.findViewById(R.id.convenience_praise));
		waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		StartApp.press(detail.findViewById(R.id.convenience_favorites));
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// Asked directly with user 1001, the backend gives the per-user flags haspraisedbyuser and
		// hascollectbyuser and the counts. After one tap each, all four are 1.
		JSONObject merchant = backend("elife/MerchantinfoByPKey.do", "Pkey", "40101", "Userid", "1001");
		assertEquals("1", merchant.getString("haspraisedbyuser"));
		assertEquals("1", merchant.getJSONObject("data").getString("praisenum"));
		assertEquals("1", merchant.getString("hascollectbyuser"));
		assertEquals("1", merchant.getJSONObject("data").getString("collectnum"));

		Thread.sleep(1000); // the page ignores a second tap within a second
		// A second tap on each undoes it, and both counts go back to 0.
		StartApp.press(detail.findViewById(R.id.convenience_praise));
		waitFor(() -> "取消点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		StartApp.press(detail.findViewById(R.id.convenience_favorites));
		waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		merchant = backend("elife/MerchantinfoByPKey.do", "Pkey", "40101", "Userid", "1001");
		assertEquals("0", merchant.getJSONObject("data").getString("praisenum"));
		assertEquals("0", merchant.getJSONObject("data").getString("collectnum"));
	}

	@Test
	public void postsACommentThatTheMerchantsPageThenShowsAndRefusesAnEmptyOne() throws Exception {
		ConvenienceMerchantDetailActivity detail = orchard(logIn("13800000000", "123456"));
		StartApp.press(detail.findViewById(R.id.convenience_comment));
		ConveniencePostCommentActivity post = open(detail, ConveniencePostCommentActivity.class);
		// The star pressed here is what the backend later stores as startlevel 4.
		StartApp.press(post.findViewById(R.id.im04));
		StartApp.press(post.findViewById(R.id.comment_submit_bnt));
		// A comment with a star but no text is refused with this toast.
		assertEquals("请输入评价内容。", ShadowToast.getTextOfLatestToast());

		type(post, R.id.comment_content_ev, "葡萄也很新鲜");
		StartApp.press(post.findViewById(R.id.comment_submit_bnt));
		// Success is shown in a dialog whose window is searched for 提交成功, and its OK button
		// finishes the post screen.
		waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "提交成功") != null);
		StartApp.press(ShadowDialog.getLatestDialog().findViewById(R.id.login_dialog_btn_ok));
		assertTrue(post.isFinishing());

		// The merchant's comment list at the backend has the new comment first.
		JSONObject first = backend("elife/CommentList.do", "RecordID", "40101").getJSONArray("data").getJSONObject(0);
		assertEquals("葡萄也很新鲜", first.getString("content"));
		assertEquals("4", first.getString("startlevel"));
		// A fresh detail screen from the same intent shows the new comment, so this check reads
		// what the screen loads, not what was typed earlier.
		ConvenienceMerchantDetailActivity again = Robolectric.buildActivity(ConvenienceMerchantDetailActivity.class,
				detail.getIntent()).setup().get();
		waitFor(() -> find(again, "葡萄也很新鲜") != null);
	}

	@Test
	public void aBannersMerchantOpensWithoutASavedLocationAndCanBeCalled() {
		MerchantinfoEntity fromAd = new MerchantinfoEntity(); // as the banner fills it: id, type, name
		fromAd.setMerchantid("503");
		fromAd.setType("3");
		fromAd.setMerchantname("朝阳洗衣坊");
		MerchantEntity type = new MerchantEntity();
		type.setMerchanttype("3");
		Bundle extras = new Bundle();
		extras.putSerializable("MerchantinfoEntity", fromAd);
		extras.putSerializable("merchantEntity", type);
		// The entity carries only id, type and name, so the address and phone shown must come from
		// the screen's own request for merchant 503.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConvenienceMerchantDetailActivity.class).putExtras(extras);
		ConvenienceMerchantDetailActivity detail = Robolectric.buildActivity(ConvenienceMerchantDetailActivity.class, intent).setup().get();
		waitFor(() -> find(detail, "北京市朝阳区建国路3号") != null);
		assertTrue(detail.findViewById(R.id.call_ll).isEnabled());
	}

	@Test
	public void theCallRowTappedBeforeTheMerchantHasArrivedSaysSoAndLaterCalls() {
		MerchantinfoEntity merchant = new MerchantinfoEntity();
		merchant.setMerchantid("40101");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConvenienceMerchantDetailActivity.class)
				.putExtra("MerchantinfoEntity", merchant);
		// created and resumed; the main looper has not run yet, so the backend's answer is not in
		ActivityController<ConvenienceMerchantDetailActivity> screen = Robolectric
				.buildActivity(ConvenienceMerchantDetailActivity.class, intent).create().start().postCreate(null).resume();
		// The press comes before the merchant has loaded, so the screen answers with a toast
		// instead of the call dialog.
		StartApp.press(screen.get().findViewById(R.id.call_ll));
		assertEquals("未获取到数据！", ShadowToast.getTextOfLatestToast());

		// Making the screen visible lets the main looper run, and the merchant's answer arrives.
		screen.visible();
		waitFor(() -> find(screen.get(), "北京市朝阳区管庄路5号") != null);
		StartApp.press(screen.get().findViewById(R.id.call_ll));
		// After loading, the call dialog's button shows the merchant's phone number.
		assertEquals("010-65000021", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.call_btn)).getText().toString());
	}
}
