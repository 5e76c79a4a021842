package com.selrovio.leju.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the server's times, which are Unix timestamps in seconds.
 */
public class TimeUtils {

	/** 日期，如 2016-05-20 */
	public static String getDateToString(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		return format.format(new Date(time * 1000));
	}

	/** 日期和时间，如 2016-05-20 14:30 */
	public static String getDateTimeToString(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
		return format.format(new Date(time * 1000));
	}
}
