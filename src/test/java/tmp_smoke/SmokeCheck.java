package tmp_smoke;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.galrifen.baixin.R;
import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.entity.*;
import com.galrifen.baixin.entity.classify.ClassifyEntity;
import com.galrifen.baixin.entity.order.AddressEntity;
import com.galrifen.baixin.entity.shopcart.ShopCartEntity;
import com.galrifen.baixin.picture_selection.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.Serializable;
import java.lang.reflect.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmokeCheck {

	static final List<String> report = Collections.synchronizedList(new ArrayList<>());

	static String val(String field) {
		String f = field.toLowerCase();
		if (f.contains("latitude")) return "22.8170";
		if (f.contains("longitude")) return "108.3810";
		if (f.contains("url") || f.contains("photo") || f.contains("avatar") || f.contains("img") || f.contains("image") || f.contains("picture")) return "/upload/merchant/501.png";
		if (f.contains("date") || f.contains("time")) return "2026-12-01 10:00:00";
		if (f.contains("phone") || f.equals("tel")) return "13800000000";
		if (f.equals("basketid")) return "9001";
		if (f.contains("cityid") || f.equals("areaid")) return "3";
		if (f.contains("communityid")) return "301";
		if (f.endsWith("id")) return "501";
		if (f.contains("price") || f.contains("num") || f.contains("count") || f.contains("coin") || f.contains("money") || f.contains("distance") || f.contains("percapita")) return "12";
		if (f.contains("type") || f.contains("level") || f.contains("status") || f.startsWith("is") || f.contains("flag") || f.contains("sex") || f.contains("state")) return "1";
		return "名-" + field;
	}

	static Object fill(Class<?> c, int depth) {
		try {
			Object o = c.getDeclaredConstructor().newInstance();
			for (Method m : c.getMethods()) {
				if (!m.getName().startsWith("set") || m.getParameterCount() != 1) continue;
				Class<?> t = m.getParameterTypes()[0];
				String name = m.getName().substring(3);
				try {
					if (t == String.class) m.invoke(o, val(name));
					else if (t == int.class || t == Integer.class) m.invoke(o, 1);
					else if (t == double.class || t == Double.class) m.invoke(o, 1.0);
					else if (t == float.class || t == Float.class) m.invoke(o, 1.0f);
					else if (t == long.class || t == Long.class) m.invoke(o, 1L);
					else if (t == boolean.class || t == Boolean.class) m.invoke(o, false);
					else if (List.class.isAssignableFrom(t) && depth < 2) {
						ArrayList<Object> l = new ArrayList<>();
						Type g = m.getGenericParameterTypes()[0];
						if (g instanceof ParameterizedType) {
							Type a = ((ParameterizedType) g).getActualTypeArguments()[0];
							if (a == String.class) l.add("/upload/merchant/501.png");
							else if (a instanceof Class && ((Class<?>) a).getName().startsWith("com.galrifen")) l.add(fill((Class<?>) a, depth + 1));
						}
						m.invoke(o, l);
					} else if (t.getName().startsWith("com.galrifen") && depth < 2) m.invoke(o, fill(t, depth + 1));
				} catch (Throwable e) { }
			}
			return o;
		} catch (Throwable e) {
			throw new RuntimeException(c + ": " + e);
		}
	}

	@SuppressWarnings("unchecked")
	static <T> T e(Class<T> c) { return (T) fill(c, 0); }
	static <T> ArrayList<T> l(Class<T> c) { ArrayList<T> l = new ArrayList<>(); l.add(e(c)); l.add(e(c)); return l; }

	static void extras(String name, Intent i) {
		Bundle b = new Bundle();
		switch (name) {
		case "CommunityDetailViewActivity": b.putSerializable("dataCommentityData", e(DataCommEntity.class)); break;
		case "Convenience02SearchCityActivity": b.putSerializable("communityEntity", e(CommunityEntity.class)); break;
		case "Convenience02SearchRegionalActivity": i.putExtra("TYPE", 1); i.putExtra("CityID", "3"); i.putExtra("Cityname", "南宁市"); i.putExtra("LongituLde", "108.3810"); i.putExtra("Latitude", "22.8170"); break;
		case "ConvenienceAdvertisingActivity": b.putSerializable("MerchanAdvertisementEntity", e(AdvertisementEntity.class)); break;
		case "ConvenienceAllCommentActivity": b.putSerializable("commentEntitielist", l(ConvenienceCommentEntity.class)); break;
		case "ConvenienceAllGoodsActivity": b.putSerializable("entity", e(MerchantinfoEntity.class)); b.putSerializable("merchantEntity", e(MerchantEntity.class)); break;
		case "ConvenienceCommentDetailActivity": b.putSerializable("commentEntity", e(ConvenienceCommentEntity.class)); break;
		case "ConvenienceGoodsListActivity": b.putInt("position", 0); b.putInt("comefrom", 2); b.putSerializable("merchantEntities", l(MerchantEntity.class)); b.putSerializable("classifyEntities", l(ClassifyEntity.class)); break;
		case "ConvenienceMerchantDetailActivity": b.putSerializable("MerchantinfoEntity", e(MerchantinfoEntity.class)); b.putSerializable("merchantEntity", e(MerchantEntity.class)); b.putSerializable("moreMerchantEntity", l(MerchantEntity.class)); break;
		case "ConvenienceMerchantDetailContextActivity": i.putExtra("description", "老友粉，桂林米粉"); break;
		case "ConvenienceMerchantsDetailsActivity":
		case "ConvenienceMerchantsDetails_Testy_Activity": b.putSerializable("MerchantEntity", e(MerchantEntity.class)); break;
		case "ConvenienceMoreActivity": b.putSerializable("MerchantEntity", l(MerchantEntity.class)); break;
		case "ConvenienceOrderformActivity": b.putSerializable("entity", l(GoodsDetailsEntity.class)); b.putSerializable("MerchantinfoEntity", e(MerchantinfoEntity.class)); b.putSerializable("merchantEntity", e(MerchantEntity.class)); break;
		case "ConvenienceOrderformPayActivity": i.putExtra("submitOrderResult", "下单成功"); break;
		case "ConveniencePostCommentActivity":
		case "ConvenienceProductAllEvaluate": i.putExtra("RecordID", "9001"); break;
		case "ConvenienceProductActivity": b.putString("id", "501"); b.putString("basketid", "9001"); b.putString("distance", "120"); b.putString("url", "/upload/goods/9001.png"); break;
		case "ConvenienceProductOrderActivity": b.putString("id", "501"); b.putString("basketid", "9001"); break;
		case "ConvenienceProductOrderResultActivity": b.putString("basketid", "9001"); b.putString("orderid", "1"); b.putString("baixinPassword", "123456"); break;
		case "AaTestWebActivity": i.putExtra("title", "标题"); i.putExtra("url", "http://203.0.113.1:8080/BaiXin/x.html"); break;
		case "CommonWebActivity": i.putExtra("title", "商品图文详情"); i.putExtra("url", "http://203.0.113.1:8080/BaiXin/x.html"); break;
		case "IndividualCenterMessageBellDetailActivity": i.putExtra("content", "内容"); i.putExtra("id", "1"); i.putExtra("noticetype", "1"); break;
		case "IndividualCenterMyBaixinCoinGoodsDetailActivity": b.putSerializable("ExchangelistEntity", e(ExchangelistEntity.class)); break;
		case "IndividualCenterMyOrderContentActivity": b.putSerializable("OrderEntity", e(OrderEntity.class)); break;
		case "IndividualCenterMySdmDetailActivity": b.putString("sdmPayInfoid", "1"); break;
		case "IndividualCenterPersonalSetingRealNameNoAuthenticationActivity":
		case "IndividualCenterPersonalSetingRealNameYesAuthenticationActivity": b.putSerializable("AuthenticationEntity", e(UserAuthenticationEntity.class)); break;
		case "IndividualCenterPersonalSetingUpdateActivity": i.putExtra("RESUlLTCODE", 1); i.putExtra("SETCONTENT", "小王"); i.putExtra("SETTITLE", "昵称"); break;
		case "IndividualCenterPersonalSetingBirthdayDialog": i.putExtra("RESUlLTCODE", 6); i.putExtra("SETCONTENT", "1990-01-02"); i.putExtra("SETTITLE", "生日"); break;
		case "MyOrderContentActivity": b.putString("orderid", "1"); break;
		case "LoginUpdatePhoneActivity": i.putExtra("new_phone", "13900000000"); break;
		case "BaiduMapActivity": b.putSerializable("communityEntity", e(MerchantinfoEntity.class)); break;
		case "BaiduMapOverlayActivity": b.putSerializable("MerchantinfoEntitys", l(MerchantinfoEntity.class)); break;
		case "NeighborhoodDetailedActivity": case "NeighborhoodMyPostDetailedActivity": case "NeighborhoodMyTalkDetailedActivity":
		case "NeighborhoodSearchDetailedActivity": case "NeighborhoodTalkMeDetailedActivity":
			for (String k : new String[] { "ItemTitle", "ItemNickName", "ItemCommunityname", "ItemContent", "ItemName" }) i.putExtra(k, "名-" + k);
			i.putExtra("ItemList", "ListClassArray"); i.putExtra("ItemIndex", "0"); i.putExtra("ItemId", "1"); i.putExtra("ItemUserId", "u2");
			i.putExtra("ItemIsPraise", "0"); i.putExtra("ItemCreateTime", "2026-12-01 10:00:00"); i.putExtra("ItemReplaynumber", "0"); i.putExtra("ItemPraisenumber", "0");
			i.putExtra("ItemMarvellous", "1"); i.putExtra("ItemHot", "1"); i.putExtra("SHOW_NO_OR_OK_MESSAGE_EDIT", "DETAILED_SHOW");
			i.putExtra("ItemUserPicture", "http://203.0.113.1:8080/BaiXin/upload/a.png");
			i.putStringArrayListExtra("ItemPicture", new ArrayList<>(Arrays.asList("/upload/a.png", "/upload/b.png"))); break;
		case "NeighborhoodPostActivity": i.putExtra("CityID", "3"); break;
		case "NeighborhoodPostLocalHostPictureGridviewActivity": i.putExtra("imagelist", (Serializable) l(ImageItem.class)); break;
		case "NeighborhoodPrivatelyTalkActivity": i.putExtra("ReceiveUserID", "u2"); i.putExtra("ReceiveUserNickName", "老李"); i.putExtra("ReceiveUserName", "李四"); i.putExtra("MsgGroupID", ""); break;
		case "NeighborhoodReplayDetailedActivity": i.putExtra("ReplyList", "0"); i.putExtra("ReplyID", "1"); i.putExtra("UserID", "u2"); i.putExtra("NickName", "老李"); i.putExtra("Name", "李四");
			i.putExtra("Time", "2026-12-01 10:00:00"); i.putExtra("Content", "回复"); i.putExtra("PhotoUrl", "http://203.0.113.1:8080/BaiXin/upload/a.png"); break;
		case "ImagePagerActivity": i.putExtra("image_urls", new String[] { "http://203.0.113.1:8080/BaiXin/upload/a.png" }); i.putExtra("image_index", 0); break;
		case "EditAddressActivity": b.putSerializable("address", e(AddressEntity.class)); break;
		case "OrderDetailsActivity": b.putSerializable("shopCartEntity", e(ShopCartEntity.class)); b.putInt("buyNow", 1); break;
		case "PickupBranchActivity": b.putString("choiceArea", "青秀区"); b.putString("choicePoint", "民族大道点"); break;
		case "PropertyHallAnnouncementDetailActivity": i.putExtra("title", "停水通知"); i.putExtra("publishtime", "2026-12-01"); i.putExtra("content", "明日停水"); i.putExtra("noticetype", "1"); i.putExtra("id", "1"); i.putExtra("photoUrl", "/upload/a.png"); break;
		case "PropertyHallCustomerActivity": b.putString("RecordID", "1"); b.putString("RecordName", "水"); b.putSerializable("cityEntity", e(CityEntity.class)); break;
		case "PropertyHallOrderActivity": {
			b.putString("RecordID", "1"); b.putString("RecordName", "水"); b.putString("publicutilitiesid", "1"); b.putSerializable("cityEntity", e(CityEntity.class));
			ArrayList<Map<String, String>> al = new ArrayList<>(); HashMap<String, String> m = new HashMap<>(); m.put("name", "户号"); m.put("value", "6407433377"); al.add(m);
			b.putSerializable("arrayList", al); break; }
		case "PropertyHallOrderAreaActivity": b.putString("RecordID", "1"); b.putString("RecordName", "水"); break;
		case "PropertyHallOrderResultActivity": b.putString("customercode", "6407433377"); b.putString("orderid", "1"); break;
		case "PropertyHallWebActivity": b.putSerializable("PropertyWeb", e(MerchantEntity.class)); break;
		case "ZBarMainActivity": i.putExtra("MerOrderId", "1"); break;
		case "PayDemoActivity": b.putString("productName", "商品"); b.putString("productDescribe", "描述"); b.putString("productPrice", "0.1"); b.putString("payInfo", "partner=\"1\""); break;
		default:
		}
		if (!b.isEmpty()) i.putExtras(b);
	}

	static String trace(Throwable t) {
		StringBuilder sb = new StringBuilder();
		Set<Throwable> seen = new HashSet<>();
		while (t != null && seen.add(t)) {
			sb.append("  ").append(t).append('\n');
			int n = 0;
			for (StackTraceElement el : t.getStackTrace()) {
				String s = el.toString();
				if (s.startsWith("com.galrifen") || s.startsWith("com.lidroid") || s.startsWith("com.baidu") || s.startsWith("cn.") || n < 3) {
					sb.append("     at ").append(s).append('\n');
					if (++n > 14) break;
				}
			}
			t = t.getCause();
		}
		return sb.toString();
	}

	static void idle(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(40);
		}
		ShadowLooper.idleMainLooper();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
	}

	@Test
	public void smoke() throws Exception {
		if (System.getProperty("smoke.server") != null) server.BackendServer.ensureStarted();
		Thread.setDefaultUncaughtExceptionHandler((th, ex) -> report.add("UNCAUGHT in thread " + th.getName() + "\n" + trace(ex)));
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE", "android.permission.READ_PHONE_STATE",
				"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.CALL_PHONE",
				"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.SYSTEM_ALERT_WINDOW");
		boolean loggedIn = System.getProperty("smoke.anon") == null;
		SharedPreferences sp = app.getSharedPreferences("selectCity", Context.MODE_PRIVATE);
		sp.edit().putString("Cityname", "南宁市").putString("Latitude", "22.8170").putString("Longitude", "108.3810").putString("CityID", "3")
				.putString("CommunityName", "青秀山小区").putString("CommunityId", "301").commit();

		// layouts
		Context themed = new ContextThemeWrapper(app, R.style.AppTheme);
		for (Field f : R.layout.class.getFields()) {
			try {
				LayoutInflater.from(themed).inflate(f.getInt(null), new FrameLayout(themed), false);
			} catch (Throwable t) {
				report.add("LAYOUT " + f.getName() + "\n" + trace(t));
			}
		}

		String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), "UTF-8");
		Matcher mm = Pattern.compile("<activity android:name=\"([^\"]+)\"").matcher(manifest);
		String only = System.getProperty("smoke.only");
		while (mm.find()) {
			String cn = mm.group(1);
			if (cn.startsWith(".")) cn = "com.galrifen.baixin" + cn;
			String simple = cn.substring(cn.lastIndexOf('.') + 1);
			if (only != null && !Arrays.asList(only.split(",")).contains(simple)) continue;
			if (loggedIn) {
				LoginUserEntity u = e(LoginUserEntity.class);
				u.setId("u1"); u.setTokenid("t1"); u.setNickname("小王"); u.setName("王五"); u.setIscheck("0"); u.setSex("1"); u.setBirthday("1990-01-02");
				BaiXinApplication.loginUserEntity = u;
				BaiXinApplication.setFlag();
			} else {
				BaiXinApplication.loginUserEntity = null;
				BaiXinApplication.fragmentFlag = true;
			}
			int before = report.size();
			System.out.println("### " + simple);
			Activity a = null;
			try {
				@SuppressWarnings("unchecked")
				Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(cn);
				Intent i = new Intent(app, cls);
				extras(simple, i);
				a = Robolectric.buildActivity(cls, i).setup().get();
			} catch (Throwable t) {
				report.add("START " + simple + "\n" + trace(t));
			}
			try {
				idle(Long.getLong("smoke.wait", 600));
			} catch (Throwable t) {
				report.add("IDLE " + simple + "\n" + trace(t));
			}
			synchronized (report) {
				for (int k = before; k < report.size(); k++) if (!report.get(k).contains(simple)) report.set(k, "[" + simple + "] " + report.get(k));
			}
			try { if (a != null) a.finish(); } catch (Throwable t) { }
		}
		System.out.println("==================== REPORT " + report.size());
		for (String r : report) System.out.println(r);
	}
}
