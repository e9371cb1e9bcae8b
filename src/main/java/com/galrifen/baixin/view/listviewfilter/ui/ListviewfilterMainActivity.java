/*
 * Loads city names from the city.json asset and builds the flat list of letter rows and names that
 * PinnedHeaderAdapter expects. It then wires the adapter, pinned header, index bar and preview
 * into a PinnedHeaderListView.
 */
package com.galrifen.baixin.view.listviewfilter.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.galrifen.baixin.R;
import com.galrifen.baixin.entity.CityEntity;
import com.galrifen.baixin.view.listviewfilter.PinnedHeaderAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * 字母索引列表的示例：assets/city.json 里的城市按拼音首字母分组，带字母索引条
 */
public class ListviewfilterMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listviewfilter_main);

		// 每个城市前面加上首字母，排序后首字母相同的排在一起
		ArrayList<String> sorted = new ArrayList<String>();
		try {
			JSONObject cities = new JSONObject(readAsset("city.json")).getJSONObject("c");
			Iterator<String> provinces = cities.keys();
			while (provinces.hasNext()) {
				JSONArray names = cities.getJSONArray(provinces.next());
				for (int i = 0; i < names.length(); i++) {
					String name = names.getString(i);
					String spells = SpellUnit.getSpells(name);
					// Names for which SpellUnit finds no initial are filed under '#', which sorts
					// before the letters.
					sorted.add((spells.length() > 0 ? spells.substring(0, 1).toUpperCase() : "#") + name);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sorting the prefixed strings groups names by initial; within a group, the order is by
		// character code, not by pinyin.
		Collections.sort(sorted);

		ArrayList<String> items = new ArrayList<String>();
		ArrayList<Integer> sectionPos = new ArrayList<Integer>();
		String section = "";
		for (String entry : sorted) {
			// A letter row is inserted, and its index recorded, each time the first character
			// changes. For example, sorted [Aa, Ab, Bc] gives items [A, a, b, B, c] and section
			// positions [0, 3].
			if (!entry.substring(0, 1).equals(section)) {
				section = entry.substring(0, 1);
				sectionPos.add(items.size());
				items.add(section);
			}
			items.add(entry.substring(1));
		}

		PinnedHeaderListView listView = (PinnedHeaderListView) findViewById(R.id.listviewfilter_main_list_view);
		// The city list is empty, so a tap on a name finds no match and opens nothing.
		PinnedHeaderAdapter adapter = new PinnedHeaderAdapter(this, items, sectionPos, new ArrayList<CityEntity>(), "", "");
		listView.setAdapter(adapter);
		listView.setOnScrollListener(adapter);
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated with the list as parent only to get layout params; attachToRoot is false
		// because the list draws these views over itself.
		listView.setPinnedHeaderView(inflater.inflate(R.layout.property_hall_area_section_row_view, listView, false));
		IndexBarView indexBarView = (IndexBarView) inflater.inflate(R.layout.property_hall_area_index_bar_view, listView, false);
		indexBarView.setData(listView, items, sectionPos);
		listView.setIndexBarView(indexBarView);
		listView.setPreviewView(inflater.inflate(R.layout.property_hall_area_preview_view, listView, false));
	}

	private String readAsset(String fileName) throws Exception {
		InputStream in = getAssets().open(fileName);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
