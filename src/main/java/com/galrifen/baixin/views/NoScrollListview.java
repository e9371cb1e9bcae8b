package com.galrifen.baixin.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** ListView that takes the full height of its rows, for use inside a scrolling screen. */
public class NoScrollListview extends ListView {

	public NoScrollListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
