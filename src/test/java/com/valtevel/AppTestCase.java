package com.valtevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;

import com.valtevel.service.BusinessManager;
import com.valtevel.utils.MyDatabase2;
import com.valtevel.utils.STBusiness;
import com.valtevel.utils.STContext;

import de.greenrobot.event.EventBus;
import in.srain.cube.communicate.Sender;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/**
 * Base of the app's tests: a fresh server stand-in for each class, fresh app singletons for each test,
 * and the host's part (idling the main looper, starting the activities that the app asks for).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start(0, 0);
		System.setProperty("valtevel.server.host", "127.0.0.1");
		System.setProperty("valtevel.server.port", String.valueOf(server.getTcpPort()));
	}

	@AfterClass
	public static void stopServer() {
		Sender.getInst().stop();
		server.stop();
	}

	/** Drops the connection and every singleton the app keeps, so each test starts as a new process would. */
	@Before
	public void resetApp() throws Exception {
		Sender.getInst().stop();
		for (Class<?> c : new Class<?>[] {BusinessManager.class, Sender.class, STContext.class, STBusiness.class,
				MyDatabase2.class, EventBus.class}) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
	}

	/** Runs the main looper (its clock going on with real time) until the condition holds; fails after ten seconds. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The host's part: waits for the next activity the app starts and starts it. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T nextActivity(Class<T> expected) {
		final Intent[] next = new Intent[1];
		waitFor("an activity to start", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
			if (expected != null && expected != cls) {
				throw new AssertionError("expected " + expected.getSimpleName() + " but the app started " + cls.getSimpleName());
			}
			// parcelled as on a device, so the started activity gets copies of the extras, not the caller's objects
			Parcel parcel = Parcel.obtain();
			next[0].writeToParcel(parcel, 0);
			parcel.setDataPosition(0);
			Intent delivered = Intent.CREATOR.createFromParcel(parcel);
			parcel.recycle();
			return (T) Robolectric.buildActivity(cls, delivered).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	protected static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void click(Activity activity, int id) {
		View v = activity.findViewById(id);
		if (v == null) {
			throw new AssertionError("no view " + id);
		}
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The user's drag on a pull-to-refresh view: up from its end (up) or down from its start. */
	protected static void pull(com.handmark.pulltorefresh.library.PullToRefreshBase<?> view, boolean up) {
		View inner = view.getRefreshableView();
		if (inner instanceof android.widget.ListView) {
			android.widget.ListView list = (android.widget.ListView) inner;
			// the last row of the app's own (the pull-to-refresh foot after it can't be selected)
			list.setSelection(up ? list.getCount() - 1 - list.getFooterViewsCount() : 0);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// rows taller than the list: scroll on to the very end (or start)
			for (int i = 0; i < 50 && list.canScrollList(up ? 1 : -1); i++) {
				list.scrollListBy(up ? list.getHeight() : -list.getHeight());
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame: the list laid out at its new place
		float x = view.getWidth() / 2f, from = up ? view.getHeight() - 10 : 10, to = up ? 10 : view.getHeight() - 10;
		long t = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, from, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
		}
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, x, to, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Saves what the activity shows as a PNG (real pixels under @GraphicsMode(NATIVE)). */
	protected static void saveScreen(Activity activity, String name) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		int w = root.getWidth() > 0 ? root.getWidth() : 480;
		int h = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
