package com.galrifen.baixin.view;

import android.view.View;

/**
 * Clicks on a shopping cart row: the goods image, the count buttons and the delete button.
 */
public interface ShopCartClickListener {

	public void onGoodsImageClickListener(View v, int position);

	public void onUpdateCountClickListener(View v, int position);

	public void onDeleteGoodsClickListener(View v, String shopsId);

}
