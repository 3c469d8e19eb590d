/*
 * Downloads the file at the URL in params[0] on a background thread with an HTTP GET and saves the
 * response body as a fixed-name picture under a folder on external storage. Each successful
 * download overwrites the previous file. The task always reports 0, and nothing runs after it
 * finishes, so callers learn nothing about success or failure.
 */
package com.valtevel.task;

import android.os.AsyncTask;
import android.os.Environment;

import in.srain.cube.audio.AudioCacheManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class DownPicTask extends AsyncTask<String, Integer, Integer> {

	private AudioCacheManager acm = null;
	/**
	 * Target folder under the external storage root; it is created just before writing, and the
	 * picture is always saved here under pathName.
	 */
	private final String SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/woheihei/login/";
	private String pathName = "introduction.png";
	private int result = 0;


	private String getKeyFromUrl(String url) {
		int i = url.lastIndexOf("/");
		return url.substring(i);
	}

	/**http工具**/
	private void getDataFromHttp(String encodeKey, String url) {

		HttpGet getMethod = new HttpGet(url);
		HttpResponse response = null;
		HttpClient httpClient = new DefaultHttpClient();
		try {
			response = httpClient.execute(getMethod); // 执行GET方法
			// Only a 200 response is written; any other status leaves the existing file as it was.
			if (response != null && response.getStatusLine() != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				byte[] data = EntityUtils.toByteArray(response.getEntity());
				
				//写文件
				File dirs = new File(SDPATH);
				// The boolean from mkdirs is not checked; if the folder cannot be made, the
				// FileOutputStream below throws and the catch prints it.
				dirs.mkdirs();
				BufferedOutputStream bos = null;
				
				try
				{
					File f = new File(SDPATH+pathName);
					FileOutputStream fos;
					// FileOutputStream opened without append mode truncates, so the old picture is
					// replaced, not extended.
					fos = new FileOutputStream(f);
					bos = new BufferedOutputStream(fos);
					bos.write(data);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					// Closing the buffered stream flushes the written bytes and also closes the
					// underlying FileOutputStream.
					if(bos!=null)
					{
						try {
							bos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected Integer doInBackground(String... params) {
		String encodeKey = getKeyFromUrl(params[0]);
		getDataFromHttp(encodeKey, params[0]);
		// result is never assigned after construction, so this is 0 whether or not the download
		// worked.
		return result;
	}

	@Override
	protected void onPostExecute(Integer result) {
		
	}

}
