package com.selrovio.leju.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page dots under the guide pages: one dot per page, the current page's dot orange and the others
 * grey, centred in the view.
 */
public class GuideSlideImagePointView extends View {

	private int mPointCount = 0;
	private int mCurrentSelectPoint = 0;
	private final float mRadius;
	private final float mSpace;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GuideSlideImagePointView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		mRadius = 4 * density;
		mSpace = 10 * density;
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
		int width = (int) Math.ceil(rowWidth()) + getPaddingLeft() + getPaddingRight();
		int height = (int) Math.ceil(2 * mRadius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float left = (getWidth() - rowWidth()) / 2f;
		float cy = getHeight() / 2f;
		for (int i = 0; i < mPointCount; i++) {
			float cx = left + mRadius + i * (2 * mRadius + mSpace);
			mPaint.setColor(i == mCurrentSelectPoint ? 0xFFFF4500 : 0xFFCCCCCC);
			canvas.drawCircle(cx, cy, mRadius, mPaint);
		}
	}

	private float rowWidth() {
		return mPointCount * 2 * mRadius + Math.max(mPointCount - 1, 0) * mSpace;
	}
}
