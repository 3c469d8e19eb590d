/*
 * Fetches audio bytes for the URL in params[0], trying the shared AudioCacheManager first and
 * downloading only on a cache miss. A fresh download is stored back in the cache as Base64 text
 * under the URL's last path segment. On the UI thread, onPostExecute plays the bytes through
 * AudioPlayWrapper only when the result code is a finished download or a cache hit. If params[1]
 * is "2", the code is replaced with DOWN_VOICE, so the audio is fetched or cached but not played.
 */
package com.valtevel.task;

import android.os.AsyncTask;
import android.util.Base64;

import in.srain.cube.audio.AudioCacheManager;
import in.srain.cube.audio.AudioPlayWrapper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class DownVoiceTask extends AsyncTask<String, Integer, Integer> {
	/**
	 * Status codes kept in result; only FINISH_DOWNLOAD_MESSAGE and HITCACHE_MESSAGE lead to
	 * playback.
	 */
	private static final int NO_MESSAGE = 0;
	private static final int START_DOWNLOAD_MESSAGE = 1;
	private static final int FINISH_DOWNLOAD_MESSAGE = 2;
	private static final int ERROR_DOWNLOAD_MESSAGE = 3;
	private static final int HITCACHE_MESSAGE = 4;
	private static final int DOWN_VOICE = 5;
	private AudioCacheManager acm = null;
	/**
	 * Filled on the background thread and read in onPostExecute; AsyncTask runs onPostExecute
	 * after doInBackground returns.
	 */
	private byte[] data = null;
	private int mTime = 0;
	private String mUrl = "";
	private Integer result = NO_MESSAGE;
	
	private String localUrl;

	/**base64转换**/
	private byte[] decode(final String data) {
		return Base64.decode(data.getBytes(), Base64.DEFAULT);
	}
	private String encode(final byte[] data) {
		return Base64.encodeToString(data, Base64.DEFAULT);
	}

	/**
	 * Cache key is the URL from its last slash, e.g. ".../v/42.amr" gives "/42.amr", so two URLs
	 * that end in the same file name share one cache entry.
	 */
	private String getKeyFromUrl(String url) {
		int i = url.lastIndexOf("/");
		return url.substring(i);
	}

	/**得到缓存**/
	private void hitCache(String encodeKey) {

		try {
			String dataStr = acm.getCache(encodeKey);
			// A null string is a miss; result then stays NO_MESSAGE, which tells doInBackground to
			// download.
			if (dataStr != null) {
				data = decode(dataStr);
				result = HITCACHE_MESSAGE;
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**http工具**/
	private void getDataFromHttp(String encodeKey, String url) {
		// Set before the request so that a non-200 reply, which throws nothing, ends as
		// START_DOWNLOAD_MESSAGE and is not played.
		result = START_DOWNLOAD_MESSAGE;
		HttpGet getMethod = new HttpGet(url);
		HttpResponse response = null;
		HttpClient httpClient = new DefaultHttpClient();
		try {
			response = httpClient.execute(getMethod); // 执行GET方法
			if (response != null && response.getStatusLine() != null 
					&& response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				data = EntityUtils.toByteArray(response.getEntity());
				// Stored as Base64 text, and hitCache decodes it back, so cached and downloaded
				// bytes match.
				acm.requestCache(encodeKey, encode(data));
				result = FINISH_DOWNLOAD_MESSAGE;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			result = ERROR_DOWNLOAD_MESSAGE;
		} catch (IOException e) {
			e.printStackTrace();
			result = ERROR_DOWNLOAD_MESSAGE;
		}
	}

	@Override
	protected Integer doInBackground(String... params) {
		result = NO_MESSAGE;
		acm = AudioCacheManager.getInstance();
		String encodeKey = getKeyFromUrl(params[0]);
		// hitCache changes result only on a hit, so the NO_MESSAGE check below means a miss.
		hitCache(encodeKey);
		if (result == NO_MESSAGE) {
			getDataFromHttp(encodeKey, params[0]);
		}
		
		// params must hold at least two strings; "2" overrides every outcome, including errors,
		// with DOWN_VOICE.
		if (params[1].equals("2")) {
			result = DOWN_VOICE;
		}
		
		return result;
	}

	@Override
	protected void onPostExecute(Integer result) {
		// In both of these cases data was set, so data.length cannot hit a null array.
		if (result == FINISH_DOWNLOAD_MESSAGE || result == HITCACHE_MESSAGE) {
			AudioPlayWrapper apw = AudioPlayWrapper.getInst();
			apw.start(data, data.length, null);
		}
	}
}
