/*
 * Circular progress view that plays an audio clip and sweeps its ring over the clip's duration.
 * click stores the URL, local path, duration and listener. It then either reads the local file or
 * runs a DownloadTask (cache first, then HTTP) before calling start. start toggles: when idle it
 * stops the animations of listed views, starts its own, joins the static audioViewList and plays
 * through the shared AudioPlayMp3 instance; otherwise it stops and leaves the list. A Timer posts
 * a message every 50 ms to a Handler that advances the ring and reports each tick to
 * OnPlayListener.
 */
package in.srain.cube.views.progress;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import in.srain.cube.audio.AudioCacheManager;
import in.srain.cube.audio.AudioPlayMp3;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class AudioCircleProgress extends CircleProgress {
	/**
	 * Results of a DownloadTask run; START_DOWNLOAD_MESSAGE is also passed to setLoading while the
	 * download runs.
	 */
	private static final int NO_MESSAGE = 0;
	private static final int START_DOWNLOAD_MESSAGE = 1;
	private static final int FINISH_DOWNLOAD_MESSAGE = 2;
	private static final int ERROR_DOWNLOAD_MESSAGE = 3;
	private static final int HITCACHE_MESSAGE = 4;
	/**
	 * Written by DownloadTask's helper methods on the background thread and reset at the start of
	 * each run.
	 */
	private Integer result = NO_MESSAGE;
	private byte[] data = null;
	
	/**
	 * 当前的播放暂停状态
	 */
	private static final int TIMER_ID = 0x10;
	/*当前的播放暂停状态的时间和用于更新刷新的handler*/
	private int mTime = 0;
	public MyTimerTask mTimerTask;
	public Timer mTimer;
	/**
	 * mHandler is created by CartoomEngine's constructor, so it is bound to the looper of the
	 * thread that builds this view.
	 */
	public Handler mHandler;
	
	/**
	 * 音频缓存处理
	 */
	private String mUrl = "";
	private AudioCacheManager acm = null;
	/**
	 * Path handed to the player: the local file, a cache hit, or the freshly cached download.
	 */
	private String cachePath = null;
	/**
	 * Index passed back to every OnPlayListener callback.
	 */
	private int position = 0;
	private OnPlayListener listener;
	private String localUrl;
	
	/**
	 * 当前的播放暂停状态引擎
	 */
	private CartoomEngine mCartoomEngine = new CartoomEngine();
	/**
	 * 同屏幕处理互斥的辅助 音频信息
	 */
	
	public static List<AudioCircleProgress> audioViewList =Collections.synchronizedList(new LinkedList<AudioCircleProgress>());

	public AudioCircleProgress(Context context) {
		super(context);

		acm = AudioCacheManager.getInstance();
		// Each constructor re-inits the shared cache singleton with the same directory name.
		acm.init(getContext().getApplicationContext(), "audio_cache");

	}

	public AudioCircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);

		acm = AudioCacheManager.getInstance();
		acm.init(getContext().getApplicationContext(), "audio_cache");

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

	}

	/**
	 * 检查是否需要开启动画
	 */
	public void checkCartoom(int _position, float defaultCurProcess) {
		// Restores a view with saved progress, e.g. when it is bound again; it starts no audio and
		// animates only if a positive mTime was stored by an earlier click.
		this.position = _position;
		mCartoomEngine.mCurFloatProcess = defaultCurProcess;
		if (defaultCurProcess > 0) {
			startCartoom(mTime);
		} else {
			stopCartoom();
		}
	}

	/**
	 * 对外的用于通知此view接收点击的接口
	 */
	public void click(String url, String localUrl, int time,
			int position, float defaultCurProcess, OnPlayListener listener) {
		this.position = position;
		mUrl = url;
		mTime = time;
		this.localUrl = localUrl;
		mCartoomEngine.mCurFloatProcess = defaultCurProcess;
		this.listener = listener;
		_onclick();
	}

	/**
	 * 对外的用于通知此view接收点击的接口： 此方法分两步执行 1，发一个下载消息，进入动画模式 2，下载完毕后，停止动画模式，开始播放声音
	 */
	private void _onclick() {
		// localUrl must not be null, since the File constructor rejects a null path.
		File file = new File(localUrl);

		// A File path is never null, so any non-empty localUrl takes the local branch and the
		// download runs only for an empty localUrl. The local file is what playback then uses.
		if (file.getPath() != null && !"".equals(file.getPath())) {
			try {
				data = getByte(file);
			} catch (Exception e) {
				e.printStackTrace();
			}
			cachePath = file.getPath();
			// start toggles, so clicking a view that is already playing stops it.
			start();
		} else {

			setLoading(START_DOWNLOAD_MESSAGE);
			// 发送消息启动一个线程下载

			DownloadTask task = new DownloadTask();
			// Playback begins only in onPostExecute, after a cache hit or a successful download.
			task.execute(mUrl);

		}
	}

	/**
	 * 此方法用于通知所有AudioCircleProgress组建清理数据
	 */
	public static void clear() {
		// Stops the shared player and every listed animation, then empties the list.
		stopPlayMusic();
		for (AudioCircleProgress view : audioViewList) {
			if (view.isCartoom()) {
				view.stopCartoom();
			}
		}
		audioViewList.clear();

	}

	/**
	 * 动画与开始播放声音，列表中已经存在就暂停停止动画并清除此view @列表中没有就播放声音，并把view 加入列表
	 */
	public void start() {
		if (!isCartoom()) {
			// 说明要开始动画
			for (AudioCircleProgress view : audioViewList) {
				if (view.isCartoom()) {
					view.stopCartoom();
				}
			}
			startCartoom(mTime);
			// The check keeps a view listed only once across repeated starts.
			if (!audioViewList.contains(this)) {
				audioViewList.add(this);
			}
			// Playback starts even if the engine ignored the start because mTime was not positive.
			startPlayMusic();
		} else {
			// 说明要停止动画
			stopCartoom();
			stopPlayMusic();
			audioViewList.remove(this);
		}
	}

	/**
	 * 开始动画
	 */
	@Override
	public void startCartoom(int time) {
		// onStart fires even when the engine ignored the call because time was not positive or it
		// was already animating.
		mCartoomEngine.startCartoom(time);
		if (listener != null) {
			listener.onStart(position);
		}

	}

	/**
	 * 停止动画
	 */
	@Override
	public void stopCartoom() {
		mCartoomEngine.stopCartoom();
	}

	/**
	 * 停止播放
	 */
	public static void stopPlayMusic() {
		// The player is a shared instance, so this stops whatever clip any view started.
		AudioPlayMp3.getInst().stop();
	}

	/**
	 * 开始播放
	 */
	public void startPlayMusic() {
		// 开始播放音乐
		AudioPlayMp3.getInst().start(cachePath);

	}

	/**
	 * 判断此view是不是正在动画
	 */
	@Override
	public boolean isCartoom() {
		return mCartoomEngine.mBCartoom;
	}

	/**
	 * 获取此view上次停止位置
	 */
	public float getCartoomCurProcess() {
		// Progress is counted in ticks, not percent; it returns to 0 after a stop.
		return mCartoomEngine != null ? mCartoomEngine.getCurrProcess() : -1;
	}

	/**
	 * 设置此view的当前进度，毕竟有的前进度停止时为 0
	 */
	public void setCartoomCurProcess(float process) {
		if (mCartoomEngine != null)
			mCartoomEngine.mCurFloatProcess = process;
	}

	/*
	 * 计时器线程内容
	 */
	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer thread; posting to mHandler moves the progress update onto the
			// handler's thread.
			Message msg = mHandler.obtainMessage(TIMER_ID);
			msg.sendToTarget();
		}
	}

	/*
	 * 动画引擎
	 */
	class CartoomEngine {
		public boolean mBCartoom;
		/**
		 * mMaxProgress from before the last start, restored on stop.
		 */
		public int mSaveMax;
		private int mMaxProgress = 100;//进度可改为Max/MaxPro,此MaxPro根据传入时间的秒*(1000/mTimerInterval)获取，目前统一100，保持原点为0.0圆心
		public int mTimerInterval;
		/**
		 * Ticks elapsed in the current animation; it is preset by click or checkCartoom to resume.
		 */
		public float mCurFloatProcess;
		private long timeMil;

		public CartoomEngine() {
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case TIMER_ID:
						if (mBCartoom) {
							// Each timer message advances by one tick.
							mCurFloatProcess += 1;
							if(listener!=null){
								listener.onPlay(position, mCurFloatProcess);
							}
							// The cast applies only to the tick count, then integer math yields a
							// percent: with max 60, tick 30 gives 30*100/60 = 50.
							setMainProgress((int)mCurFloatProcess*100/mMaxProgress);
							timeMil = System.currentTimeMillis();
							// Reaching the max ends the animation, restores the saved max and lets
							// the view go from the shared list.
							if (mCurFloatProcess >= mMaxProgress) {
								// stopCartoom resets progress to 0 and restores the saved max.
								stopCartoom();
								audioViewList.remove(AudioCircleProgress.this);
							}
						}
						break;
					}
				}
			};
			mBCartoom = false;
			mTimer = new Timer();
			mSaveMax = 0;
			mTimerInterval = 50;
			mCurFloatProcess = 0;

		}

		/**
		 * 启动动画的计时器：time 单位是 秒，time 不大于 0 或已在动画中时不启动
		 */
		public synchronized void startCartoom(int time) {
			if (time <= 0 || mBCartoom == true)
				return;
			timeMil = 0;
			mBCartoom = true;
			setLoading(2);
			mSaveMax = mMaxProgress;
			// Twenty ticks per second at 50 ms, so a 10-second clip gives a max of 200 ticks.
			mMaxProgress = (1000 / mTimerInterval) * time;
			// Resumes from preset progress: tick 100 of 200 draws 50 percent.
			int round = (int)mCurFloatProcess*100/mMaxProgress;
			setMainProgress(round);
			// A new task is needed on every start because a cancelled TimerTask cannot be
			// scheduled again; the Timer itself is reused.
			mTimerTask = new MyTimerTask();
			// First tick after 50 ms, then one every 50 ms.
			mTimer.schedule(mTimerTask, mTimerInterval, mTimerInterval);

		}

		/**
		 * 停止计时器和handler
		 */
		public synchronized void stopCartoom() {
			// The guard makes repeated stops no-ops, so onStop fires once per animation.
			if (mBCartoom) {
				mBCartoom = false;
				mMaxProgress = mSaveMax;
				mCurFloatProcess = 0;
				setLoading(0);
				setMainProgress(0);
				if (mTimerTask != null) {
					mTimerTask.cancel();
					mTimerTask = null;
				}
				if(listener!=null){
					listener.onStop(position);
				}
			}

		}

		public synchronized float getCurrProcess() {
			return mCurFloatProcess;
		}

	}

	/*
	 * 下载的异步线程
	 */
	private class DownloadTask extends AsyncTask<String, Integer, Integer> {
		private String getKeyFromUrl(String url) {
			// The key keeps the slash, e.g. a/b.mp3 gives /b.mp3; the URL must contain a slash or
			// substring(-1) throws.
			return url.substring(url.lastIndexOf("/"));
		}

		private void hitCache(String key) {
			try {
				// On a miss cachePath is null and result stays NO_MESSAGE, which triggers the HTTP
				// fetch.
				cachePath = acm.getCachePath(key);
				if (cachePath != null) {
					result = HITCACHE_MESSAGE;
				}
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}

		private void getDataFromHttp(String key, String url) {
			// If the status is not 200, result stays START_DOWNLOAD_MESSAGE, and onPostExecute
			// treats it as a failure.
			result = START_DOWNLOAD_MESSAGE;
			HttpGet getMethod = new HttpGet(url);
			HttpClient httpClient = new DefaultHttpClient();
			try {
				HttpResponse response = httpClient.execute(getMethod);
				if (response != null && response.getStatusLine() != null) {
					if (response.getStatusLine().getStatusCode() == 200) {
						data = EntityUtils.toByteArray(response.getEntity());
						acm.requestCache(key, data);
						// The path is read back from the cache after storing, so playback uses the
						// cached file.
						cachePath = acm.getCachePath(key);
						result = FINISH_DOWNLOAD_MESSAGE;
					}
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
			String key = getKeyFromUrl(params[0]);
			hitCache(key);
			if (result == NO_MESSAGE) {
				getDataFromHttp(key, params[0]);
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Runs on the UI thread; only a cache hit or a finished download leads to start, and
			// every other result clears the loading state.
			if (result == FINISH_DOWNLOAD_MESSAGE
					|| result == HITCACHE_MESSAGE) {
				setLoading(2);
				start();
			} else {
				setLoading(0);
			}
		}
	}

	public byte[] getByte(File file) throws Exception
	{
		byte[] bFile = null;
		// A null file yields null.
		if (file != null) {
			InputStream is = new FileInputStream(file);
			int length = (int) file.length();
			if (length > Integer.MAX_VALUE) // 当文件的长度超过了int的最大值
			{

				System.out.println("this file is max ");
				return null;
			}
			bFile = new byte[length];
			int offset = 0;
			int numRead = 0;
			// read may return fewer bytes than asked, so the loop keeps going until the buffer is
			// full or read returns -1 at end of file.
			while (offset < bFile.length
					&& (numRead = is.read(bFile, offset, bFile.length - offset)) >= 0) {
				offset += numRead;
			}
			// 如果得到的字节长度和file实际的长度不一致就可能出错了
			is.close();
		}
		return bFile;
	}
}
