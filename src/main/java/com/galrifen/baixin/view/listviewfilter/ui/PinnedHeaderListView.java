package com.galrifen.baixin.view.listviewfilter.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView of sections that keeps the section of its first visible row pinned on top (pushed up
 * by the next section's row), with an A-Z index bar at the right edge and a letter preview in the
 * middle while the bar is touched. The three views are drawn over the list, not added to it.
 */
public class PinnedHeaderListView extends ListView {

	private View mHeaderView;
	private boolean mHeaderVisible;
	private int mHeaderOffset;
	private IndexBarView mIndexBarView;
	private boolean mIndexBarVisible = true;
	private boolean mIndexBarTouched;
	private View mPreviewView;
	private boolean mPreviewVisible;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeaderView(View headerView) {
		mHeaderView = headerView;
		requestLayout();
	}

	public void setIndexBarView(IndexBarView indexBarView) {
		mIndexBarView = indexBarView;
		requestLayout();
	}

	public void setPreviewView(View previewView) {
		mPreviewView = previewView;
		requestLayout();
	}

	public void setIndexBarVisibility(boolean visible) {
		mIndexBarVisible = visible;
		invalidate();
	}

	/** Shows section in the pinned header; pushedUp when the next row starts another section. */
	public void configureHeaderView(String section, boolean pushedUp) {
		if (mHeaderView == null) {
			return;
		}
		mHeaderVisible = section != null;
		mHeaderOffset = 0;
		if (mHeaderVisible) {
			((TextView) mHeaderView).setText(section);
			View first = getChildAt(0);
			if (pushedUp && first != null && first.getBottom() < mHeaderView.getHeight()) {
				mHeaderOffset = first.getBottom() - mHeaderView.getHeight();
			}
		}
		invalidate();
	}

	/** Shows text in the preview while the index bar is touched; null hides it. */
	void setPreviewText(String text) {
		mPreviewVisible = text != null && mPreviewView != null;
		if (mPreviewVisible) {
			((TextView) mPreviewView).setText(text);
			measureAndLayoutPreview();
		}
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		int width = r - l, height = b - t;
		if (mHeaderView != null) {
			measureOver(mHeaderView, width, height);
			mHeaderView.layout(0, 0, width, mHeaderView.getMeasuredHeight());
		}
		if (mIndexBarView != null) {
			measureOver(mIndexBarView, width, height);
			mIndexBarView.layout(width - mIndexBarView.getMeasuredWidth(), 0, width, height);
		}
		measureAndLayoutPreview();
	}

	/** Measures a view drawn over the list by its own layout params, within the list's size. */
	private static void measureOver(View view, int width, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		int paramsWidth = params == null ? ViewGroup.LayoutParams.WRAP_CONTENT : params.width;
		int paramsHeight = params == null ? ViewGroup.LayoutParams.WRAP_CONTENT : params.height;
		view.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), 0, paramsWidth),
				getChildMeasureSpec(MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY), 0, paramsHeight));
	}

	private void measureAndLayoutPreview() {
		if (mPreviewView == null) {
			return;
		}
		measureOver(mPreviewView, getWidth(), getHeight());
		int left = (getWidth() - mPreviewView.getMeasuredWidth()) / 2;
		int top = (getHeight() - mPreviewView.getMeasuredHeight()) / 2;
		mPreviewView.layout(left, top, left + mPreviewView.getMeasuredWidth(), top + mPreviewView.getMeasuredHeight());
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderView != null && mHeaderVisible) {
			drawOver(canvas, mHeaderView, 0, mHeaderOffset);
		}
		if (mIndexBarView != null && mIndexBarVisible) {
			drawOver(canvas, mIndexBarView, mIndexBarView.getLeft(), 0);
		}
		if (mPreviewView != null && mPreviewVisible) {
			drawOver(canvas, mPreviewView, mPreviewView.getLeft(), mPreviewView.getTop());
		}
	}

	private static void drawOver(Canvas canvas, View view, int left, int top) {
		canvas.save();
		canvas.translate(left, top);
		view.draw(canvas);
		canvas.restore();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mIndexBarTouched = mIndexBarView != null && mIndexBarVisible && ev.getX() >= mIndexBarView.getLeft();
		}
		if (mIndexBarTouched) {
			MotionEvent local = MotionEvent.obtain(ev);
			local.offsetLocation(-mIndexBarView.getLeft(), 0);
			mIndexBarView.onTouchEvent(local);
			local.recycle();
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
}
