/*
 * Temp data path under the external storage root, computed once when first used.
 */
package com.bellaza.common;

import android.os.Environment;

public interface Constants {
	
	public static final String TEMP_DATA_DIR = Environment.getExternalStorageDirectory()+"/woheihei/tempdata/";
}
