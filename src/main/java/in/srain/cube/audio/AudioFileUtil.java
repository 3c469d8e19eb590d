/*
 * Writes a byte array to a new file in the external storage root, named by the current millisecond
 * with an .opus suffix, and returns its path, or null when writing fails.
 */
package in.srain.cube.audio;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioFileUtil {
	private final static String opusDic;
	static {
		opusDic = Environment.getExternalStorageDirectory().getPath();
	}

	public static String createFile(byte[] dataBytes) {
		String opusFile = null;
		try {
			opusFile = opusDic + "/" + System.currentTimeMillis() + ".opus";
		
				File file = new File(opusFile);
				// An existing file of that name is deleted, then recreated by the FileOutputStream
				// below.
				if (file.exists()) {
					file.delete();
				} else {
					File dic = new File(opusDic);
					dic.mkdirs();
					file.createNewFile();
				}
				FileOutputStream fos = new FileOutputStream(file);
				fos.write(dataBytes);
				fos.close();
			
		} catch (IOException e) {

			e.printStackTrace();
			opusFile = null;
		}
		return opusFile;
	}

}
