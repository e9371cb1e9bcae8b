package com.galrifen.baixin.views.mylistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrifen.baixin.R;

/**
 * ListView with a load-more footer: when the user scrolls to the end and more rows are expected,
 * OnLoadListener.onLoad runs, once at a time until onLoadComplete.
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnLoadListener {
		public void onLoad();
	}

	private OnLoadListener onLoadListener;
	protected View footer;
	private TextView footerText;
	private int pageSize = 10;
	// -1 from setResultSize turns load-more off
	private boolean loadEnable = true;
	// the last page is in
	private boolean isLoadFull;
	private boolean isLoading;

	public AutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		footer = LayoutInflater.from(context).inflate(R.layout.listview_footer, this, false);
		footerText = (TextView) footer.findViewById(R.id.listview_footer_text);
		addFooterView(footer, null, false);
		setOnScrollListener(this);
		updateFooter();
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * Size of the page just loaded: fewer than the page size is the last page, -1 turns load-more
	 * off.
	 */
	public void setResultSize(int resultSize) {
		loadEnable = resultSize != -1;
		isLoadFull = resultSize < pageSize;
		updateFooter();
	}

	/** Rows loaded so far against the server's total: no more once loaded >= total. */
	public void setResultSize(int loaded, int total) {
		loadEnable = true;
		isLoadFull = loaded >= total;
		updateFooter();
	}

	public void onLoadComplete() {
		isLoading = false;
		updateFooter();
	}

	/** Asks the listener for the next page if one is expected and none is under way. */
	protected void loadMore() {
		if (onLoadListener == null || !loadEnable || isLoadFull || isLoading) {
			return;
		}
		isLoading = true;
		updateFooter();
		onLoadListener.onLoad();
	}

	private void updateFooter() {
		footerText.setVisibility(loadEnable ? View.VISIBLE : View.GONE);
		footerText.setText(isLoadFull ? R.string.listview_footer_no_more : R.string.listview_footer_loading);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// the footer is the last position: seeing it once the list rests means the end is reached
		if (scrollState == SCROLL_STATE_IDLE && getCount() > 0 && getLastVisiblePosition() == getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
