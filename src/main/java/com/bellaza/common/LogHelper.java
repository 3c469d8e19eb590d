/*
 * Hands out one lazily created LogHelper, whose log call writes the tag and message to the Android
 * log at debug level.
 */
package com.bellaza.common;

import android.util.Log;

/**
 * Debug log shared by the screens.
 */
public class LogHelper {

	private static LogHelper mInstance = null;

	public static LogHelper getInst() {
		if (mInstance == null) {
			mInstance = new LogHelper();
		}
		return mInstance;
	}

	public void log(String tag, String msg) {
		Log.d(tag, msg);
	}
}
