/*
 * Builds timestamp-named paths in the temp data directory after making sure it exists; only a path
 * is returned, nothing is written.
 */
package com.bellaza.common;

import android.text.format.Time;

import java.io.File;

public class FileUtils {
	public static File getFile(String _type){
		checkFileDir();
		
		Time _time = new Time();
		_time.setToNow();
		// Names are yyyyMMddHHmmss plus the extension, so two calls in one second with the same
		// type give the same path.
		return new File(Constants.TEMP_DATA_DIR,_time.format("%Y%m%d%H%M%S")+"."+_type);
	}
	
	public static void removeFile(File _file){
		if(_file!=null)
			_file.delete();
	}
	
	public static void checkFileDir(){
		File f = new File(Constants.TEMP_DATA_DIR);
		if(f.exists() == false){
			f.mkdirs();
		}
	}
}
