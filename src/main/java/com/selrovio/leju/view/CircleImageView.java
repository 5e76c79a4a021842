/*
 * onDraw turns the drawable into a bitmap and wraps it in a BitmapShader whose matrix center-crops
 * it into the padded content area. It then fills a circle with that paint. The shader is reused
 * across draws, keyed on the cached drawable and content size. The border is a stroke drawn over
 * the outer edge of the same circle.
 */
package com.selrovio.leju.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.selrovio.lezhai.R;

/**
 * ImageView that draws its image center-cropped into a circle, with an optional ring of
 * border_width in border_color around it.
 */
public class CircleImageView extends ImageView {

	private int mBorderWidth = 0;
	private int mBorderColor = Color.BLACK;

	private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix mShaderMatrix = new Matrix();

	// The shader is rebuilt only when the drawable or the size changes.
	private Drawable mShaderDrawable;
	private int mShaderWidth;
	private int mShaderHeight;

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		mBorderColor = a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (drawable == null || width <= 0 || height <= 0) {
			return;
		}
		// The drawable is compared by identity, so a new drawable object rebuilds the shader even
		// if it shows the same image. A drawable that changes what it draws without being replaced
		// is not re-rendered.
		if (drawable != mShaderDrawable || width != mShaderWidth || height != mShaderHeight) {
			Bitmap bitmap = getBitmapFromDrawable(drawable, width, height);
			// The cache fields stay unchanged here, so the next draw tries again.
			if (bitmap == null) {
				return;
			}
			setupShader(bitmap, width, height);
			mShaderDrawable = drawable;
			mShaderWidth = width;
			mShaderHeight = height;
		}

		float cx = getPaddingLeft() + width / 2f;
		float cy = getPaddingTop() + height / 2f;
		float outerRadius = Math.min(width, height) / 2f;
		// The image fills up to the inner edge of the ring. A 100 px square content area with a 4
		// px border has an outer radius of 50 and an image radius of 46.
		canvas.drawCircle(cx, cy, outerRadius - mBorderWidth, mBitmapPaint);
		if (mBorderWidth > 0) {
			mBorderPaint.setStyle(Paint.Style.STROKE);
			mBorderPaint.setColor(mBorderColor);
			mBorderPaint.setStrokeWidth(mBorderWidth);
			// A stroke is centred on its path, so a radius of 50 - 4/2 = 48 puts the 4 px ring
			// exactly between radii 46 and 50.
			canvas.drawCircle(cx, cy, outerRadius - mBorderWidth / 2f, mBorderPaint);
		}
	}

	// Scales the bitmap to cover the content area and centres it, like CENTER_CROP.
	private void setupShader(Bitmap bitmap, int width, int height) {
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		float scale;
		float dx = 0;
		float dy = 0;
		// The aspect ratios are compared by cross-multiplying. For a 200x100 bitmap in a 100x100
		// area, 200*100 > 100*100, so scale = 1 and dx = (100 - 200) / 2 = -50: the middle 100
		// columns show.
		if (bitmap.getWidth() * height > width * bitmap.getHeight()) {
			scale = height / (float) bitmap.getHeight();
			dx = (width - bitmap.getWidth() * scale) / 2f;
		} else {
			scale = width / (float) bitmap.getWidth();
			dy = (height - bitmap.getHeight() * scale) / 2f;
		}
		mShaderMatrix.setScale(scale, scale);
		// The shader maps in view coordinates, so the padding offset lines the image up with the
		// circle drawn at the padded centre.
		mShaderMatrix.postTranslate(dx + getPaddingLeft(), dy + getPaddingTop());
		shader.setLocalMatrix(mShaderMatrix);
		mBitmapPaint.setShader(shader);
	}

	private Bitmap getBitmapFromDrawable(Drawable drawable, int width, int height) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without a size of their own (e.g. colours) fill the view.
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
		// A drawable with no intrinsic size is rendered at the content size, so it fills the
		// circle without scaling.
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
