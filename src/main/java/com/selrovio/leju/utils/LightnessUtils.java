/*
 * Reads and changes screen brightness on the 0 to 255 scale used by the system settings. A change
 * is written both to the global setting and to the current window's attributes, so the activity
 * shows the new level at once. Failures show up as short toasts.
 */
package com.selrovio.leju.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * 手机屏幕亮度调节工具类
 *
 */
public class LightnessUtils {

	/**
	 * 是否开启自动调节亮度
	 * 
	 * @param activity
	 * @return
	 */
	public static boolean isAutoBrightness(Activity activity) {
		ContentResolver resolver = activity.getContentResolver();
		boolean automicBrightness = false;
		try {
			// Returns false both for manual mode and when the mode setting is missing; a missing
			// setting also shows a toast.
			automicBrightness = Settings.System.getInt(resolver,
					Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
		} catch (Settings.SettingNotFoundException e) {
			Toast.makeText(activity, "\u60a8\u5df2\ufffd?\u542f\ufffd?\ufffd\u81ea\u52a8\u8c03\u8282\u4eae\u5ea6\ufffd??", Toast.LENGTH_SHORT).show();
		}

		return automicBrightness;
	}

	/**
	 * 获取屏幕亮度(0-255)
	 * 
	 * @param activity
	 */
	public static int getLightness(Context activity) {
		// -1 means the brightness setting could not be read.
		int light = Settings.System.getInt(activity.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, -1);
		return light;
	}

	/**
	 * 设置亮度(0-255)
	 */
	public static void openLightness(Activity activity, int brightness) {
		try {
			Settings.System.putInt(activity.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS, brightness);

			WindowManager.LayoutParams lp = activity.getWindow()
					.getAttributes();
			// Values at or below 0 are raised to 1, so the window is never set to 0: 128 gives
			// 128/255 ≈ 0.50, and 0 gives 1/255 ≈ 0.004.
			float f = brightness <= 0 ? 1 : brightness;
			lp.screenBrightness = f / 255;
			activity.getWindow().setAttributes(lp);
		} catch (Exception e) {
			Toast.makeText(activity, "无法改变亮度", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 设置亮度(0-255)
	 */
	public static void closeLightness(Activity activity, int brightness) {
		// Runs the same steps as openLightness with the given level.
		try {
			Settings.System.putInt(activity.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS, brightness);

			WindowManager.LayoutParams lp = activity.getWindow()
					.getAttributes();
			float f = brightness <= 0 ? 1 : brightness;
			lp.screenBrightness = f / 255;
			activity.getWindow().setAttributes(lp);
		} catch (Exception e) {
			Toast.makeText(activity, "无法改变亮度", Toast.LENGTH_SHORT).show();
		}
	}

}
