/*
 * onMeasure asks for exactly the row of dots plus padding, and onDraw centres that row in the
 * view's actual size. setPointCount requests layout because the width changes, while
 * setCurrentSelectPoint only redraws. Radius and gap are given in dp and converted once with the
 * screen density.
 */
package com.selrovio.leju.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of page dots for SlideImageView: one dot per page, the current page's dot opaque white and
 * the others half transparent, centred in the view.
 */
public class SlideImagePointView extends View {

	private int mPointCount = 0;
	private int mCurrentSelectPoint = 0;
	private final float mRadius;
	private final float mSpace;
	private final int mSelectColor;
	private final int mColor;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SlideImagePointView(Context context) {
		this(context, null, 3, 6, Color.WHITE, 0x80FFFFFF);
	}

	protected SlideImagePointView(Context context, AttributeSet attrs, int radiusDp, int spaceDp,
			int selectColor, int color) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		mRadius = radiusDp * density;
		mSpace = spaceDp * density;
		mSelectColor = selectColor;
		mColor = color;
	}

	public void setPointCount(int count) {
		mPointCount = count;
		requestLayout();
		invalidate();
	}

	public void setCurrentSelectPoint(int index) {
		mCurrentSelectPoint = index;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With 3 dots, radius 3 dp and gap 6 dp at density 2, the width is 3*12 + 2*12 = 60 px and
		// the height 12 px; resolveSize then fits these to the parent's spec.
		int width = (int) Math.ceil(rowWidth()) + getPaddingLeft() + getPaddingRight();
		int height = (int) Math.ceil(2 * mRadius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The actual width is used, so a view laid out wider than measured still centres its dots.
		float left = (getWidth() - rowWidth()) / 2f;
		float cy = getHeight() / 2f;
		for (int i = 0; i < mPointCount; i++) {
			float cx = left + mRadius + i * (2 * mRadius + mSpace);
			// An index outside 0..count-1 leaves every dot in the normal colour.
			mPaint.setColor(i == mCurrentSelectPoint ? mSelectColor : mColor);
			canvas.drawCircle(cx, cy, mRadius, mPaint);
		}
	}

	private float rowWidth() {
		// With no dots the width is 0; max keeps the gap count from going to -1.
		return mPointCount * 2 * mRadius + Math.max(mPointCount - 1, 0) * mSpace;
	}
}
