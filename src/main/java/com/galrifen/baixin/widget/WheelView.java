package com.galrifen.baixin.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The picker wheel of the birthday dialog: a TosGallery of text rows. */
public class WheelView extends TosGallery {

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
