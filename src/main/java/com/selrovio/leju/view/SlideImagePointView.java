package com.selrovio.leju.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Row of page dots for SlideImageView: one dot per page, the current page's dot opaque white and
 * the others half transparent.
 */
public class SlideImagePointView extends View {

	private int mPointCount = 0;
	private int mCurrentSelectPoint = 0;
	private final float mRadius;
	private final float mSpace;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SlideImagePointView(Context context) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		mRadius = 3 * density;
		mSpace = 6 * density;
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
		int width = (int) Math.ceil(mPointCount * 2 * mRadius + Math.max(mPointCount - 1, 0) * mSpace)
				+ getPaddingLeft() + getPaddingRight();
		int height = (int) Math.ceil(2 * mRadius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cy = getPaddingTop() + mRadius;
		for (int i = 0; i < mPointCount; i++) {
			float cx = getPaddingLeft() + mRadius + i * (2 * mRadius + mSpace);
			mPaint.setColor(i == mCurrentSelectPoint ? Color.WHITE : 0x80FFFFFF);
			canvas.drawCircle(cx, cy, mRadius, mPaint);
		}
	}
}
