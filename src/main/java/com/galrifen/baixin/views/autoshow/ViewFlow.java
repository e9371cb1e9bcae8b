/*
 * Shows one adapter view at a time as a horizontally sliding page, moved by a swipe or by a
 * repeating Handler timer. Only the current position and up to mSideBuffer neighbours on each side
 * exist as children; they are laid out at multiples of the width, with the current page at x 0. A
 * switch rebuilds the children around the new position and then runs the Scroller from the old
 * visual offset back to scroll 0. Touch stops the timer and any running slide, and the end of a
 * touch restarts the timer. The indicator and the text view get the page as the position modulo
 * the real count.
 */
package com.galrifen.baixin.views.autoshow;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;
import android.widget.TextView;

import com.galrifen.baixin.entity.AdvertisementEntity;

import java.util.ArrayList;

/**
 * Auto-turning banner: shows one adapter view at a time, turned by a horizontal swipe or by the
 * timer. The adapters report Integer.MAX_VALUE rows, so the page shown to the indicator and the
 * "i/n" text is the position modulo the real count (setChilds).
 */
public class ViewFlow extends AdapterView<Adapter> {

	public interface ViewSwitchListener {
		public void onSwitched(View view, int position);
	}

	private Adapter mAdapter;
	/**
	 * The adapter position shown; onLayout places every child relative to it, so scrollX is the
	 * offset from this page.
	 */
	private int mCurrent;
	// adapter position of the first child
	private int mFirstPosition;
	/**
	 * 0 means unset; switchTo then uses the adapter count as the real count.
	 */
	private int mChilds;
	/**
	 * Values below 1 are treated as 1 by firstBuffered and fillViews.
	 */
	private int mSideBuffer = 1;
	private long mTimeSpan = 3000;
	/**
	 * Set by startAutoFlowTimer and cleared nowhere here, so the end of each touch and each
	 * re-attach restart the timer.
	 */
	private boolean mAutoFlow;
	private FlowIndicator mIndicator;
	private TextView mTextView;

	private final Scroller mScroller;
	private final int mTouchSlop;
	private float mDownX;
	private float mLastX;
	private boolean mDragging;
	private final Handler mHandler = new Handler();

