package com.galrifen.baixin.activity.property_hall;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.galrifen.baixin.R;
import com.galrifen.baixin.entity.CityEntity;
import com.galrifen.baixin.view.listviewfilter.PinnedHeaderAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The city list of the fee payment: letter sections by pinyin initial, narrowed by the typed text. */
@RunWith(RobolectricTestRunner.class)
public class PropertyHallOrderAreaFilterTest {

	private PropertyHallOrderAreaActivity activity;

	/** The filter and the list's rebuild run on background threads and come back to the main looper. */
	private void assertRows(List<String> expected) throws InterruptedException {
		ArrayList<String> rows = new ArrayList<String>();
		for (int wait = 0; wait < 250 && !rows.equals(expected); wait++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
			ListAdapter adapter = activity.mListView.getAdapter();
			rows.clear();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				rows.add((String) adapter.getItem(i));
			}
		}
		assertEquals(expected, rows);
	}

	@Test
	public void typedTextNarrowsTheSectionedList() throws Exception {
		Intent intent = new Intent().putExtra("RecordID", "1").putExtra("RecordName", "水");
		activity = Robolectric.buildActivity(PropertyHallOrderAreaActivity.class, intent).setup().get();
		// the cities as the server's answer leaves them, and the adapter as the screen first sets it
		activity.namesItems = new ArrayList<String>(Arrays.asList("上海", "北京", "广州", "保定"));
		activity.mListItems = new ArrayList<String>();
		activity.mListSectionPos = new ArrayList<Integer>();
		activity.mAdaptor = new PinnedHeaderAdapter(activity, activity.mListItems, activity.mListSectionPos,
				new ArrayList<CityEntity>(), "1", "水");
		EditText search = (EditText) activity.findViewById(R.id.property_hall_seacher_arename);

		search.setText("广");
		assertRows(Arrays.asList("G", "广州"));

		search.setText("");
		assertRows(Arrays.asList("B", "保定", "北京", "G", "广州", "S", "上海"));
		assertEquals(Arrays.asList(0, 3, 5), activity.mListSectionPos);
	}
}
