/*
 * Covers the launch. A first run shows three welcome pages while the device login fills STContext
 * and the waiting crash log is uploaded. Later runs go to the login or the introduction screen,
 * chosen by the saved login flag. A splash screen left before its delay ends opens the next screen
 * once, or not at all if it was closed. UserUpdates counts the UserUpdateEvent posts on EventBus,
 * which tells the first test that the login reply has been applied.
 */
package com.valtevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.valtevel.AppTestCase;
import com.valtevel.R;
import com.valtevel.bean.event.UserUpdateEvent;
import com.valtevel.utils.AppContext;
import com.valtevel.utils.MyDatabase2;
import com.valtevel.utils.STContext;
import com.valtevel.utils.UploadHttpFile;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import java.io.File;
import java.nio.file.Files;

import stub.server.Store;

/** Job 1: the start, from the launcher to the first screens, with the device login. */
public class StartTest extends AppTestCase {

	public static class UserUpdates {
		public int count;

		/**
		 * EventBus calls this method by its onEventMainThread name, and each event posted adds one
		 * to the count.
		 */
		public void onEventMainThread(UserUpdateEvent event) {
			count++;
		}
	}

	@Test
	public void firstRunShowsWelcomePagesAndDeviceLoginFillsTheSession() throws Exception {
		UserUpdates updates = new UserUpdates();
		EventBus.getDefault().register(updates);
		// this device's user already has 250 points (level 3), and a crash log waits to be sent
		server.store.newAccount(AppContext.getInst().getDeviceUuid()).integral = 250;
		// A log under crash/ in the app's save folder is sent during the start.
		File log = new File(AppContext.getInst().getSavePath(), "crash/first.log");
		log.getParentFile().mkdirs();
		Files.write(log.toPath(), "crash".getBytes());
		Robolectric.buildActivity(StartupActivity.class).setup();
		WelcomePageActivity welcome = nextActivity(WelcomePageActivity.class);
		assertEquals(3, ((ViewPager) welcome.findViewById(R.id.whatsnew_viewpager)).getAdapter().getCount());

		// The reply has been applied once the session has a user id and at least one update event
		// has arrived.
		waitFor("the device login reply", () -> STContext.getInst().userId != 0 && updates.count > 0);
		Store.Account account = server.store.accountByUuid(STContext.getInst().user.getUserUuid());
		assertNotNull("the stand-in made a user for this device", account);
		assertEquals(account.user.getUserId(), String.valueOf(STContext.getInst().userId));
		// The upload url is built on the test server's base url, and the map url keeps a
		// #location# placeholder.
		assertTrue(STContext.getInst().uploadUrl.startsWith(server.baseUrl()));
		assertTrue(STContext.getInst().baiduMapUrl.contains("#location#"));
		waitFor("this user's counts", () -> "3".equals(STContext.getInst().count.getLevel()));
		waitFor("the crash log sent and deleted", () -> !log.exists());

		// a log whose upload fails is kept
		File kept = new File(log.getParentFile(), "second.log");
		Files.write(kept.toPath(), "crash".getBytes());
		// A path with no upload handler behind it, so the upload fails.
		STContext.getInst().uploadUrl = server.baseUrl() + "/no-upload-here";
		UploadHttpFile.getInst().uploadFile(kept.getPath(), "1", "4", "0");
		// Gives the upload a second to fail before checking that the file was not deleted.
		Thread.sleep(1000);
		assertTrue(kept.exists());
	}

	@Test
	public void laterRunsOpenLoginOrIntroductionByTheLoginFlag() {
		MyDatabase2.getInst().saveWelFlag();
		// Flag "0" leads to the login screen, and "1" to the introduction.
		MyDatabase2.getInst().saveLoginFlag("0");
		Robolectric.buildActivity(StartupActivity.class).setup();
		nextActivity(LoginActivity.class);

		MyDatabase2.getInst().updateLoginFlag("1");
		Robolectric.buildActivity(StartupActivity.class).setup();
		nextActivity(IntroductionActivity.class);
	}

	@Test
	public void aSplashLeftEarlyOpensNothingAndOneLeftAndReturnedToOpensTheNextScreenOnce() {
		MyDatabase2.getInst().saveWelFlag();
		MyDatabase2.getInst().saveLoginFlag("0");
		ActivityController<StartupActivity> splash = Robolectric.buildActivity(StartupActivity.class).setup();
		splash.pause().stop();
		splash.restart().resume(); // restart() runs onStart too
		// Two seconds on the main looper let the splash's delayed start run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		nextActivity(LoginActivity.class);
		// Leaving the splash and coming back must not start the next screen a second time.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		ActivityController<StartupActivity> back = Robolectric.buildActivity(StartupActivity.class).setup();
		// Back is pressed and the splash destroyed before the two seconds pass, so no screen
		// opens.
		back.get().onBackPressed();
		back.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
