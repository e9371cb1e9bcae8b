/*
 * Feeds a PinnedHeaderListView from one flat list of strings, in which some positions are letter
 * rows and the rest are city names. The same adapter also serves as the list's scroll listener. On
 * each scroll it works out the letter of the first visible row and tells the list whether the next
 * row starts a new letter, which drives the pinned header. A tap on a name looks that name up in
 * the city list and starts the customer screen with the two record strings.
 */
package com.galrifen.baixin.view.listviewfilter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.activity.property_hall.PropertyHallCustomerActivity;
import com.galrifen.baixin.activity.property_hall.PropertyHallOrderAreaActivity;
import com.galrifen.baixin.entity.CityEntity;
import com.galrifen.baixin.view.listviewfilter.ui.PinnedHeaderListView;

import java.util.ArrayList;

/**
 * The city list: section rows (a letter) at the positions in sectionPositions and city rows
 * between them. A city row opens the payment customer screen for that city; scrolling keeps the
 * list's pinned header on the current section; the filter is the owning screen's ListFilter.
 */
public class PinnedHeaderAdapter extends BaseAdapter implements AbsListView.OnScrollListener, Filterable {

	private static final int TYPE_ITEM = 0, TYPE_SECTION = 1;

	private final Context mContext;
	private final LayoutInflater mInflater;
	private final ArrayList<String> mItems;
	private final ArrayList<Integer> mSectionPositions;
	private final ArrayList<CityEntity> mCities;
	private final String mRecordID;
	private final String mRecordName;
	private Filter mFilter;

	public PinnedHeaderAdapter(Context context, ArrayList<String> items, ArrayList<Integer> sectionPositions,
			ArrayList<CityEntity> cities, String recordID, String recordName) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mItems = items;
		mSectionPositions = sectionPositions;
		mCities = cities;
		mRecordID = recordID;
		mRecordName = recordName;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return mSectionPositions.contains(position) ? TYPE_SECTION : TYPE_ITEM;
	}

	@Override
	public boolean isEnabled(int position) {
		// Letter rows are disabled, so they take no selection or tap.
		return getItemViewType(position) == TYPE_ITEM;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		boolean section = getItemViewType(position) == TYPE_SECTION;
		if (convertView == null) {
			// With two view types, the list only hands back a recycled row of the same type, so
			// the layout inflated here matches the row. Both layouts must have a TextView as their
			// root for the cast below.
			convertView = mInflater.inflate(section ? R.layout.property_hall_area_section_row_view
					: R.layout.property_hall_area_row_view, parent, false);
		}
		final String name = mItems.get(position);
		((TextView) convertView).setText(name);
		convertView.setOnClickListener(section ? null : new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openCity(name);
			}
		});
		return convertView;
	}

	private void openCity(String name) {
		// The first city whose name equals the row text wins; with no match, nothing opens.
		for (CityEntity city : mCities) {
			if (name.equals(city.getName())) {
				Intent intent = new Intent(mContext, PropertyHallCustomerActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("RecordID", mRecordID);
				bundle.putString("RecordName", mRecordName);
				bundle.putSerializable("cityEntity", city);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
				return;
			}
		}
	}

	/** The section of position: the last section row at or before it. */
	private String sectionOf(int position) {
		// Assumes sectionPositions is in ascending order: the loop keeps overwriting, so the last
		// section position not past the row decides. With sections at 0, 5 and 9, row 7 gives the
		// letter at 5. A row before the first section gives null, which hides the header.
		String section = null;
		for (Integer sectionPosition : mSectionPositions) {
			if (sectionPosition <= position) {
				section = mItems.get(sectionPosition);
			}
		}
		return section;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The bound skips a scroll report whose first row lies past the end of the items.
		if (view instanceof PinnedHeaderListView && firstVisibleItem < mItems.size()) {
			((PinnedHeaderListView) view).configureHeaderView(sectionOf(firstVisibleItem),
					mSectionPositions.contains(firstVisibleItem + 1));
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public Filter getFilter() {
		if (mFilter == null) {
			// Created once and kept. The context must be a PropertyHallOrderAreaActivity, or this
			// cast throws ClassCastException.
			mFilter = ((PropertyHallOrderAreaActivity) mContext).new ListFilter();
		}
		return mFilter;
	}
}
