package com.valtevel.utils;

import android.content.pm.PackageManager;

public class SystemUtil {

	/**
	 * The app's versionCode as text, "1" when it can't be read; DBUtil uses it as its database
	 * version, as MyDatabase2 does.
	 */
	public static String getVerion() {
		try {
			return String.valueOf(AppContext.getInst().getPackageManager()
					.getPackageInfo(AppContext.getInst().getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "1";
		}
	}
}
