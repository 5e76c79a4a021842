/*
 * Small UI helpers: toasts of short or chosen length, and an exit confirmation dialog.
 */
package com.selrovio.leju.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.selrovio.leju.view.ExitDialog;
import com.selrovio.lezhai.R;

public class UIHelper {
	private static long mExitTime;
	private static final int INTERVAL = 2000;

	/**
	 * 显示吐司
	 * 
	 * @param cont
	 * @param msg
	 */
	public static void ToastMessage(Context cont, String msg) {
		Toast toast = Toast.makeText(cont, msg, Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * This overload takes a string resource id, not a number to display.
	 */
	public static void ToastMessage(Context cont, int msg) {
		Toast toast = Toast.makeText(cont, msg, Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * time goes straight to Toast.makeText, so it should be Toast.LENGTH_SHORT or
	 * Toast.LENGTH_LONG.
	 */
	public static void ToastMessage(Context cont, String msg, int time) {
		Toast toast = Toast.makeText(cont, msg, time);
		toast.show();
	}

	/**
	 * app退出
	 *
	 * @param activity
	 *            当前项目中任意一activity
	 */
	public static void appExit(Activity activity) {
		
		// This method only shows the dialog; it does not finish the activity itself.
		ExitDialog dialog = new ExitDialog(activity, R.style.mystyle, R.layout.exitdialog);
		dialog.show();	
	}

}
