/*
 * Reuses the parent merchant-grid adapter's row views and adds a click handler on each row's
 * image. The handler opens the merchant details screen and passes the row's MerchantEntity as a
 * serializable extra under the key "MerchantEntity".
 */
package com.galrifen.baixin.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.galrifen.baixin.R;
import com.galrifen.baixin.activity.convenience.ConvenienceMerchantsDetailsActivity;
import com.galrifen.baixin.entity.MerchantEntity;

import java.util.ArrayList;

/**
 * 更多服务的网格：显示同首页商家网格，点图片进入该服务的商家列表（ConvenienceMerchantsDetailsActivity，
 * 只要 id、name、merchanttype；这些服务没有商品列表要的 attrtype）
 */
public class ConvenienceMoreAdapater extends ConvenienceMainMerchantAdapater {
	/**
	 * Used by the click handler to build and start the intent.
	 */
	private Context context;

	public ConvenienceMoreAdapater(ArrayList<MerchantEntity> list, Context context) {
		super(list, context, null);
		this.context = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// The listener is set on every getView call, so a recycled row's image opens the merchant
		// at its current position and not the one it was first built for.
		view.findViewById(R.id.merchant_image_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ConvenienceMerchantsDetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("MerchantEntity", (MerchantEntity) getItem(position));
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		return view;
	}
}
