/*
 * Wraps one LruFileCache behind a lazily created singleton so audio clips and strings can be
 * stored and fetched by key. init must run before the read, write, path and delete methods,
 * because they use mFileCache without a null check. Only clearDiskCache and the three size and
 * path getters tolerate a missing cache, returning null or 0 instead.
 */
package in.srain.cube.audio;

import android.content.Context;

import in.srain.cube.file.LruFileCache;
import in.srain.cube.util.CLog;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class AudioCacheManager {

	private static final String LOG_TAG = "cube_audio_cache";

	private static final boolean DEBUG = CLog.DEBUG_REQUEST_CACHE;

	// manager instance variable
	private static AudioCacheManager mInstance;

	// cache instance
	private Context mContext;
	private LruFileCache mFileCache;

	private AudioCacheManager() {
	}

	public void init(Context context, String cacheDir) {
		// The default is 200 * 1024 KB, which the other overload turns into 200 * 1024 * 1024 =
		// 209,715,200 bytes.
		init(context, cacheDir, 200 * 1024);
	}

	public void init(Context context, String cacheDir, int fileCacheSizeInKB) {
		mContext = context;
		// The size argument is in kilobytes and is multiplied by 1024 here, so the cache receives
		// bytes.
		mFileCache = new LruFileCache(context, cacheDir, fileCacheSizeInKB * 1024);
		mFileCache.initDiskCacheAsync();

		if (DEBUG) {
			CLog.d(LOG_TAG, "init file cache. dir: %s => %s, size: %s, used: %s", //
					cacheDir, mFileCache.getCachePath(), mFileCache.getMaxSize(), mFileCache.getUsedSpace());
		}
	}

	// get instance
	public static AudioCacheManager getInstance() {
		// Lazy creation without synchronization; every caller shares the instance, and it keeps
		// whatever cache the last init call installed.
		if (mInstance == null) {
			mInstance = new AudioCacheManager();
		}
		return mInstance;
	}

	public void requestCache(String cacheKey, String cacheData) throws UnsupportedEncodingException {
		// save to file cache
		mFileCache.write(cacheKey, cacheData);
	}

	public String getCache(String cacheKey) throws UnsupportedEncodingException {
		return mFileCache.read(cacheKey);
	}

	public void requestCache(String cacheKey, byte[] cacheData) throws UnsupportedEncodingException {
		// save to file cache
		mFileCache.writeEx(cacheKey, cacheData);
	}

	public InputStream getCacheEx(String cacheKey) throws UnsupportedEncodingException {
		return mFileCache.readEx(cacheKey);
	}

	public String getCachePath(String cacheKey) throws UnsupportedEncodingException {
		return mFileCache.readPathEx(cacheKey);
	}

	public void invalidateCache(String key) {
		if (DEBUG) {
			CLog.d(LOG_TAG, "%s, invalidateCache", key);
		}
		mFileCache.delete(key);
	}

	public void clearDiskCache() {
		if (mFileCache != null) {
			mFileCache.clearCache();
		}
	}

	public String getFileCachePath() {
		return mFileCache != null ? mFileCache.getCachePath() : null;
	}

	public long getFileCacheUsedSpace() {
		return mFileCache != null ? mFileCache.getUsedSpace() : 0;
	}

	public long getFileCacheMaxSpace() {
		return mFileCache != null ? mFileCache.getMaxSize() : 0;
	}
}
