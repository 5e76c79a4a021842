/*
 * Converts between bytes and Bitmaps and reshapes images. getDisposeImagePath reads bounds first,
 * decodes with a power-of-two sample, scales with resizeBitmap and writes a JPEG copy, recycling
 * each Bitmap it made; resizeBitmap and getRoundedCornerBitmap return new Bitmaps and leave the
 * input to the caller.
 */
package com.selrovio.leju.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
	/** 处理后图片的最长边(px) */
	private static final int DISPOSE_MAX_SIDE = 800;
	private static final int DISPOSE_QUALITY = 80;

	public static Bitmap bytesToBitmap(byte[] data) {
		// Returns null when the bytes are not a decodable image; a null array throws.
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	public static byte[] bitmapToPNGBytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/**
	 * Writes a copy of the image at path, scaled down to at most DISPOSE_MAX_SIDE on its longer
	 * side and saved as JPEG, into the app's cache dir, and returns the copy's path. Returns null
	 * when the image cannot be read or written.
	 */
	public static String getDisposeImagePath(Context context, String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// A file that is missing or not an image leaves outWidth and outHeight at -1.
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		// Doubling stops while the decoded long side is still at least DISPOSE_MAX_SIDE; for
		// 4000x3000, 4000/2 and 4000/4 pass but 4000/8=500 fails, so sample is 4 and decoding
		// gives about 1000x750.
		while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= DISPOSE_MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
		// 1000x750 scales by 0.8 to 800x600; a 600x400 source has sample 1 and is written at its
		// own size, never enlarged.
		if (longSide > DISPOSE_MAX_SIDE) {
			float scale = (float) DISPOSE_MAX_SIDE / longSide;
			Bitmap scaled = resizeBitmap(bitmap, bitmap.getWidth() * scale, bitmap.getHeight() * scale);
			// createBitmap may hand back its source unchanged, and recycling it then would free
			// the Bitmap still in use.
			if (scaled != bitmap) {
				bitmap.recycle();
			}
			bitmap = scaled;
		}
		// The copy is named after the source file, so a second source with the same name
		// overwrites the earlier copy.
		File out = new File(context.getCacheDir(), "dispose_" + new File(path).getName());
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(out);
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, DISPOSE_QUALITY, fos)) {
				return null;
			}
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			bitmap.recycle();
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return out.getAbsolutePath();
	}

	/** 缩放到 newWidth x newHeight */
	public static Bitmap resizeBitmap(Bitmap bitmap, float newWidth, float newHeight) {
		Matrix matrix = new Matrix();
		matrix.postScale(newWidth / bitmap.getWidth(), newHeight / bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** 圆角图片，roundPx 为圆角半径 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		// The rounded rectangle is drawn first as a mask; SRC_IN then keeps bitmap pixels only
		// where the mask is, so the corners stay transparent in the ARGB_8888 output.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
