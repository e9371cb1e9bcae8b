/*
 * Identical to its parent grid, including the image click that opens the merchant details screen;
 * it only narrows the context argument to an Activity.
 */
package com.galrifen.baixin.adapter;

import android.app.Activity;

import com.galrifen.baixin.entity.MerchantEntity;

import java.util.ArrayList;

/**
 * 物业大厅的家政服务网格：同更多服务的网格，点击进入该服务的商家列表
 */
public class PropertyHallAdapater extends ConvenienceMoreAdapater {

	public PropertyHallAdapater(ArrayList<MerchantEntity> list, Activity activity) {
		super(list, activity);
	}
}
