package com.galrifen.baixin.view;

import android.view.View;
import android.widget.AdapterView;

/** Receives the row picked in a FilterGoodsMenu. */
public interface FilterMenuListener {
	public void onMenuItemClickListener(AdapterView<?> parent, View view, int position, long id);
}
