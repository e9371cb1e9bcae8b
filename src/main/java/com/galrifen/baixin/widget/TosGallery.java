package com.galrifen.baixin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Vertical list whose selected item is the row resting on its centre line: when a fling or drag
 * ends it snaps that row to the centre and reports it through OnEndFlingListener.
 */
public class TosGallery extends ListView implements AbsListView.OnScrollListener {

	public interface OnEndFlingListener {
		public void onEndFling(TosGallery v);
	}

	private OnEndFlingListener mOnEndFlingListener;
	private int mSelected;

	public TosGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDivider(null);
		setVerticalScrollBarEnabled(false);
		setClipToPadding(false);
		setOnScrollListener(this);
	}

	public void setOnEndFlingListener(OnEndFlingListener listener) {
		mOnEndFlingListener = listener;
	}

	@Override
	public int getSelectedItemPosition() {
		return Math.min(mSelected, getCount() - 1);
	}

	/** Puts position on the centre line (the top padding keeps a row's top there). */
	public void setSelection(int position, boolean animate) {
		mSelected = position;
		if (animate && getChildCount() > 0) {
			smoothScrollToPositionFromTop(position, 0);
		} else {
			setSelectionFromTop(position, 0);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (getAdapter() == null || getAdapter().getCount() == 0) {
			return;
		}
		View row = getAdapter().getView(0, null, this);
		ViewGroup.LayoutParams params = row.getLayoutParams();
		row.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
				params != null && params.height > 0 ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
						: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// room above the first row and below the last so that each can reach the centre line
		int pad = (getMeasuredHeight() - row.getMeasuredHeight()) / 2;
		if (pad != getPaddingTop()) {
			setPadding(getPaddingLeft(), pad, getPaddingRight(), pad);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			setSelectionFromTop(mSelected, 0);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState != SCROLL_STATE_IDLE || getChildCount() == 0) {
			return;
		}
		int centre = getHeight() / 2;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getTop() <= centre && child.getBottom() > centre) {
				int position = getFirstVisiblePosition() + i;
				mSelected = position;
				if (child.getTop() != getPaddingTop()) {
					smoothScrollBy(child.getTop() - getPaddingTop(), 200);
				}
				if (mOnEndFlingListener != null) {
					mOnEndFlingListener.onEndFling(this);
				}
				return;
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
