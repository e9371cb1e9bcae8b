/*
 * Sizes a ListView to show a given number of rows by measuring only the first row, multiplying its
 * height by the count and adding dividers between rows.
 */
package com.galrifen.baixin.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewHeight {

	/***
	 * 按第一项的高度乘以item个数设置ListView的高度，
	 * 使包含在viewpager中的ListView显示完整内容，不会出现高度计算错误的情况
	 * @param listView ListView
	 * @param count item个数
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView,
			int count) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		// Without an adapter the height is left unchanged.
		if (listAdapter == null || listAdapter.getCount() < 0) {
			return;
		}
		int totalHeight = 0;
		// A count of 0 gives height 0, and Math.max keeps the divider term at 0 too. Otherwise
		// every row is taken to be as tall as row 0: a 60 px row, count 4 and a 1 px divider give
		// 240 + 3 = 243. When count is positive, row 0 must exist.
		if (count == 0) {
			totalHeight = 0;
		} else {
			View listItem = listAdapter.getView(0, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0); 
			totalHeight += listItem.getMeasuredHeight();
			totalHeight = totalHeight * (count);
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		params.height = totalHeight
				+ (listView.getDividerHeight() * Math.max((count) - 1, 0));
		listView.setLayoutParams(params);
	}
}
