/*
 * Tests the main screen after a seeded sign-in: tab switches, each tab's pager titles, the help
 * and search buttons, the publish button, the mine tab's counts and points link, a recreate after
 * closing the banner, and the double back press that exits. tab() is the shared way in and is used
 * by other tests too; it idles the main looper after the click so the tab switch has run before
 * the fragment is looked up by its tag. Views are driven with performClick or with raw touch
 * events, and started activities are read either with nextActivity or from the activity shadow's
 * next started intent.
 */
package com.valtevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.valtevel.AppTestCase;
import com.valtevel.R;
import com.valtevel.bean.SubjectBean;
import com.valtevel.bean.event.ContactListUpdateEvent;
import com.valtevel.fragment.TabDialectFragment;
import com.valtevel.utils.STContext;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.SubscriberExceptionEvent;

import org.junit.Test;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;

/** Job 3: the main screen, its tabs, the publish button, help and points pages, search, leaving. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest extends AppTestCase {

	/** Switches to a bottom tab as a tap on its indicator does and returns the tab's fragment. */
	static Fragment tab(MainActivity main, int index) {
		FragmentTabHost host = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		host.getTabWidget().getChildAt(index).performClick();
		// The tab host commits the switch as a fragment transaction; idling the main looper runs
		// it, so the lookup by tag "tab" + index finds the tab just shown.
		shadowOf(Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentByTag("tab" + index);
	}

	private static String pagerTitles(Fragment tab) {
		// The indicator's first child holds one TextView per page; the titles are joined with
		// commas, for example "段子,漫画,趣图" for tab 1.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) tab.getView().findViewById(R.id.indicator)).getChildAt(0);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			s.append(i == 0 ? "" : ",").append(((TextView) tabs.getChildAt(i)).getText());
		}
		return s.toString();
	}

	private static String text(Fragment f, int id) {
		return ((TextView) f.getView().findViewById(id)).getText().toString();
	}

	@Test
	public void mainScreenShowsItsTabsPagesHelpCountsAndPoints() throws Exception {
		MainActivity main = LoginTest.signedIn("小明", "123456");
		Fragment dialect = tab(main, 0);
		assertEquals("方言秀", ((TextView) dialect.getView().findViewById(R.id.tv_actionbar_title)).getText());
		assertEquals("最新话题,地区方言,热点话题", pagerTitles(dialect));
		assertEquals("段子,漫画,趣图", pagerTitles(tab(main, 1)));
		assertEquals("消息,好友,群组", pagerTitles(tab(main, 3)));
		saveScreen(main, "main_chat");

		// help on the humour tab
		tab(main, 1).getView().findViewById(R.id.btn_actionbar_r2).performClick();
		WebViewActivity help = nextActivity(WebViewActivity.class);
		assertEquals("帮助", ((TextView) help.findViewById(R.id.tv_actionbar_title)).getText());
		// The help page loads the server's base URL plus /help.
		assertEquals(server.baseUrl() + "/help", shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadedUrl());
		// search: the tabs hide their right-1 button (-1), but its listener opens the search screen
		tab(main, 1).getView().findViewById(R.id.btn_actionbar_r1).performClick();
		nextActivity(SearchActivity.class);

		// the publish button opens the publishing screen from the dialect tab's page
		tab(main, 0);
		// The publish button gets a touch down and, 50 ms later, a touch up at (5,5) rather than
		// performClick, and the started intent is read from the activity's shadow rather than with
		// nextActivity.
		View publish = main.findViewById(R.id.btn_publish);
		long t = SystemClock.uptimeMillis();
		publish.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		publish.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		Intent it = shadowOf(main).getNextStartedActivity();
		assertEquals(PublishActivity.class.getName(), it.getComponent().getClassName());
		// The tab extra is 0, the index of the dialect tab shown when the button was pressed.
		assertEquals(0, it.getIntExtra("tab", -1));

		// the mine tab shows the counts the stand-in sent (WD2)
		Fragment mine = tab(main, 4);
		// The expected friend count is the size of user 1's friend list in server.store; the wait
		// lasts until tv_contacts shows it, since the counts come in after the tab opens.
		String friends = String.valueOf(server.store.friends.get("1").size());
		waitFor("the counts", () -> friends.equals(text(mine, R.id.tv_contacts)));
		assertEquals(String.valueOf(server.store.account("1").integral), text(mine, R.id.tv_score));
		// The same count appears in parentheses, for example "(3)" for three friends.
		assertEquals("(" + friends + ")", text(mine, R.id.tv_friend));
		assertEquals("小明", text(mine, R.id.tv_username));
		saveScreen(main, "main_mine");

		// points lottery: the stand-in's URL (JF1) opens in the web page
		mine.getView().findViewById(R.id.ll_score_cj).performClick();
		WebViewActivity points = nextActivity(WebViewActivity.class);
		assertEquals("积分抽奖", ((TextView) points.findViewById(R.id.tv_actionbar_title)).getText());
		assertTrue(shadowOf((WebView) points.findViewById(R.id.webview)).getLastLoadedUrl().startsWith(server.baseUrl() + "/rules"));
	}

	/**
	 * EventBus subscriber found through its onEventMainThread methods: it tallies
	 * ContactListUpdateEvent deliveries and the SubscriberExceptionEvents EventBus posts when any
	 * subscriber throws, so the test can tell that events after the recreate were handled without
	 * errors.
	 */
	public static class Counts {
		public int replies, failures;

		public void onEventMainThread(ContactListUpdateEvent event) {
			replies++;
		}

		public void onEventMainThread(SubscriberExceptionEvent event) {
			failures++;
		}
	}

	@Test
	public void aClosedBannerStaysClosedAndTheScreenMadeAgainPublishesWithTheSubject() throws Exception {
		MainActivity main = LoginTest.signedIn("小明", "123456");
		waitFor("today's subject", () -> STContext.getInst().subject != null);
		// isADShow is static (it is set with a null target in the finally block) and holds the
		// banner state across fragment instances, so it is put back to true to let later tests in
		// the same process see the banner again.
		Field shown = TabDialectFragment.class.getDeclaredField("isADShow");
		shown.setAccessible(true);
		try {
			// The banner shows at first, is closed by its button, and after a switch to the mine
			// tab and back it is still gone.
			assertEquals(View.VISIBLE, tab(main, 0).getView().findViewById(R.id.btn_banner).getVisibility());
			tab(main, 0).getView().findViewById(R.id.btn_banner_ad).performClick();
			tab(main, 4); // the mine tab, kept by the tab host while another tab shows
			assertEquals(View.GONE, tab(main, 0).getView().findViewById(R.id.btn_banner).getVisibility());
			// Waits a full second so replies sent for the first screen have arrived before the
			// counter is registered, leaving only replies to the recreated screen to count.
			long settled = System.currentTimeMillis() + 1000;
			waitFor("the replies so far", () -> System.currentTimeMillis() > settled);

			// made again (as on turning the device): the pages and the mine tab come back from the saved state
			Counts counts = new Counts();
			EventBus.getDefault().register(counts);
			main.recreate();
			shadowOf(Looper.getMainLooper()).idle();
			// recreate makes a new MainActivity instance; it is found among the RESUMED activities
			// through the lifecycle monitor and must differ from the old one.
			MainActivity again = (MainActivity) ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)
					.stream().filter(a -> a instanceof MainActivity).findFirst().get();
			assertTrue(again != main);
			// At least one contact list update has to reach the counter, and no subscriber may
			// throw while the restored pages and mine tab handle events.
			waitFor("the counts", () -> counts.replies > 0);
			assertEquals(0, counts.failures);
			View publish = again.findViewById(R.id.btn_publish);
			long t = SystemClock.uptimeMillis();
			publish.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
			publish.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
			Intent it = shadowOf(again).getNextStartedActivity();
			// The publish intent from the recreated screen carries today's subject as a serialized
			// SubjectBean with the same name as the one in STContext.
			assertEquals(STContext.getInst().subject.getSubjectName(), ((SubjectBean) it.getSerializableExtra("SubjectBean")).getSubjectName());
		} finally {
			// Runs even when an assert fails, so the static banner flag never leaks into later
			// tests.
			shown.set(null, true);
		}
	}

	private static void back(MainActivity main) {
		main.onBackPressed();
		// Idling runs whatever the back press posted, such as the toast and the five-second timer.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void secondBackPressWithinFiveSecondsExits() {
		MainActivity main = LoginTest.signedIn("阿花", "654321");
		back(main);
		// The first press only warns with a toast.
		assertEquals("再按一次退出我嘿嘿", lastToast());
		// the five-second timer clears the count
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		// Clears recorded toasts so the next assert can only pass on a toast from the second
		// press.
		ShadowToast.reset();
		back(main);
		assertEquals("再按一次退出我嘿嘿", lastToast());
		assertTrue(!main.isFinishing());

		// System.exit would end the test's JVM, so this SecurityManager records the exit status
		// and throws instead; the empty checkPermission allows everything else, including putting
		// the old manager back.
		SecurityManager old = System.getSecurityManager();
		final int[] exit = { -1 };
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exit[0] = status;
				throw new SecurityException("exit");
			}
		});
		try {
			// This press comes within five seconds of the previous one, so it calls System.exit;
			// the SecurityException thrown by checkExit unwinds out of the press.
			back(main);
		} catch (SecurityException e) {
			// System.exit was called
		} finally {
			System.setSecurityManager(old);
		}
		// exit[0] would still be -1 had exit not been reached; the screen finishes with status 0.
		assertEquals(0, exit[0]);
		assertTrue(main.isFinishing());
	}
}
