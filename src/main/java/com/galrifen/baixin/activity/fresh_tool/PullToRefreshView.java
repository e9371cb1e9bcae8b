/*
 * Both pulls are driven by one value, the header's top margin. It rests at minus the header
 * height: raising it toward zero reveals the header, and lowering it below the rest value lifts
 * the whole column so the footer shows. onInterceptTouchEvent watches drags and claims the gesture
 * once a vertical move past the touch slop starts at the matching edge of the scroll view.
 * onTouchEvent then moves the margin and sets the header or footer text, and on release it decides
 * whether to call a listener. mFooterRefreshing blocks new pulls until onFooterRefreshComplete.
 */
package com.galrifen.baixin.activity.fresh_tool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrifen.baixin.R;

/**
 * Vertical layout around one ScrollView (the first child in the layout) with a header that a
 * pull down at the top reveals and a footer that a pull up at the bottom reveals. Releasing past
 * the footer keeps it showing "refreshing" and calls OnFooterRefreshListener until
 * onFooterRefreshComplete; releasing past the header calls OnHeaderRefreshListener.
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView view);
	}

	private static final int PULL_NONE = 0, PULL_DOWN = 1, PULL_UP = 2;

	private View mHeaderView;
	private View mFooterView;
	private TextView mHeaderText;
	private TextView mHeaderUpdated;
	private TextView mFooterText;
	private int mHeaderHeight;
	private int mFooterHeight;
	private ScrollView mContentView;
	/**
	 * When false, only pulls up at the bottom are claimed.
	 */
	private boolean mHeadRefresh = true;
	/**
	 * True from a footer release past the threshold until onFooterRefreshComplete; while it is
	 * true, moves are never intercepted.
	 */
	private boolean mFooterRefreshing;
	/**
	 * Set in onInterceptTouchEvent, read by onTouchEvent, and cleared on each down and after each
	 * release.
	 */
	private int mPullState = PULL_NONE;
	/**
	 * Screen-relative Y, so it is not affected by this view moving as the margin changes.
	 */
	private float mLastY;
	private final int mTouchSlop;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The first child from the layout must be a ScrollView, or this cast fails; it is read
		// before the header is inserted at index 0.
		mContentView = (ScrollView) getChildAt(0);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		mHeaderView = inflater.inflate(R.layout.fresh_tool_header, this, false);
		mHeaderText = (TextView) mHeaderView.findViewById(R.id.fresh_tool_header_text);
		mHeaderUpdated = (TextView) mHeaderView.findViewById(R.id.fresh_tool_header_updated);
		// Measured with an unspecified size so the natural height is known before any layout pass;
		// every margin computed later is offset by this height.
		mHeaderHeight = measuredHeight(mHeaderView);
		LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
		// A negative top margin equal to the height puts the header fully above the view's top
		// edge.
		headerParams.topMargin = -mHeaderHeight;
		addView(mHeaderView, 0, headerParams);
		mFooterView = inflater.inflate(R.layout.fresh_tool_footer, this, false);
		mFooterText = (TextView) mFooterView.findViewById(R.id.fresh_tool_footer_text);
		mFooterHeight = measuredHeight(mFooterView);
		// Appended after the content; its height sets how far a pull up must go before a release
		// loads.
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight));
	}

	private static int measuredHeight(View view) {
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return view.getMeasuredHeight();
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	/** Whether a pull down at the top refreshes. */
	public void setHeadRefresh(boolean headRefresh) {
		mHeadRefresh = headRefresh;
	}

	public void setLastUpdated(String lastUpdated) {
		mHeaderUpdated.setText(getResources().getString(R.string.fresh_tool_last_updated, lastUpdated));
	}

	/** Hides the footer after a footer refresh. */
	public void onFooterRefreshComplete() {
		mFooterRefreshing = false;
		mFooterText.setText(R.string.fresh_tool_pull_up);
		// Returning the margin to rest also hides the footer, which shows only while the margin is
		// below minus the header height.
		setHeaderTopMargin(-mHeaderHeight);
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		// Setting the params again makes the next layout pass reposition the column.
		mHeaderView.setLayoutParams(params);
	}

	private boolean contentAtTop() {
		return mContentView.getScrollY() <= 0;
	}

	private boolean contentAtBottom() {
		View child = mContentView.getChildAt(0);
		// An empty scroll view counts as at the bottom; otherwise the content's bottom must be at
		// or above the visible bottom.
		return child == null || child.getMeasuredHeight() <= mContentView.getScrollY() + mContentView.getHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// A new gesture starts unclaimed, measured from this touch.
			mLastY = ev.getRawY();
			mPullState = PULL_NONE;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && !mFooterRefreshing) {
			float dy = ev.getRawY() - mLastY;
			// dy counts from the down position until a pull is claimed; for example, with a slop
			// of 8 a 10 px drag down at the top gives PULL_DOWN.
			if (dy > mTouchSlop && mHeadRefresh && contentAtTop()) {
				mPullState = PULL_DOWN;
			} else if (dy < -mTouchSlop && contentAtBottom()) {
				mPullState = PULL_UP;
			}
			if (mPullState != PULL_NONE) {
				// Restarts the measurement here so the slop distance is not added to the margin.
				mLastY = ev.getRawY();
			}
		}
		// Once this returns true, later events of the gesture go to onTouchEvent and the child
		// receives a cancel, as Android's intercept handling does.
		return mPullState != PULL_NONE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mPullState == PULL_NONE) {
			return super.onTouchEvent(event);
		}
		// The margin before this event; on release it decides whether the pull went far enough.
		int topMargin = getHeaderTopMargin();
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// half the finger's travel, and no further than the side being pulled
			int margin = topMargin + (int) ((event.getRawY() - mLastY) / 2);
			mLastY = event.getRawY();
			// Example with a 60 px header: rest is -60, and a 140 px drag down adds 70 to give 10,
			// which shows release_to_refresh. Each move's half is truncated toward zero.
			if (mPullState == PULL_DOWN) {
				setHeaderTopMargin(Math.max(margin, -mHeaderHeight));
				mHeaderText.setText(margin >= 0 ? R.string.release_to_refresh : R.string.pull_to_refresh);
			} else {
				// A pull up can only lower the margin; with a 50 px footer, a release loads once
				// the margin reaches -110, which takes a 100 px drag up.
				setHeaderTopMargin(Math.min(margin, -mHeaderHeight));
				mFooterText.setText(margin <= -mHeaderHeight - mFooterHeight ? R.string.fresh_tool_release_to_load
						: R.string.fresh_tool_pull_up);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPullState == PULL_DOWN) {
				setHeaderTopMargin(-mHeaderHeight);
				mHeaderText.setText(R.string.pull_to_refresh);
				// The header springs back at once and the listener is called afterwards; no
				// refreshing state is kept for the header.
				if (topMargin >= 0 && mOnHeaderRefreshListener != null) {
					mOnHeaderRefreshListener.onHeaderRefresh(this);
				}
			} else if (topMargin <= -mHeaderHeight - mFooterHeight) {
				// The margin stays at minus header minus footer, so the footer remains visible and
				// no pull is claimed until onFooterRefreshComplete.
				mFooterRefreshing = true;
				setHeaderTopMargin(-mHeaderHeight - mFooterHeight);
				mFooterText.setText(R.string.refreshing);
				if (mOnFooterRefreshListener != null) {
					mOnFooterRefreshListener.onFooterRefresh(this);
				}
			} else {
				setHeaderTopMargin(-mHeaderHeight);
			}
			mPullState = PULL_NONE;
			return true;
		}
		// Other actions during a claimed pull are consumed with no change.
		return true;
	}
}
