package in.srain.cube.util;

import android.util.Log;

/**
 * Log wrapper with printf-style messages and per-area debug switches.
 */
public class CLog {

	public static final boolean DEBUG_REQUEST_CACHE = false;

	public static void d(String tag, String msg, Object... args) {
		Log.d(tag, args.length > 0 ? String.format(msg, args) : msg);
	}
}
