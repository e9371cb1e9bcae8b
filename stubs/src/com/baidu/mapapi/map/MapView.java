// Stand-in for the Baidu map SDK's MapView (a map renderer, not rebuilt): a plain coloured view that draws no map;
// it holds the BaiduMap, shows the info window's view at its centre, and a tap on it is a map click.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private final BaiduMap map = new BaiduMap(this);
	private View infoWindowView;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(0xE4, 0xEC, 0xDC));
		setClickable(true);
	}

	public BaiduMap getMap() {
		return map;
	}

	/** Nothing is rendered, so there is nothing to pause. */
	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}

	@Override
	public boolean performClick() {
		super.performClick();
		map.performMapClick();
		return true;
	}

	void showInfoWindowView(View view) {
		if (infoWindowView != null) {
			removeView(infoWindowView);
		}
		infoWindowView = view;
		if (view != null) {
			addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		}
	}
}