	private final Runnable mAutoFlowRunnable = new Runnable() {
		@Override
		public void run() {
			// Advances only when a next position exists; at the last position the runnable still
			// reposts itself and keeps ticking without moving.
			if (mAdapter != null && mCurrent + 1 < mAdapter.getCount()) {
				switchTo(mCurrent + 1, true);
			}
			mHandler.postDelayed(this, mTimeSpan);
		}
	};

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// A data change rebuilds every child from the adapter without reuse, keeping mCurrent.
			fillViews(false);
		}
	};

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			// Unregistering first stops the old adapter's changes from rebuilding this view.
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		mCurrent = 0;
		fillViews(false);
	}

	/** Number of pages laid out on each side of the one shown, at least one. */
	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
	}

	/** The real number of pages behind the endless adapter. */
	public void setChilds(int childs) {
		mChilds = childs;
	}

	public void setFlowIndicator(FlowIndicator indicator) {
		mIndicator = indicator;
	}

	public void setTimeSpan(long timeSpan) {
		mTimeSpan = timeSpan;
	}

	/** Shows "i/n" for the page shown. */
	public void setTexteView(TextView textView) {
		mTextView = textView;
	}

	public void setActivity(Activity activity, ArrayList<AdvertisementEntity> advertisements) {
		// the adapter's views handle the taps on the ads; nothing to keep here
	}

	public void startAutoFlowTimer() {
		mAutoFlow = true;
		// Removing first keeps a single pending runnable; two would turn pages twice per interval.
		mHandler.removeCallbacks(mAutoFlowRunnable);
		mHandler.postDelayed(mAutoFlowRunnable, mTimeSpan);
	}

	@Override
	public View getSelectedView() {
		// Maps the position to a child index; ViewGroup.getChildAt returns null if it is not among
		// the children.
		return getChildAt(indexOfPosition(mCurrent));
	}

	@Override
	public int getSelectedItemPosition() {
		return mCurrent;
	}

	@Override
	public void setSelection(int position) {
		switchTo(position, false);
	}

	/** Shows position; animate slides it in from where the page shown now stands. */
	private void switchTo(int position, boolean animate) {
		// Positions outside the adapter are ignored, so a swipe past either end falls to the
		// spring-back in onTouchEvent.
		if (mAdapter == null || position < 0 || position >= mAdapter.getCount()) {
			return;
		}
		int old = mCurrent;
		mCurrent = position;
		// Reuses the views of positions still in range and lays the children out again around the
		// new mCurrent.
		fillViews(true);
		mScroller.forceFinished(true);
		if (animate) {
			// Puts the new page where it stood before the switch. With old 5, new 6, width 480 and
			// scrollX 200, scroll becomes 200 - 480 = -280; the Scroller then slides from -280 to
			// 0.
			scrollTo(getScrollX() + (old - position) * getWidth(), 0);
			mScroller.startScroll(getScrollX(), 0, -getScrollX(), 0);
		} else {
			scrollTo(0, 0);
		}
		invalidate();
		// With 3 real pages and position 7, page is 1 and the text reads "2/3".
		int realCount = mChilds > 0 ? mChilds : mAdapter.getCount();
		int page = position % realCount;
		if (mTextView != null) {
			mTextView.setText((page + 1) + "/" + realCount);
		}
		if (mIndicator != null) {
			mIndicator.onSwitched(getSelectedView(), page);
		}
	}

	private int firstBuffered() {
		// With mCurrent 5 and a buffer of 1 this gives 4; near the start it is clamped to 0.
		return Math.max(0, mCurrent - Math.max(1, mSideBuffer));
	}

	private int indexOfPosition(int position) {
		return position - mFirstPosition;
	}

	/** Lays out the current page and its neighbours as children; reuse keeps the views of pages still in range. */
	private void fillViews(boolean reuse) {
		SparseArray<View> old = new SparseArray<View>();
		for (int i = 0; reuse && i < getChildCount(); i++) {
			// Keys the old children by adapter position before mFirstPosition changes, so a view
			// can be matched to its position afterwards.
			old.put(mFirstPosition + i, getChildAt(i));
		}
		removeAllViewsInLayout();
		mFirstPosition = firstBuffered();
		if (mAdapter != null && mAdapter.getCount() > 0) {
			// The sum is done in long because mCurrent plus the buffer can pass Integer.MAX_VALUE
			// when the adapter reports that count.
			int last = (int) Math.min(mAdapter.getCount() - 1L, (long) mCurrent + Math.max(1, mSideBuffer));
			for (int p = mFirstPosition; p <= last; p++) {
				View child = old.get(p);
				if (child == null) {
					child = mAdapter.getView(p, null, this);
				}
				// The final true skips a layout request for each child; the single requestLayout
				// below covers them all.
				addViewInLayout(child, -1, generateDefaultLayoutParams(), true);
			}
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// An unspecified height is passed through, an exact height stays exact, and any other
		// bound becomes an upper limit.
		int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED ? heightMeasureSpec
				: MeasureSpec.makeMeasureSpec(height, heightMode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
		int tallest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
			tallest = Math.max(tallest, child.getMeasuredHeight());
		}
		// The view takes the exact height when it is given one, and otherwise the tallest child.
		setMeasuredDimension(width, heightMode == MeasureSpec.EXACTLY ? height : tallest);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			// With mFirstPosition 4, mCurrent 5 and width 480, the children's left edges are -480,
			// 0 and 480.
			int left = (mFirstPosition + i - mCurrent) * width;
			getChildAt(i).layout(left, 0, left + width, b - t);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			// Schedules the next frame until the Scroller reports that it has finished.
			postInvalidate();
		}
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (mIndicator != null) {
			// Forwards every scroll change; CircleFlowIndicator ignores these and moves its dot
			// only on onSwitched.
			mIndicator.onScrolled(h, v, oldh, oldv);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = mLastX = ev.getX();
			mDragging = false;
			// A touch-down also ends a running slide and holds the timer, even when a child then
			// takes the tap.
			stopMotion();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
			mDragging = true;
			// Past the touch slop the gesture is a drag, so the parent is kept from intercepting
			// it.
			getParent().requestDisallowInterceptTouchEvent(true);
		} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			resumeAutoFlow();
		}
		// Returning true sends the rest of the gesture to onTouchEvent instead of the children.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			stopMotion();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger left lowers x and raises scrollX, which brings the next page in.
			scrollBy((int) (mLastX - ev.getX()), 0);
			mLastX = ev.getX();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int dx = getScrollX();
			int target = mCurrent;
			// A quarter of the width decides the switch: at width 480, a scrollX of 130 passes 120
			// and goes to the next page.
			if (dx > getWidth() / 4) {
				target = mCurrent + 1;
			} else if (dx < -getWidth() / 4) {
				target = mCurrent - 1;
			}
			if (target != mCurrent && mAdapter != null && target >= 0 && target < mAdapter.getCount()) {
				switchTo(target, true);
			} else {
				// Without a valid switch the page slides back from dx to scroll 0.
				mScroller.startScroll(dx, 0, -dx, 0);
				invalidate();
			}
			mDragging = false;
			resumeAutoFlow();
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/** A touch holds the timer and ends a slide under way where it was going. */
	private void stopMotion() {
		mHandler.removeCallbacks(mAutoFlowRunnable);
		if (!mScroller.isFinished()) {
			mScroller.forceFinished(true);
			// Jumps to the slide's end, which is scroll 0 for every slide started in this class.
			scrollTo(mScroller.getFinalX(), 0);
		}
	}

	private void resumeAutoFlow() {
		if (mAutoFlow) {
			startAutoFlowTimer();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		resumeAutoFlow();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Without removal the Handler would keep reposting the runnable while the view is
		// detached.
		mHandler.removeCallbacks(mAutoFlowRunnable);
		super.onDetachedFromWindow();
	}
}
