/*
 * Opens the city list screen under Robolectric, reads every row of its list adapter, and checks
 * both the full row order and which rows are letter headers.
 */
package com.galrifen.baixin.view.listviewfilter.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListAdapter;

import com.galrifen.baixin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The test menu's "字母索引" lists assets/city.json's cities under their initial letters, A to Z. */
@RunWith(RobolectricTestRunner.class)
public class ListviewfilterMainActivityTest {

	@Test
	public void listsTheCitiesUnderTheirLetters() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListviewfilterMainActivity.class);
		// setup() takes the activity through create, start and resume, so the list is filled
		// before the adapter is read.
		ListviewfilterMainActivity activity = Robolectric.buildActivity(ListviewfilterMainActivity.class, intent).setup().get();
		ListAdapter adapter = ((PinnedHeaderListView) activity.findViewById(R.id.listviewfilter_main_list_view)).getAdapter();
		List<String> rows = new ArrayList<String>();
		List<String> letters = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add((String) adapter.getItem(i));
			// A row that the adapter reports as not enabled counts as a letter header, and getItem
			// is read as a String for both kinds of row.
			if (!adapter.isEnabled(i)) {
				letters.add((String) adapter.getItem(i));
			}
		}
		assertEquals(Arrays.asList("B", "北京市", "G", "广州市", "J", "济南市", "Q", "青岛市", "S", "深圳市"), rows);
		assertEquals(Arrays.asList("B", "G", "J", "Q", "S"), letters);
	}
}
