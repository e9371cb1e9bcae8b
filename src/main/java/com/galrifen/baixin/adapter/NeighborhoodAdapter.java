/*
 * The same category-name list as its parent; the constructor only reorders the arguments to the
 * parent's (context, list).
 */
package com.galrifen.baixin.adapter;

import android.content.Context;

import com.galrifen.baixin.entity.AllClassPostEntivity;

import java.util.List;

/**
 * 邻里首页的板块下拉列表，与发帖时的板块列表相同
 */
public class NeighborhoodAdapter extends NeighborhoodCategoryItemAdapter {

	public NeighborhoodAdapter(List<AllClassPostEntivity> list, Context context) {
		super(context, list);
	}
}
