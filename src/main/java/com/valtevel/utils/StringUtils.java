/*
 * Formats a past millisecond timestamp against the current clock: less than one day ago or in the
 * future gives HH:mm:ss, one to two days gives 昨天, two to three days gives 前天, and more than three
 * days gives yyyy-MM-dd.
 */
package com.valtevel.utils;

import java.text.SimpleDateFormat;

public class StringUtils {
	private static SimpleDateFormat yyyymmdd_hhmmss = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	private static SimpleDateFormat hhmmss = new SimpleDateFormat("HH:mm:ss");

	private static SimpleDateFormat yyyymmdd = new SimpleDateFormat("yyyy-MM-dd");
	
	public static String getTime(long time){
		// Each test reads the clock again; an age of exactly 172800000 ms falls to the 前天 branch.
		if(System.currentTimeMillis() - time < 172800000 && System.currentTimeMillis() - time >= 86400000){
			return "昨天";
		}else if(System.currentTimeMillis() - time <= 259200000 && System.currentTimeMillis() - time >= 172800000){
			return "前天";
		}else if(System.currentTimeMillis() - time > 259200000){
			return yyyymmdd.format(time);
		}else{
			return hhmmss.format(time);
		}
	}
}
