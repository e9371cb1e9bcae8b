/*
 * Runs the property hall against the backend under Robolectric, starting as a user does from the
 * login and the 我的 tab. openHall() logs in, opens the hall and keeps its controller in the hall
 * field, so a later test can pause and resume it. The other helpers build each started screen in
 * turn. The tests cover the hall's grids and phone dialog, a fee's city list, customer query and
 * bill, paying through PayTask, notices with paging and the unread count, an outdated token, the
 * opinion form, and the web pages linked from the grids.
 */
package com.galrifen.baixin.activity.property_hall;

import static com.galrifen.baixin.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.galrifen.baixin.R;
import com.galrifen.baixin.Screens;
import com.galrifen.baixin.activity.MainTabHostActivity;
import com.galrifen.baixin.activity.convenience.CommunityDetailViewActivity;
import com.galrifen.baixin.activity.convenience.ConvenienceMerchantsDetailsActivity;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.entity.MerchantEntity;
import com.galrifen.baixin.views.mylistview.AutoListView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.StartApp;

/** The property hall from the personal centre: its home, fee payment, notices, opinion and web pages, against the backend. */
@RunWith(RobolectricTestRunner.class)
public class PropertyHallTest {

	/**
	 * The hall's controller from openHall(). The notices test pauses and resumes it to see the
	 * unread count refresh.
	 */
	private ActivityController<PropertyHallActivity> hall;

	@Before
	public void device() {
		Screens.device();
	}

	@After
	public void resetApp() {
		Screens.reset();
		// Clears the payment result set by a test, so the next test starts without it.
		PayTask.setTestResult(null);
	}

	/** Logs in as user 1001 (朝阳花园), taps 我的 and 物业大厅 as a user does; the hall once the backend has answered. */
	private Activity openHall() {
		Activity tabs = logIn("13800000000", "123456");
		((RadioGroup) tabs.findViewById(R.id.main_tab_radbtn_group)).getChildAt(3).performClick();
		// Runs the work the tab switch posted before the hall button is pressed.
		idle();
		StartApp.press(tabs.findViewById(R.id.property_hall_btn));
		// The test waits for the 水 item because the grids fill only after the backend answers.
		hall = Robolectric.buildActivity(PropertyHallActivity.class, next(tabs, PropertyHallActivity.class)).setup();
		waitFor(() -> find(hall.get(), "水") != null);
		return hall.get();
	}

