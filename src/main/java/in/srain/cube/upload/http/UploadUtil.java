package in.srain.cube.upload.http;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

/**
 * Posts files with form fields as multipart/form-data on a background thread and reports to one
 * listener: initUpload with the total file size, onUploadProcess with the bytes sent so far, and
 * onUploadDone with one of the UPLOAD_ codes and the server's answer or the error.
 */
public class UploadUtil {

	public static final int UPLOAD_SUCCESS_CODE = 1;
	public static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
	public static final int UPLOAD_SERVER_ERROR_CODE = 3;

	private static final String LINE_END = "\r\n";
	private static final String PREFIX = "--";

	private static UploadUtil uploadUtil;

	private OnUploadProcessListener onUploadProcessListener;

	private UploadUtil() {
	}

	public static UploadUtil getInstance() {
		if (uploadUtil == null) {
			uploadUtil = new UploadUtil();
		}
		return uploadUtil;
	}

	public void setOnUploadProcessListener(OnUploadProcessListener onUploadProcessListener) {
		this.onUploadProcessListener = onUploadProcessListener;
	}

	public void uploadFile(String filePath, String fileKey, String requestURL, Map<String, String> param) {
		uploadFile(new String[] { filePath }, new String[] { fileKey }, requestURL, param);
	}

	/**
	 * One request with every file, file i under the form name fileKeys[i].
	 */
	public void uploadFile(final String[] filePaths, final String[] fileKeys, final String requestURL,
			final Map<String, String> param) {
		final OnUploadProcessListener listener = onUploadProcessListener;
		new Thread() {
			public void run() {
				toUploadFile(filePaths, fileKeys, requestURL, param, listener);
			}
		}.start();
	}

	private void toUploadFile(String[] filePaths, String[] fileKeys, String requestURL,
			Map<String, String> param, OnUploadProcessListener listener) {
		long total = 0;
		for (String path : filePaths) {
			File file = new File(path);
			if (!file.exists()) {
				listener.onUploadDone(UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在");
				return;
			}
			total += file.length();
		}
		listener.initUpload((int) total);
		String boundary = UUID.randomUUID().toString();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(requestURL).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (param != null) {
				for (Map.Entry<String, String> e : param.entrySet()) {
					out.write((PREFIX + boundary + LINE_END + "Content-Disposition: form-data; name=\"" + e.getKey()
							+ "\"" + LINE_END + LINE_END + e.getValue() + LINE_END).getBytes("UTF-8"));
				}
			}
			int sent = 0;
			byte[] buffer = new byte[8192];
			for (int i = 0; i < filePaths.length; i++) {
				File file = new File(filePaths[i]);
				out.write((PREFIX + boundary + LINE_END + "Content-Disposition: form-data; name=\"" + fileKeys[i]
						+ "\"; filename=\"" + file.getName() + "\"" + LINE_END
						+ "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes("UTF-8"));
				InputStream is = new FileInputStream(file);
				int n;
				while ((n = is.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					sent += n;
					listener.onUploadProcess(sent);
				}
				is.close();
				out.write(LINE_END.getBytes("UTF-8"));
			}
			out.write((PREFIX + boundary + PREFIX + LINE_END).getBytes("UTF-8"));
			out.flush();
			out.close();
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				Scanner s = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
				String result = s.hasNext() ? s.next() : "";
				s.close();
				listener.onUploadDone(UPLOAD_SUCCESS_CODE, result);
			} else {
				listener.onUploadDone(UPLOAD_SERVER_ERROR_CODE, "上传失败：code=" + code);
			}
			conn.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
			listener.onUploadDone(UPLOAD_SERVER_ERROR_CODE, "上传失败：error=" + e.getMessage());
		}
	}

	/**
	 * Called on the upload thread.
	 */
	public interface OnUploadProcessListener {
		/**
		 * @param responseCode one of the UPLOAD_ codes
		 * @param message the server's answer on success, else what went wrong
		 */
		void onUploadDone(int responseCode, String message);

		void onUploadProcess(int uploadSize);

		void initUpload(int fileSize);
	}
}
