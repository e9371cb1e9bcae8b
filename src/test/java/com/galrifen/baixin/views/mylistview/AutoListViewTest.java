package com.galrifen.baixin.views.mylistview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galrifen.baixin.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Load-more as the list screens drive it: a page is added, the sizes are told, the user scrolls to the end. */
@RunWith(RobolectricTestRunner.class)
public class AutoListViewTest {

	private AutoListView list;
	private ArrayList<String> rows;
	private ArrayAdapter<String> adapter;
	private int loads;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new AutoListView(activity, null);
		activity.setContentView(list);
		rows = new ArrayList<String>();
		adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows);
		list.setAdapter(adapter);
		list.setOnLoadListener(new AutoListView.OnLoadListener() {
			@Override
			public void onLoad() {
				loads++;
			}
		});
		list.setPageSize(3);
	}

	private void addPage(int size) {
		for (int i = 0; i < size; i++) {
			rows.add("row " + rows.size());
		}
		adapter.notifyDataSetChanged();
		list.onLoadComplete();
	}

	/** Lays the list out at the end and lets it come to rest, as after the user's scroll. */
	private void scrollToEnd() {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		list.setSelection(list.getCount() - 1);
		list.layout(0, 0, 480, 4000);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private String footerText() {
		return ((TextView) list.findViewById(R.id.listview_footer_text)).getText().toString();
	}

	@Test
	public void pageSizedResultsLoadUntilAShortPage() {
		addPage(3);
		list.setResultSize(3);
		scrollToEnd();
		assertEquals(1, loads);
		// a second rest at the end while the page is still coming asks for nothing more
		scrollToEnd();
		assertEquals(1, loads);

		addPage(2);
		list.setResultSize(2);
		scrollToEnd();
		assertEquals(1, loads);
		assertEquals(list.getContext().getString(R.string.listview_footer_no_more), footerText());
	}

	@Test
	public void totalsStopLoadingOnceAllAreIn() {
		// as the forum lists call it: the page size first, then loaded against the total, the last call counts
		addPage(3);
		list.setResultSize(3);
		list.setResultSize(3, 6);
		scrollToEnd();
		assertEquals(1, loads);

		addPage(3);
		list.setResultSize(3);
		list.setResultSize(6, 6);
		scrollToEnd();
		assertEquals(1, loads);
	}

	@Test
	public void minusOneTurnsLoadMoreOff() {
		addPage(3);
		list.setResultSize(-1);
		scrollToEnd();
		assertEquals(0, loads);
		assertEquals(View.GONE, list.findViewById(R.id.listview_footer_text).getVisibility());
	}
}
