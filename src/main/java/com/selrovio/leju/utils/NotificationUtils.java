/*
 * Posts and removes status bar notifications by id. Showing a notification with an id already in
 * use replaces it, and dismissNotification with the same id removes it.
 */
package com.selrovio.leju.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class NotificationUtils {
	public static final int NOTIFICATION_PUSH_MESSAGE = 1;

	public static void showNotification(
			Context context, int id, String title, String contentText,
			Intent notificationIntent) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification note = new Notification(com.easemob.easeui.R.drawable.ic_launcher, title, System.currentTimeMillis());
		if (notificationIntent != null) {
			// NEW_TASK lets the activity start from a context that is not an activity, and
			// CLEAR_TOP returns to an existing instance by removing the activities above it.
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);//点击的通知消息时，退到当前的页面
		}
		// Request code 0 with FLAG_UPDATE_CURRENT means a later call with a matching intent
		// updates the extras of the same PendingIntent instead of creating a new one.
		PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		note.setLatestEventInfo(context, title, contentText, intent);
		note.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;// 设置成默认的声音和震动
		// Tapping the notification also removes it.
		note.flags |= Notification.FLAG_AUTO_CANCEL;//自动取消
		notificationManager.notify(id, note);
	}

	public static void dismissNotification(Context context, int id) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(id);
	}

}
