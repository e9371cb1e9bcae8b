package com.galrifen.baixin.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import com.galrifen.baixin.views.mylistview.AutoListView;

/**
 * Full-height AutoListView for a screen that scrolls as a whole: the list never scrolls itself,
 * so the next page is asked for when the enclosing scroll brings the footer into sight. The same
 * view is cast to AutoListView by the screens that share its layout.
 */
public class DragLoadingNoScrollListView extends AutoListView {

	public interface OnRefreshLoadingMoreListener {
		public void onLoadMore();
	}

	private final Rect footerRect = new Rect();
	private final ViewTreeObserver.OnScrollChangedListener scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
		@Override
		public void onScrollChanged() {
			if (footer.isShown() && footer.getGlobalVisibleRect(footerRect)) {
				loadMore();
			}
		}
	};

	public DragLoadingNoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(final OnRefreshLoadingMoreListener listener) {
		setOnLoadListener(new OnLoadListener() {
			@Override
			public void onLoad() {
				listener.onLoadMore();
			}
		});
	}

	/** Ends the load under way; setResultSize tells whether more pages follow. */
	public void onLoadMoreComplete(boolean noMore) {
		onLoadComplete();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
