package com.valtevel.utils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.bellaza.common.BitmapUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.valtevel.R;

import java.io.File;
import java.util.UUID;

/**
 * The application: keeps its one instance for getInst, sets up Universal Image Loader, and offers
 * the small services the screens share (toasts from any thread, starting activities from the
 * application context, image options, device uuid, save path, soft input, version name).
 */
public class AppContext extends Application {

	/**
	 * Set in onCreate, so getInst returns null if called before the application object is created.
	 */
	private static AppContext mInst = null;

	/**
	 * Toasts are posted here so that showToast works from the network and recording threads.
	 */
	private Handler mHandler;

	private Toast mFastToast = null;

	private DisplayImageOptions mImageOption;
	private DisplayImageOptions mImageOptionRound;
	private DisplayImageOptions mImageOptionRoundNoBg;

	public static AppContext getInst() {
		return mInst;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so that anything run by the calls below can already reach getInst.
		mInst = this;
		mHandler = new Handler(Looper.getMainLooper());
		// ImageLoader refuses display calls until init has run, so it is done at application
		// start.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		BitmapUtil.calcHeightAndWidth(this);
	}

	public void showToast(final String msg) {
		mHandler.post(new Runnable() {
			public void run() {
				// msg is final so the runnable can still read it after showToast has returned.
				Toast.makeText(AppContext.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Replaces the toast shown by the previous call at once instead of queueing behind it.
	 */
	public void showToastfust(final String msg) {
		mHandler.post(new Runnable() {
			public void run() {
				// mFastToast is read and written only inside posted runnables, so only ever on the
				// main thread.
				if (mFastToast != null) {
					mFastToast.cancel();
				}
				mFastToast = Toast.makeText(AppContext.this, msg, Toast.LENGTH_SHORT);
				mFastToast.show();
			}
		});
	}

	/**
	 * Started from the application context, so the intent needs a task of its own.
	 */
	public void startActivity(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * The points the server granted for an action (praise, collect, comment, publish).
	 */
	public void Integral(int integral) {
		// Grants of zero or less show nothing.
		if (integral > 0) {
			showToast("积分+" + integral);
		}
	}

	public DisplayImageOptions getImageOption() {
		// Built on the first call and cached for later calls.
		if (mImageOption == null) {
			mImageOption = imageOptions(true).build();
		}
		return mImageOption;
	}

	/**
	 * Rounded corners with the placeholder; used for user and group icons.
	 */
	public DisplayImageOptions getImageOptionRound() {
		if (mImageOptionRound == null) {
			// 10 is the corner radius in pixels passed to the displayer.
			mImageOptionRound = imageOptions(true).displayer(new RoundedBitmapDisplayer(10)).build();
		}
		return mImageOptionRound;
	}

	/**
	 * Rounded corners without a placeholder, for backgrounds.
	 */
	public DisplayImageOptions getImageOptionRoundNoBg() {
		if (mImageOptionRoundNoBg == null) {
			mImageOptionRoundNoBg = imageOptions(false).displayer(new RoundedBitmapDisplayer(10)).build();
		}
		return mImageOptionRoundNoBg;
	}

	private DisplayImageOptions.Builder imageOptions(boolean placeholder) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565);
		if (placeholder) {
			// The same placeholder covers loading, an empty URI and a failed load.
			builder.showImageOnLoading(R.drawable.placeholder_image).showImageForEmptyUri(R.drawable.placeholder_image)
					.showImageOnFail(R.drawable.placeholder_image);
		}
		return builder;
	}

	/**
	 * Made once per install and kept in the preferences, so the device login keeps its identity.
	 */
	public String getDeviceUuid() {
		SharedPreferences sp = getSharedPreferences("device_info", MODE_PRIVATE);
		// A missing key comes back as the default, which the next check treats as not yet made.
		String uuid = sp.getString("DEVICE_UUID", "");
		if ("".equals(uuid)) {
			uuid = UUID.randomUUID().toString();
			// commit writes synchronously, so the uuid is stored before it is returned.
			sp.edit().putString("DEVICE_UUID", uuid).commit();
		}
		return uuid;
	}

	/**
	 * The app's own folder on external storage, beside the login picture and the temp data.
	 */
	public String getSavePath() {
		File path = new File(Environment.getExternalStorageDirectory(), "woheihei");
		// The result of mkdirs is not checked; the path is returned whether or not the folder
		// could be made.
		path.mkdirs();
		return path.getAbsolutePath();
	}

	public String getVersionName() throws NameNotFoundException {
		// Throws NameNotFoundException if the package cannot be found, so callers have to handle
		// it.
		return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
	}

	/**
	 * Shows the keyboard for the focused view inside v, or for v itself.
	 */
	public void showSoftInputFromWindow(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// findFocus returns null when nothing inside v has focus, hence the fallback to v.
		View focus = v.findFocus();
		imm.showSoftInput(focus != null ? focus : v, InputMethodManager.SHOW_IMPLICIT);
	}

	public void hideSoftInputFromWindow(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the window token of v, so v has to be attached to a window for the keyboard to be
		// hidden.
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
}
