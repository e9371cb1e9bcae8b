package com.galrifen.baixin.views.autoshow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Page dots under a ViewFlow: one circle per page, the page shown drawn in the active style. */
public class CircleFlowIndicator extends View implements FlowIndicator {

	private final Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private int mCount;
	private int mCurrent;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRadius = 4 * getResources().getDisplayMetrics().density;
		mPaintActive.setColor(0xFFFFFFFF);
		mPaintInactive.setColor(0x66FFFFFF);
		mPaintInactive.setStyle(Paint.Style.STROKE);
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		// the ViewFlow reports to the indicator; nothing to keep here
		invalidate();
	}

	public void setCount(int count) {
		mCount = count;
		requestLayout();
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		mCurrent = mCount > 0 ? position % mCount : 0;
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		// the dot moves when a page is switched, not while it is dragged
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float separation = 3 * mRadius;
		for (int i = 0; i < mCount; i++) {
			canvas.drawCircle(getPaddingLeft() + separation / 2 + i * separation, getPaddingTop() + mRadius, mRadius,
					i == mCurrent ? mPaintActive : mPaintInactive);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) (getPaddingLeft() + getPaddingRight() + mCount * 3 * mRadius + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}
}
