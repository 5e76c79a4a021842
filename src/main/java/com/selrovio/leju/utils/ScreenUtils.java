/*
 * init reads the default display's metrics through the activity's window manager and keeps only
 * the width, in a static field shared app-wide.
 */
package com.selrovio.leju.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtils {
	/** 屏幕宽度(px)，init 之后有效 */
	public static int ScreenWidth;

	public static void init(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		ScreenWidth = metrics.widthPixels;
	}
}
