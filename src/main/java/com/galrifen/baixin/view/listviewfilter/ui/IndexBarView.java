/*
 * Draws the section letters evenly down its height and turns a touch into a jump of the list.
 * setData copies the letters and their row positions out of the caller's lists, so the bar keeps
 * them until setData runs again. A touch picks the slot it falls in, scrolls the list to that
 * section's row and shows the letter in the list's preview.
 */
package com.galrifen.baixin.view.listviewfilter.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galrifen.baixin.R;

import java.util.ArrayList;

/**
 * The column of section letters at the right of a PinnedHeaderListView: touching a letter jumps
 * the list to that section and shows the letter in the list's preview.
 */
public class IndexBarView extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private PinnedHeaderListView mListView;
	private final ArrayList<String> mSections = new ArrayList<String>();
	private final ArrayList<Integer> mSectionPositions = new ArrayList<Integer>();

	public IndexBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextSize(getResources().getDimension(R.dimen.index_bar_view_text_size));
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setColor(0xFF666666);
	}

	/** items holds the section rows at the positions in sectionPositions. */
	public void setData(PinnedHeaderListView listView, ArrayList<String> items, ArrayList<Integer> sectionPositions) {
		mListView = listView;
		mSections.clear();
		mSectionPositions.clear();
		for (Integer position : sectionPositions) {
			mSections.add(items.get(position));
			mSectionPositions.add(position);
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getResources().getDimensionPixelSize(R.dimen.index_bar_view_width);
		// The width is the fixed dimension, bounded by the spec; the height is whatever the parent
		// offers.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mSections.isEmpty()) {
			return;
		}
		float margin = getResources().getDimension(R.dimen.index_bar_view_margin);
		float step = (getHeight() - 2 * margin) / mSections.size();
		for (int i = 0; i < mSections.size(); i++) {
			// Each letter is centred in a slot of height step. ascent is negative, so this term
			// moves the baseline down by half the text height. With height 520, margin 10 and 20
			// letters, step is 25, and letter 2 sits in the slot starting at 60.
			float baseline = margin + step * i + (step - mPaint.ascent() - mPaint.descent()) / 2;
			canvas.drawText(mSections.get(i), getWidth() / 2f, baseline, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mListView == null || mSections.isEmpty()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			float margin = getResources().getDimension(R.dimen.index_bar_view_margin);
			// Finds the slot under the finger using the same step as onDraw. With the numbers
			// above, y = 70 gives (70 - 10) / 25 = 2.
			int index = (int) ((event.getY() - margin) / ((getHeight() - 2 * margin) / mSections.size()));
			// Clamped, so touches in the margins still pick the first or last letter.
			index = Math.max(0, Math.min(index, mSections.size() - 1));
			mListView.setSelection(mSectionPositions.get(index));
			mListView.setPreviewText(mSections.get(index));
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mListView.setPreviewText(null);
			return true;
		}
		return false;
	}
}
