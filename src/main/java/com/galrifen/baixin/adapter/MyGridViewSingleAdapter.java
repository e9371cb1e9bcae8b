/*
 * The same picture grid as its parent under a separate type; it adds no behaviour.
 */
package com.galrifen.baixin.adapter;

import android.content.Context;

/**
 * 帖子列表里一行的缩略图（最多 5 张），与详情的图片网格相同
 */
public class MyGridViewSingleAdapter extends MyGridAdapter {

	public MyGridViewSingleAdapter(String[] urls, Context context) {
		super(urls, context);
	}
}
