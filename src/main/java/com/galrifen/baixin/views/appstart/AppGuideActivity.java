/*
 * Shows a full-screen guide made of the pages inside a MyScrollLayout and keeps track of which
 * page is showing. onCreate sets the fullscreen flag before inflating the layout. initView then
 * gives the scroll layout this activity, counts its pages and registers the activity as its
 * listener. From then on, each page change arrives in OnViewChange and passes through
 * setcurrentPoint.
 */
package com.galrifen.baixin.views.appstart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.galrifen.baixin.R;

/**
 * 引导屏
 *
 */
public class AppGuideActivity extends Activity implements OnViewChangeListener {
	private MyScrollLayout mScrollLayout;
	private RelativeLayout mainRLayout;
	private int currentItem;
	
	/**
	 * Number of guide pages, read once in initView; it is the upper bound for a valid position.
	 */
	private int count;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main_start);
		initView();
	}
	
	private void initView(){
		mScrollLayout = (MyScrollLayout)findViewById(R.id.ScrollLayout);
	
		mainRLayout = (RelativeLayout)findViewById(R.id.mainRLayout);
		mScrollLayout.setContext(AppGuideActivity.this);
		
		 count = mScrollLayout.getChildCount();
		 
		mScrollLayout.SetOnViewChangeListener(this);	
		
	}
	@Override
	public void OnViewChange(int position) {
		Log.e("position===", position+"");
		setcurrentPoint(position);
	
	}
	private void setcurrentPoint(int position) {
		// Ignores positions outside the pages and repeats of the current page; with 3 pages,
		// position 3 or -1 leaves currentItem unchanged.
		if (position < 0 || position > count - 1 || currentItem == position) {
			return;
		}
		currentItem = position;
		
	}
	private View.OnClickListener onClick = new View.OnClickListener() {
		@SuppressLint("ResourceAsColor") 
		@Override
		public void onClick(View v) {
			switch (v.getId()) {	
			default:
				break;
			}

		}
	};
}
