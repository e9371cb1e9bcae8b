package com.galrifen.baixin.view;

import android.view.View;

/**
 * Click on the order status button of a row in my order list.
 */
public interface MyOrderListClickListener {

	public void onUpdateOrderStatusClickListener(View view, int position);

}
