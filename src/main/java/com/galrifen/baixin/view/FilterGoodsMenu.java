/*
 * Shows the caller's filter list in a popup and passes row taps on to a FilterMenuListener. The
 * list is held by reference, not copied. To mark a choice, the caller changes isSelect on its own
 * items and then calls updateView, and the adapter reads name and selection from that same list on
 * each redraw. Taps do nothing until setMenuListener has been called.
 */
package com.galrifen.baixin.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.model.FilterMenuInfo;

import java.util.ArrayList;

/** Drop-down list of filter choices; the selected one is shown in the select colour. */
public class FilterGoodsMenu extends PopupWindow {

	private final Activity mActivity;
	private final ArrayList<FilterMenuInfo> mData;
	private final MenuAdapter mAdapter = new MenuAdapter();
	private FilterMenuListener mMenuListener;

	public FilterGoodsMenu(Activity activity, ArrayList<FilterMenuInfo> data, int width, int height) {
		// The true argument makes the popup focusable, so it takes key and touch input while it is
		// open.
		super(activity.getLayoutInflater().inflate(R.layout.filter_menu, null), width, height, true);
		mActivity = activity;
		mData = data;
		// A background, here fully transparent, is set so that, together with setOutsideTouchable,
		// a tap outside the popup closes it.
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
		ListView list = (ListView) getContentView().findViewById(R.id.menu_list);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mMenuListener != null) {
					mMenuListener.onMenuItemClickListener(parent, view, position, id);
				}
			}
		});
	}

	public void setMenuListener(FilterMenuListener menuListener) {
		mMenuListener = menuListener;
	}

	/** Redraws the rows after the selection changed. */
	public void updateView() {
		mAdapter.notifyDataSetChanged();
	}

	private class MenuAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so text and colour are set on every call; otherwise a reused row
			// would keep an earlier item's state.
			if (convertView == null) {
				convertView = mActivity.getLayoutInflater().inflate(R.layout.filter_menu_item, parent, false);
			}
			FilterMenuInfo info = mData.get(position);
			TextView name = (TextView) convertView.findViewById(R.id.filter_menu_item_name);
			name.setText(info.getName());
			name.setTextColor(mActivity.getResources().getColor(
					info.isSelect() ? R.color.color_filter_item_select : R.color.color_filter_item_normal));
			return convertView;
		}
	}
}
