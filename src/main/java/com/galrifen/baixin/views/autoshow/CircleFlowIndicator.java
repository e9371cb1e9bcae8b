package com.galrifen.baixin.views.autoshow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.galrifen.baixin.R;

/** Page dots under a ViewFlow: one circle per page, the page shown drawn in the active style. */
public class CircleFlowIndicator extends View implements FlowIndicator {

	private static final int STYLE_STROKE = 0;

	private final Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private final float mActiveRadius;
	private final float mCircleSeparation;
	private final boolean mCentered;
	private int mCount;
	private int mCurrent;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
		mRadius = a.getDimension(R.styleable.CircleFlowIndicator_radius, 4 * density);
		mActiveRadius = a.getDimension(R.styleable.CircleFlowIndicator_activeRadius, mRadius);
		mCircleSeparation = a.getDimension(R.styleable.CircleFlowIndicator_circleSeparation, 2 * mRadius + mRadius);
		mCentered = a.getBoolean(R.styleable.CircleFlowIndicator_centered, false);
		setUp(mPaintActive, a.getColor(R.styleable.CircleFlowIndicator_activeColor, 0xFFFFFFFF),
				a.getInt(R.styleable.CircleFlowIndicator_activeType, 1));
		setUp(mPaintInactive, a.getColor(R.styleable.CircleFlowIndicator_inactiveColor, 0x66FFFFFF),
				a.getInt(R.styleable.CircleFlowIndicator_inactiveType, STYLE_STROKE));
		a.recycle();
	}

	private static void setUp(Paint paint, int color, int type) {
		paint.setColor(color);
		paint.setStyle(type == STYLE_STROKE ? Paint.Style.STROKE : Paint.Style.FILL);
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
		float width = mCount * mCircleSeparation;
		float left = getPaddingLeft() + (mCentered ? (getWidth() - getPaddingLeft() - getPaddingRight() - width) / 2 : 0);
		float cy = getPaddingTop() + Math.max(mRadius, mActiveRadius);
		for (int i = 0; i < mCount; i++) {
			float cx = left + mCircleSeparation / 2 + i * mCircleSeparation;
			if (i == mCurrent) {
				canvas.drawCircle(cx, cy, mActiveRadius, mPaintActive);
			} else {
				canvas.drawCircle(cx, cy, mRadius, mPaintInactive);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) (getPaddingLeft() + getPaddingRight() + mCount * mCircleSeparation + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * Math.max(mRadius, mActiveRadius) + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}
}
