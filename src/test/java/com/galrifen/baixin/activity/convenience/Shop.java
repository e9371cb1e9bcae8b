package com.galrifen.baixin.activity.convenience;

import static com.galrifen.baixin.Screens.*;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.activity.shopcart.CartBackend;
import com.galrifen.baixin.entity.MerchandiseEntity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.StartApp;

/** The shop tests' steps: the home tab of 朝阳花园, a tap on a tile or a popup's row, a screen opened from an intent. */
public final class Shop {

	private Shop() {
	}

	/** The tab host with the home tab of 朝阳花园 (北京市) loaded from the backend: its goods, and its index (the ads). */
	public static Activity home() {
		Activity tabs = chooseCommunity("北京市", "朝阳花园");
		waitFor(() -> find(tabs, "衬衫干洗") != null && find(tabs, "换季洗衣") != null);
		return tabs;
	}

	/** Opens the activity that the intent (taken off a's queue) names, as the app starts it. */
	public static <T extends Activity> T open(Activity a, Class<T> type) {
		Intent intent = next(a, type);
		assertNotNull("no " + type.getSimpleName() + " started", intent);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** A tap on the picture of the grid's tile with the name. */
	public static void tapTile(View grid, String name) {
		TextView label = find(grid, name);
		assertNotNull("no tile " + name, label);
		StartApp.press(((View) label.getParent()).findViewById(R.id.merchant_image_iv));
		idle();
	}

	/** A tap on the row with the text in the popup window shown last. */
	public static void tapInPopup(String text) {
		idle();
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		TextView row = find(menu, text);
		assertNotNull("no \"" + text + "\" in the popup", row);
		StartApp.press(row);
		idle();
	}

	/** The names of the goods a goods list holds, in order. */
	public static List<String> goods(Activity a, int listId) {
		List<String> names = new ArrayList<>();
		Adapter rows = ((ListView) a.findViewById(listId)).getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			if (rows.getItem(i) instanceof MerchandiseEntity) {
				names.add(((MerchandiseEntity) rows.getItem(i)).getBasketname());
			}
		}
		return names;
	}

	/** The merchant list of 更多 → 家电维修, its first page in. */
	public static ConvenienceMerchantsDetailsActivity repairs() {
		Activity tabs = home();
		tapTile(tabs.findViewById(R.id.merchant_type_gv), "更多");
		ConvenienceMoreActivity more = open(tabs, ConvenienceMoreActivity.class);
		tapTile(more.findViewById(R.id.gridview), "家电维修");
		ConvenienceMerchantsDetailsActivity list = open(more, ConvenienceMerchantsDetailsActivity.class);
		waitFor(() -> ((ListView) list.findViewById(R.id.show_merchant_lv)).getAdapter().getCount() > 1);
		return list;
	}

	/** What the backend answers to a form post. */
	public static JSONObject backend(String endpoint, String... nameValues) {
		return CartBackend.json("/BaiXin/mapi/" + endpoint, nameValues);
	}
}