	/** The screen a started, once it has started it. */
	private static <T extends Activity> T open(Activity a, Class<T> type) {
		// A one-slot array lets the lambda store the started intent. The screen is then built from
		// it, since Robolectric does not launch it.
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = next(a, type)) != null);
		return Robolectric.buildActivity(type, started[0]).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static TextView inDialog(String text) {
		// Looks for the text in the newest dialog's window rather than in the screen.
		return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
	}

	@Test
	public void hallShowsTheCommunityItsGridsAndUnreadCountAndOpensTheirScreens() {
		Activity a = openHall();
		assertEquals("朝阳花园", text(a, R.id.housing_estate));
		assertEquals("北京市朝阳区建国路1号", text(a, R.id.site1));
		for (String item : new String[] { "洗衣", "餐饮", "电", "燃气", "物业介绍", "停车指南", "便利店" }) {
			assertNotNull(item, find(a, item));
		}
		waitFor(() -> a.findViewById(R.id.property_hall_tv_message_bell).isShown()); // the seed's unread notices

		tap(a, "客服电话");
		// Pressing the number in the dialog starts an ACTION_CALL intent with a tel: URI for it.
		StartApp.press(inDialog("010-65000001"));
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-65000001", call.getDataString());

		StartApp.press(a.findViewById(R.id.housing_estate_button));
		Activity detail = open(a, CommunityDetailViewActivity.class);
		assertEquals("朝阳花园", text(detail, R.id.textView2));
		assertTrue(text(detail, R.id.details_content).startsWith("朝阳花园建于2008年"));

		tap(a, "电");
		Intent fee = next(a, PropertyHallOrderAreaActivity.class);
		// The fee item passes its record id and name to the city list.
		assertEquals("70002", fee.getStringExtra("RecordID"));
		assertEquals("电", fee.getStringExtra("RecordName"));
		tap(a, "物业介绍"); // not a fee: no city pays it
		PropertyHallOrderAreaActivity none = open(a, PropertyHallOrderAreaActivity.class);
		// The backend has no city for this item, so the list fails to load with a toast. Pressing
		// the current city then names the unsupported fee.
		waitFor(() -> "数据获取失败！".equals(ShadowToast.getTextOfLatestToast()));
		StartApp.press(none.findViewById(R.id.property_hall_seacher_ll));
		assertEquals("当前城市【北京市】不支持缴物业介绍费！", ShadowToast.getTextOfLatestToast());
		tap(a, "洗衣");
		// The 洗衣 and 便利店 items open merchant details, each carrying its own merchant.
		assertEquals("13", ((MerchantEntity) next(a, ConvenienceMerchantsDetailsActivity.class).getSerializableExtra("MerchantEntity")).getId());
		tap(a, "便利店");
		assertEquals("12", ((MerchantEntity) next(a, ConvenienceMerchantsDetailsActivity.class).getSerializableExtra("MerchantEntity")).getId());
	}

	/** The hall's 水费: the cities where it is paid, as sections and rows. */
	private PropertyHallOrderAreaActivity openWaterCities() {
		tap(openHall(), "水");
		PropertyHallOrderAreaActivity area = open(hall.get(), PropertyHallOrderAreaActivity.class);
		// Six rows are three cities plus their three letter headers, as the next test shows.
		waitFor(() -> area.mListView.getAdapter() != null && area.mListView.getAdapter().getCount() == 6);
		return area;
	}

	/** The bill query of the current city (北京市). */
	private PropertyHallCustomerActivity openCustomer() {
		PropertyHallOrderAreaActivity area = openWaterCities();
		// Pressing the current-city bar opens the customer screen for 北京市.
		StartApp.press(area.findViewById(R.id.property_hall_seacher_ll));
		return open(area, PropertyHallCustomerActivity.class);
	}

	@Test
	public void feeTypeListsItsCitiesAndTheBillOfACustomerNumberIsOrdered() {
		PropertyHallOrderAreaActivity area = openWaterCities();
		ListView list = area.mListView;
		assertEquals("B 北京市 G 广州市 N 南宁市", String.join(" ", area.mListItems));
		type(area, R.id.property_hall_seacher_arename, "南");
		// Typing 南 leaves two rows, the N header and 南宁市 at position 1.
		waitFor(() -> list.getAdapter().getCount() == 2 && "南宁市".equals(list.getAdapter().getItem(1)));
		// The test builds the row's view and clicks it to choose the city.
		list.getAdapter().getView(1, null, list).performClick();
		PropertyHallCustomerActivity nanning = open(area, PropertyHallCustomerActivity.class);
		assertEquals("南宁市自来水公司", text(nanning, R.id.customer_pay_unit_name));

		StartApp.press(area.findViewById(R.id.property_hall_seacher_ll));
		PropertyHallCustomerActivity customer = open(area, PropertyHallCustomerActivity.class);
		assertEquals("北京市自来水集团", text(customer, R.id.customer_pay_unit_name));
		// The unit picker is a dialog, and choosing an entry replaces the unit name shown.
		StartApp.press(customer.findViewById(R.id.pay_select_unit));
		idle();
		StartApp.press(inDialog("北京海淀自来水公司"));
		assertEquals("北京海淀自来水公司", text(customer, R.id.customer_pay_unit_name));
		type(customer, R.id.costomer_code, "01020001");
		tap(customer, "查询账单");
		PropertyHallOrderActivity order = open(customer, PropertyHallOrderActivity.class);
		assertEquals("孙丽", text(order, R.id.order_customer_name));
		assertEquals("2026年11月", text(order, R.id.order_customer_yearmonth));
		// Querying customer 01020001 opens the bill with its name, month and amount.
		assertEquals("44元", text(order, R.id.order_customer_bills));

		// the billing stand-in answers unpaid: the fee order is cancelled and the user is told where to pay it
		type(order, R.id.order_customer_bills_jf, "44");
		tap(order, "立即缴费");
		waitFor(() -> ShadowDialog.getLatestDialog() != null && inDialog("亲~订单已经生成!请在我的缴费中进行支付") != null);
	}

	@Test
	public void aPaidFeeIsRechargedAndTheResultOpensTheTabHost() {
		PropertyHallCustomerActivity customer = openCustomer();
		type(customer, R.id.costomer_code, "01010003");
		tap(customer, "查询账单");
		PropertyHallOrderActivity order = open(customer, PropertyHallOrderActivity.class);
		// Sets the result the payment call answers with for this test, so the payment succeeds and
		// the result screen opens.
		PayTask.setTestResult("resultStatus={9000};memo={};result={success=\"true\"}");
		type(order, R.id.order_customer_bills_jf, "35.8");
		tap(order, "立即缴费");
		PropertyHallOrderResultActivity result = open(order, PropertyHallOrderResultActivity.class);
		assertEquals("客户 01010003", text(result, R.id.customer_code));
		tap(result, "完成");
		// 完成 returns to the tab host with the action SERVER, and 返回首页 opens it without checking an
		// action.
		assertEquals("SERVER", next(result, MainTabHostActivity.class).getStringExtra("action"));
		tap(result, "返回首页");
		assertNotNull(next(result, MainTabHostActivity.class));
		// the bill is paid now: the number owes nothing
		customer.findViewById(R.id.customer_submit_bnt).setEnabled(true);
		tap(customer, "查询账单");
		// The same customer number now owes nothing, and the toast says so.
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("没有欠费"));
	}

	@Test
	public void theSearchIconTappedBeforeTheFieldKeepsTheCities() {
		// In touch mode the search field does not take focus by itself.
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // a phone that the user taps on
		PropertyHallOrderAreaActivity area = openWaterCities();
		assertTrue(area.getWindow().getDecorView().isInTouchMode());
		assertNull(area.getCurrentFocus()); // the field has no focus until it is tapped
		StartApp.press(area.findViewById(R.id.property_hall_search_im));
		idle();
		// Tapping the icon before the field leaves the list as loaded, with all six rows and 北京市
		// under its header.
		assertEquals(6, area.mListView.getAdapter().getCount());
		assertEquals("北京市", area.mListView.getAdapter().getItem(1));
	}

	@Test
	public void anEmptyCustomerNumberIsRefusedAndTheButtonStaysUsable() {
		PropertyHallCustomerActivity customer = openCustomer();
		type(customer, R.id.costomer_code, "0101");
		// Typing and then clearing leaves the field empty after an edit, not just untouched.
		type(customer, R.id.costomer_code, "");
		// The tap is tried twice to show that a refused query leaves the button enabled and opens
		// no dialog.
		for (int i = 0; i < 2; i++) {
			tap(customer, "查询账单");
			assertEquals("客户编号没填写！", ShadowToast.getTextOfLatestToast());
			assertTrue(customer.findViewById(R.id.customer_submit_bnt).isEnabled());
			assertFalse(customer.customDialog.isShowing());
			// Clears the toast so that the second round must raise a new one.
			ShadowToast.reset();
		}
		assertNull(shadowOf(customer).getNextStartedActivity());
	}

	@Test
	public void noticesArePagedAndOneReadDropsTheHallsCount() {
		Activity a = openHall();
		waitFor(() -> a.findViewById(R.id.property_hall_tv_message_bell).isShown());
		// The hall's unread count before any notice is read.
		int unread = Integer.parseInt(text(a, R.id.property_hall_tv_message_bell));
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // the user scrolls the list by touch
		tap(a, "物业公告");
		PropertyHallAnnouncementActivity notices = open(a, PropertyHallAnnouncementActivity.class);
		AutoListView list = (AutoListView) notices.findViewById(R.id.property_hall_announcement_listview);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 11); // ten and the footer
		// Five scrolls of a full list height reach the end of the list.
		for (int i = 0; i < 5; i++) {
			list.scrollListBy(list.getHeight()); // the user scrolls to the end
		}
		idle();
		// Reporting the idle scroll state at the end loads the next page.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Thirteen rows are twelve notices and the footer, so the second page adds two and is the
		// last.
		waitFor(() -> list.getAdapter().getCount() == 13);
		idle();
		assertTrue(list.getFirstVisiblePosition() > 0); // the next page is added below, where the user is
		list.setSelection(0);
		idle();
		// The footer row is position 12, and it says there is no more.
		View footer = list.getAdapter().getView(12, null, list);
		assertEquals("没有更多了", ((TextView) footer.findViewById(R.id.listview_footer_text)).getText().toString());

		// The hall is paused while a notice is read, so that resuming it refreshes the count.
		hall.pause();
		tap(notices, "停电检修");
		PropertyHallAnnouncementDetailActivity detail = open(notices, PropertyHallAnnouncementDetailActivity.class);
		assertEquals("12月10日8:00-10:00配电室检修，全区停电。", text(detail, R.id.property_hall_announcement_detail_tv_announcement_detail).trim());
		idle();
		hall.resume();
		// Reading one notice lowers the hall's unread count by one.
		waitFor(() -> String.valueOf(unread - 1).equals(text(a, R.id.property_hall_tv_message_bell)));
	}

	@Test
	public void noticesOfATokenTheServerNoLongerAcceptsShowTheDeviceToast() {
		Activity a = openHall();
		// Replaces the session's token with one the server no longer accepts.
		BaiXinApplication.loginUserEntity.setTokenid("0123456789abcdef0123456789abcdef"); // an earlier session's token
		tap(a, "物业公告");
		open(a, PropertyHallAnnouncementActivity.class);
		// The notices request is refused, and the device toast is shown.
		waitFor(() -> "设备异常（TokenID与上次不一致）".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void anOpinionNeedsTitleAndContentAndIsSent() {
		Activity a = openHall();
		// This title button opens the opinion form.
		StartApp.press(a.findViewById(R.id.convenience_merchant_title_map_btn));
		PropertyHallOpinionActivity opinion = open(a, PropertyHallOpinionActivity.class);
		tap(opinion, "提交");
		// An empty form is refused for its title first, then for its content, and with both filled
		// it is sent and the form closes.
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		type(opinion, R.id.property_title, "路灯不亮");
		tap(opinion, "提交");
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		type(opinion, R.id.property_content, "小区东门路灯坏了两天。");
		tap(opinion, "提交");
		waitFor(opinion::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
	}

	private static String fetch(String url) throws Exception {
		// Reads the whole response body as UTF-8 so its text can be checked.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void webScreensShowTheBackendsPageAtTheLink() throws Exception {
		Activity a = openHall();
		GridView fees = (GridView) a.findViewById(R.id.property_content_2);
		// The first item of the fee grid is 水, and its link is what the web screen loads.
		MerchantEntity water = (MerchantEntity) fees.getAdapter().getItem(0);
		PropertyHallWebActivity web = Robolectric.buildActivity(PropertyHallWebActivity.class,
				new Intent().putExtra("PropertyWeb", water)).setup().get();
		assertEquals("水", text(web, R.id.title_name_tv));
		String link = shadowOf((WebView) web.findViewById(R.id.advertising_wv)).getLastLoadedUrl();
		assertEquals(water.getLinkurl(), link);
		// Fetching the link for real shows the backend serves the page under it.
		assertTrue(fetch(link).contains("水费缴纳须知"));

		// The first item of the third grid is the property introduction, which opens in the common
		// web screen.
		String intro = ((MerchantEntity) ((GridView) a.findViewById(R.id.property_content_3)).getAdapter().getItem(0)).getLinkurl();
		Activity common = Robolectric.buildActivity(CommonWebActivity.class,
				new Intent().putExtra("title", "物业介绍").putExtra("url", intro)).setup().get();
		assertEquals(intro, shadowOf((WebView) common.findViewById(R.id.webview)).getLastLoadedUrl());
		assertTrue(fetch(intro).contains("物业服务中心"));

		// an image link shows the image; no entity at all leaves the screen empty
		MerchantEntity parking = (MerchantEntity) ((GridView) a.findViewById(R.id.property_content_3)).getAdapter().getItem(1);
		web = Robolectric.buildActivity(PropertyHallWebActivity.class, new Intent().putExtra("PropertyWeb", parking)).setup().get();
		// For the parking item the image view is visible.
		assertEquals(View.VISIBLE, web.findViewById(R.id.advertising_iv).getVisibility());
		// Without the PropertyWeb extra the screen still opens, with an empty title.
		web = Robolectric.buildActivity(PropertyHallWebActivity.class).setup().get();
		assertEquals("", text(web, R.id.title_name_tv));
	}
}
