package in.srain.cube.file;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * A disk cache of one file per key in a folder of the app's cache dir. When the folder grows past
 * its size the least recently used files are deleted. Text entries (write/read) and byte entries
 * (writeEx/readEx) are kept in separate files, so one key can hold both.
 */
public class LruFileCache {

	private static final String TEXT_SUFFIX = ".txt";

	private final File mDir;
	private final long mMaxSize;

	public LruFileCache(Context context, String cacheDir, long maxSize) {
		mDir = new File(context.getCacheDir(), cacheDir);
		mMaxSize = maxSize;
	}

	/**
	 * Makes the folder and trims it to size on a background thread.
	 */
	public void initDiskCacheAsync() {
		new Thread() {
			public void run() {
				mDir.mkdirs();
				trim();
			}
		}.start();
	}

	public String getCachePath() {
		return mDir.getAbsolutePath();
	}

	public long getMaxSize() {
		return mMaxSize;
	}

	public long getUsedSpace() {
		long size = 0;
		File[] files = mDir.listFiles();
		if (files != null) {
			for (File f : files) {
				size += f.length();
			}
		}
		return size;
	}

	public void write(String key, String data) throws UnsupportedEncodingException {
		save(file(key + TEXT_SUFFIX), data.getBytes("UTF-8"));
	}

	public String read(String key) throws UnsupportedEncodingException {
		byte[] data = load(file(key + TEXT_SUFFIX));
		return data == null ? null : new String(data, "UTF-8");
	}

	public void writeEx(String key, byte[] data) {
		save(file(key), data);
	}

	public InputStream readEx(String key) {
		File f = file(key);
		try {
			InputStream is = new FileInputStream(f);
			f.setLastModified(System.currentTimeMillis());
			return is;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * The path of the key's byte entry, or null when there is none.
	 */
	public String readPathEx(String key) {
		File f = file(key);
		if (!f.exists()) {
			return null;
		}
		f.setLastModified(System.currentTimeMillis());
		return f.getAbsolutePath();
	}

	public void delete(String key) {
		file(key).delete();
		file(key + TEXT_SUFFIX).delete();
	}

	public void clearCache() {
		File[] files = mDir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	/**
	 * Keys are file names; a leading "/" (as the callers' keys from URLs have) is dropped.
	 */
	private File file(String key) {
		return new File(mDir, key.replace('/', '_').replaceFirst("^_", ""));
	}

	private synchronized void save(File f, byte[] data) {
		mDir.mkdirs();
		try {
			FileOutputStream os = new FileOutputStream(f);
			os.write(data);
			os.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		trim();
	}

	private byte[] load(File f) {
		if (!f.exists()) {
			return null;
		}
		try {
			FileInputStream is = new FileInputStream(f);
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = is.read(buffer)) > 0) {
				os.write(buffer, 0, n);
			}
			is.close();
			f.setLastModified(System.currentTimeMillis());
			return os.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Deletes the least recently used files until the folder fits in mMaxSize.
	 */
	private synchronized void trim() {
		long used = getUsedSpace();
		while (used > mMaxSize) {
			File oldest = null;
			for (File f : mDir.listFiles()) {
				if (oldest == null || f.lastModified() < oldest.lastModified()) {
					oldest = f;
				}
			}
			used -= oldest.length();
			oldest.delete();
		}
	}
}
