/*
 * Static helpers that format the current time, turn stored "yyyy-MM-dd HH:mm:ss" strings into
 * elapsed seconds or short relative labels, and trim date strings. All methods share the three
 * formatters below.
 */
package com.valtevel.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtil {
	static SimpleDateFormat formatter = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	static SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm");
	static SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");

	/**获得当前日期yyyy-MM-dd HH:mm:ss**/
	public static String getSystemDateTime() {
		Date dt = new Date();
		return formatter.format(dt);
	}
	
	/**计算两个日期的差（秒）**/
	public static long getSystemSeconds(String startDateTome, String endDateTime) {
		long seconds = 0;
		try {
			Date d1 = formatter.parse(startDateTome);
			Date d2 = formatter.parse(endDateTime);

			seconds = Math.abs((d2.getTime() - d1.getTime()) / (1000));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return seconds;
	}

	/**
	 * Buckets the age of a millisecond timestamp: from 1 up to 2 days shows 昨天, from 2 to 3 days
	 * inclusive shows 前天, over 3 days shows yyyy-MM-dd, and anything younger, including future
	 * times, shows HH:mm. For example, 36 hours ago gives 昨天. The products stay within int range.
	 */
	public static String getTime(long time) {
		String timestr = "";

		if ((System.currentTimeMillis() - time) < 24 * 60 * 60 * 1000 * 2
				&& (System.currentTimeMillis() - time) >= 24 * 60 * 60 * 1000) {
			timestr = "昨天";
		} else if ((System.currentTimeMillis() - time) <= 24 * 60 * 60 * 1000
				* 3
				&& (System.currentTimeMillis() - time) >= 24 * 60 * 60 * 1000
						* 2) {
			timestr = "前天";
		} else if ((System.currentTimeMillis() - time) > 24 * 60 * 60 * 1000
				* 3) {
			// 显示年月日
			timestr = dateFormatter.format(time);
		} else {
			timestr = timeFormatter.format(time);
		}

		return timestr;
	}
	
	public static String getShowByTime(String date) {
		Date dt = new Date();
		try {
			// If parsing fails, dt keeps the current time, so the label below comes out as 刚刚.
			dt = formatter.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		long time = dt.getTime();
		String timestr = "";

		// Same day buckets as getTime, then finer ones for under a day: 150 minutes gives 2小时前 by
		// integer division, and 5.5 minutes gives 5分钟前. An age of one minute or less, or a future
		// time, shows 刚刚. An age of exactly 60 minutes matches neither strict range and falls to
		// HH:mm.
		if ((System.currentTimeMillis() - time) < 24 * 60 * 60 * 1000 * 2
				&& (System.currentTimeMillis() - time) >= 24 * 60 * 60 * 1000) {
			timestr = "昨天";
		} else if ((System.currentTimeMillis() - time) <= 24 * 60 * 60 * 1000
				* 3
				&& (System.currentTimeMillis() - time) >= 24 * 60 * 60 * 1000
						* 2) {
			timestr = "前天";
		} else if ((System.currentTimeMillis() - time) > 24 * 60 * 60 * 1000
				* 3) {
			// 显示年月日
			timestr = dateFormatter.format(time);
		} else if ((System.currentTimeMillis() - time) < 24 * 60 * 60 * 1000
				&& (System.currentTimeMillis() - time) > 60 * 60 * 1000) {
			// 按小时算
			timestr = ((System.currentTimeMillis() - time)) / (1000 * 60 * 60)
					+ "小时前";
		} else if ((System.currentTimeMillis() - time) > 1 * 60 * 1000
				&& (System.currentTimeMillis() - time) < 60 * 60 * 1000) {
			timestr = ((System.currentTimeMillis() - time)) / (1000 * 60) + "分钟前";
		} else if (((System.currentTimeMillis() - time)) <= 1 * 60 * 1000) {
			timestr = "刚刚";
		} else {
			timestr = timeFormatter.format(time);
		}

		return timestr;
	}
	
	/**
	 * Keeps the first 10 characters, the yyyy-MM-dd part of a full timestamp; null or shorter
	 * strings come back unchanged.
	 */
	public static String getShowByYYYYMMDD(String date) {

		if (date != null && date.length() >= 10) {
			date = date.substring(0, 10);
		}
		return date;
	}
	
	/**
	 * Keeps only the low 32 bits of the millisecond clock, so the value wraps and can be negative.
	 */
	public static int getSystemRand() {
		Long millis = System.currentTimeMillis();
		return millis.intValue();
	}
}
