/*
 * Drives the address book through checkout and the backend under Robolectric. The helpers are
 * shared with the order tests: field() reads a user's stored address from the backend, tapInRow()
 * presses a button inside one list row, and save() fills and confirms the edit screen and returns
 * its result code. The first test runs the whole book in order: set a default, edit, add through
 * the area picker, delete, and pick one for checkout. The second shows that neither the screen nor
 * the backend accepts an address without a name or a phone.
 */
package com.galrifen.baixin.activity.order;

import static com.galrifen.baixin.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.Screens;
import com.galrifen.baixin.activity.shopcart.CartBackend;
import com.galrifen.baixin.entity.order.AddressEntity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The address book from checkout: set default, edit, add (with the area picker), delete, and choose one. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookActivityTest {

	@Before
	public void device() {
		// Prepares the device state that the Screens helpers expect before each test.
		Screens.device();
	}

	@After
	public void resetApp() {
		Screens.reset();
	}

	/** The field of the user's address with the name, in the backend, or null. */
	static String field(String linkMan, String name) {
		// Reads user 1001's addresses from the backend and returns the named field of the first
		// one whose linkMan matches. It returns null when none matches, which is how a deletion is
		// confirmed.
		JSONArray all = CartBackend.json("/BaiXin/mapi/elife/findAddress.do", "mobuserid", "1001").optJSONArray("data");
		for (int i = 0; i < all.length(); i++) {
			if (linkMan.equals(all.optJSONObject(i).optString("linkMan"))) {
				return all.optJSONObject(i).optString(name);
			}
		}
		return null;
	}

	/** A row's button: the list row showing the text, then the view with the id in it. */
	static void tapInRow(Activity a, String text, int id) {
		// Every row has the same button ids, so the code climbs from the matched text to the view
		// whose parent is the list. The id lookup then stays inside that row.
		View row = find(a, text);
		while (!(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		server.StartApp.press(row.findViewById(id));
		// Lets the work posted by the press run before the caller checks its effect.
		idle();
	}

	/** The edit screen for the intent, saved with these texts; answers the result code it closes with. */
	static int save(Intent edit, String name, String detail, String... area) {
		// Builds the editor from the intent the book started, since Robolectric does not launch
		// it.
		Activity editor = Robolectric.buildActivity(EditAddressActivity.class, edit).setup().get();
		idle();
		type(editor, R.id.addaddress_addressee, name);
		type(editor, R.id.addaddress_details, detail);
		// An area is passed only when a new address is added, and then a phone is typed too. An
		// edit keeps the stored phone and area.
		if (area.length > 0) {
			type(editor, R.id.addaddress_tel, "13911112222");
			// the picker's lists come from city.json, read as the screen resumes: open it again while it is empty
			waitFor(() -> {
				server.StartApp.press(editor.findViewById(R.id.addaddress_choice_city));
				idle();
				if (find(ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.menu_list), area[0]) != null) {
					return true;
				}
				// Closes the empty dialog so that the next try opens a new one.
				ShadowAlertDialog.getLatestAlertDialog().cancel();
				return false;
			});
			// Holds the picks joined so far, for example 北京市北京市 after two. The next level is only
			// tapped once the picker's path text shows that joined string.
			String chosen = "";
			for (String choice : area) {
				AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
				TextView path = picker.getWindow().findViewById(R.id.menu_text);
				View list = picker.getWindow().findViewById(R.id.menu_list);
				// A final copy of the picks so far, since the lambda below cannot use the changing
				// variable.
				String sofar = chosen;
				// the list of the next level: the path so far shows above it
				waitFor(() -> (sofar.isEmpty() || sofar.equals(path.getText().toString())) && find(list, choice) != null);
				server.StartApp.press(find(list, choice));
				idle();
				chosen += choice;
			}
		}
		server.StartApp.press(editor.findViewById(R.id.addaddress_confirm));
		waitFor(() -> editor.isFinishing());
		// The result code the editor closed with, which the test compares with the code the book
		// expects.
		return shadowOf(editor).getResultCode();
	}

	@Test
	public void theBookListsSetsDefaultEditsAddsDeletesAndReturnsTheChoiceToCheckout() throws Exception {
		Activity checkout = OrderDetailsActivityTest.checkoutFromTheCart("504", "9007");
		// Either name can be shown, because the default address may not be the same in every run.
		waitFor(() -> find(checkout, "收件人：王大明") != null || find(checkout, "收件人：王小明") != null);
		server.StartApp.press(checkout.findViewById(R.id.address_book));
		Intent open = next(checkout, AddressBookActivity.class);
		Activity book = Robolectric.buildActivity(AddressBookActivity.class, open).setup().get();
		waitFor(() -> find(book, "收件人：王小明") != null);

		tapInRow(book, "收件人：王小明", R.id.set_default_address);
		// Making 王小明 the default also clears the flag of 王大明, so only one address is the default
		// at a time.
		waitFor(() -> "1".equals(field("王小明", "isdefault")));
		assertEquals("0", field("王大明", "isdefault"));

		tapInRow(book, "收件人：王小明", R.id.edit_address);
		// An edit that is saved closes the editor with 1001, and the new detail is stored in the
		// backend.
		assertEquals(1001, save(next(book, EditAddressActivity.class), "王小明", "中关村大街9号"));
		assertEquals("中关村大街9号", field("王小明", "detailAddress"));

		tap(book, "新增收货地址");
		assertEquals(1001, save(next(book, EditAddressActivity.class), "李四", "建国路2号", "北京市", "北京市", "朝阳区"));
		assertEquals("朝阳区", field("李四", "area"));
		// Returns the editor's result to the book, so the book reloads its list and the new
		// address appears.
		shadowOf(book).receiveResult(open, 1001, new Intent()); // back from the editor: the list again
		waitFor(() -> find(book, "收件人：李四") != null);

		tapInRow(book, "收件人：李四", R.id.del_address);
		server.StartApp.press(ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.dialog_determine));
		waitFor(() -> find(book, "收件人：李四") == null);
		// After the delete is confirmed in the dialog, the backend no longer has an address for
		// 李四.
		assertEquals(null, field("李四", "id"));

		tapInRow(book, "收件人：王大明", R.id.set_default_address); // the seeded default again
		waitFor(() -> "1".equals(field("王大明", "isdefault")));
		tapInRow(book, "收件人：王小明", R.id.choice_address);
		// Choosing a row closes the book with 1002, and checkout shows the chosen receiver once
		// that result reaches it.
		assertEquals(1002, shadowOf(book).getResultCode());
		shadowOf(checkout).receiveResult(open, 1002, shadowOf(book).getResultIntent());
		assertNotNull(find(checkout, "收件人：王小明"));
	}

	@Test
	public void anEmptyNameOrPhoneCannotBeSaved() throws Exception {
		logIn("13800000000", "123456");
		// An address with this id is what the editor is opened with, so the name and phone fields
		// start filled.
		AddressEntity seeded = new AddressEntity();
		seeded.setAddressId("50501");
		seeded.setAddressee("王大明");
		seeded.setTel("13800000000");
		seeded.setProvince("北京市");
		seeded.setCity("北京市");
		seeded.setArea("朝阳区");
		seeded.setDetailAddress("建国路1号3单元501");
		seeded.setIsdefault("1");
		Activity editor = Robolectric.buildActivity(EditAddressActivity.class, new Intent().putExtra("address", seeded))
				.setup().get();
		type(editor, R.id.addaddress_addressee, "");
		// The save button stops being clickable as soon as the name field is emptied, and it comes
		// back when a name is typed.
		assertFalse("no name: the save button is off", editor.findViewById(R.id.addaddress_confirm).isClickable());
		type(editor, R.id.addaddress_addressee, "王大明");
		assertTrue(editor.findViewById(R.id.addaddress_confirm).isClickable());
		type(editor, R.id.addaddress_tel, "");
		assertFalse("no phone: the save button is off", editor.findViewById(R.id.addaddress_confirm).isClickable());
		// The same empty phone sent straight to the backend gets status 10005, and the stored
		// phone stays unchanged.
		assertEquals("10005", CartBackend.json("/BaiXin/mapi/elife/addAddress.do", "mobuserid", "1001", "id", "50501",
				"linkMan", "王大明", "tel", "").getString("status"));
		assertEquals("13800000000", field("王大明", "tel"));
	}
}
