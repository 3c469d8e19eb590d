package com.valtevel;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.valtevel.activity.StartupActivity;
import com.valtevel.activity.WelcomePageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the server stand-in runs, StartupActivity is launched as the launcher would,
 * every activity the app opens is started in turn, and each screen is saved under target/screens/.
 * Not part of the test suite: run it with -Dtest=AppStart.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestCase {

	@Test
	public void start() throws Exception {
		server.verbose = true;
		Activity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
		saveScreen(activity, "01_" + activity.getClass().getSimpleName());
		for (int i = 2; i < 6; i++) {
			activity = nextActivity(null);
			waitFor("the screen to settle", () -> true);
			saveScreen(activity, String.format("%02d_%s", i, activity.getClass().getSimpleName()));
			if (activity instanceof WelcomePageActivity) {
				ViewPager pager = (ViewPager) activity.findViewById(R.id.whatsnew_viewpager);
				for (int page = 1; page < 3; page++) {
					pager.setCurrentItem(page, false);
					saveScreen(activity, String.format("%02d_%s_page%d", i, activity.getClass().getSimpleName(), page));
				}
				click(activity, R.id.tv_enter);
			} else {
				Thread.sleep(1500);
				waitFor("replies", () -> true);
				saveScreen(activity, String.format("%02d_%s", i, activity.getClass().getSimpleName()));
				return;
			}
		}
	}
}
