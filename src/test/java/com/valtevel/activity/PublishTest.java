/*
 * Tests publishing a recorded dialect. Tone feeds Robolectric's microphone a steady tone, and
 * startMain brings the app to the main screen with a login. openPublish opens the publish screen
 * and marks its window visible, and record takes three seconds of sound through to an MP3. The
 * first test adds two labels and a city, publishes, and then follows the dialect to the server
 * store, the subject list and the drafts screen. The second checks the default and the located
 * city and the refused attempts, the third the release of the microphone and the sixty-second cap.
 */
package com.valtevel.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Chronometer;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valtevel.AppTestCase;
import com.valtevel.R;
import com.valtevel.bean.DialectBean;
import com.valtevel.bean.RegionBean;
import com.valtevel.bean.TagBean;
import com.valtevel.utils.MyDatabase2;
import com.valtevel.utils.STContext;
import com.valtevel.widgets.MyGridView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Job 8: publishing a dialect from the main screen's publish button: record, labels, city, publish; drafts. */
public class PublishTest extends AppTestCase {

	/** The microphone: a 440 Hz tone, delivered at the rate a real microphone gives it. */
	static class Tone implements ShadowAudioRecord.AudioRecordSource {
		/**
		 * Counts the samples delivered so far. It carries the wave's phase across reads, and the
		 * third test polls it to see whether the microphone is still being read.
		 */
		private long n;

		@Override
		public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
			for (int i = 0; i < size; i++, n++) {
				// A 440 Hz sine taking 8000 samples a second: sample n is 8000·sin(2π·440·n/8000),
				// which peaks at 8000 of the 32767 that a short allows.
				data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * n / 8000));
			}
			try {
				// Sleeps as long as the samples would take at 8000 a second, size/8 ms, so 4000
				// samples take 500 ms.
				Thread.sleep(size / 8);
			} catch (InterruptedException e) {
				// Restores the interrupt flag so the thread reading the recording still sees the
				// interrupt.
				Thread.currentThread().interrupt();
			}
			// The whole request is always filled.
			return size;
		}
	}

	@After
	public void clearMicrophone() {
		// The source is held statically by ShadowAudioRecord, so clearing it keeps one test's tone
		// from feeding the next test.
		ShadowAudioRecord.clearSource();
	}

	@Test
	public void recordsPicksTwoLabelsAndACityPublishesAndKeepsADraft() throws Exception {
		ShadowAudioRecord.setSource(new Tone());
		final List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<ShadowMediaPlayer>();
		// Every media player reports a length of 3000 ms. Each player's shadow is collected as it
		// is made, in a list that can be read while other threads add to it.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		MainActivity main = startMain();
		PublishActivity publish = openPublish(main);
		record(publish);

		// play back what was recorded
		click(publish, R.id.ib_play);
		// The player in the STARTED state is the one playing the recording.
		waitFor("the recording to play", () -> players.stream().anyMatch(p -> p.getState() == ShadowMediaPlayer.State.STARTED));
		// The data source's dataSource field, read by reflection, holds the path of the recorded
		// file.
		String recorded = players.stream().filter(p -> p.getState() == ShadowMediaPlayer.State.STARTED).findFirst()
				.map(p -> (String) ReflectionHelpers.getField(p.getDataSource(), "dataSource")).get();

		// two labels from the label screen
		click(publish, R.id.ll_tag_area);
		LabelSelectActivity labels = nextActivity(LabelSelectActivity.class);
		List<TagBean> picked = pickTags(labels, 2);
		click(labels, R.id.btn_actionbar_r3);
		// The publish screen lists the chosen tag names joined by two spaces.
		assertEquals(picked.get(0).getTagName() + "  " + picked.get(1).getTagName(), text(publish, R.id.tv_drafts));

		// a city from the city screen
		click(publish, R.id.ll_area);
		CitySelectActivity cities = nextActivity(CitySelectActivity.class);
		((TextView) cities.findViewById(R.id.city_query_editText)).setText("广州");
		ListView cityList = (ListView) cities.findViewById(R.id.city_query_listViewEx);
		waitFor("广州 in the city list", () -> position(cityList, "广州市") >= 0);
		int at = position(cityList, "广州市");
		cityList.performItemClick(null, at, at);
		waitFor("the city on the publish screen", () -> "广州市".equals(text(publish, R.id.tv_publish_area)));

		// publish: the voice (YYY) then the dialect (FF1)
		int before = server.store.dialects.size();
		((TextView) publish.findViewById(R.id.et_public_text)).setText("吃了没？");
		click(publish, R.id.btn_publish);
		// The screen closes at once, and the store is checked for the dialect after that.
		assertTrue(publish.isFinishing());
		waitFor("the stand-in to store the dialect", () -> server.store.dialects.size() == before + 1 && ShadowToast.showedToast("发布成功"));
		DialectBean d = server.store.dialects.get(before);
		assertEquals("吃了没？", d.getDialectContent());
		assertEquals(STContext.getInst().userId, d.getUserId());
		assertEquals(STContext.getInst().subject.getSubjectId(), d.getSubjectId());
		// 440100 is the region id stored for the chosen city.
		assertEquals("440100", d.getRegionId() + "");
		// The tag ids are stored for each dialect as one comma-joined string, in pick order.
		assertEquals(picked.get(0).getTagId() + "," + picked.get(1).getTagId(), server.store.dialectTags.get(d.getDialectId()));
		byte[] mp3 = server.store.readFile(d.getDialectAudioUrl().substring(d.getDialectAudioUrl().lastIndexOf('/') + 1));
		// The uploaded bytes must equal the file that the app recorded and played back.
		assertArrayEquals("the MP3 recorded and played here", Files.readAllBytes(Paths.get(recorded)), mp3);
		// An MPEG audio frame begins with its sync bits, so the first byte is 0xFF, and the text
		// LAME comes from the encoder's tag.
		assertTrue("MPEG audio made by LAME", (mp3[0] & 0xFF) == 0xFF && new String(mp3, StandardCharsets.ISO_8859_1).contains("LAME"));
		// At least five 72-byte frames, so 360 bytes, means the file holds sound beyond the tag
		// frame.
		assertTrue("frames of sound besides LAME's tag frame (72 bytes each)", mp3.length >= 5 * 72);

		// the new dialect heads today's subject list
		final ListView list = ((PullToRefreshListView) main.findViewById(R.id.lv_dialect)).getRefreshableView();
		// Adapter position 2 is where the newest dialect is expected, and the count check keeps
		// getItem within range.
		waitFor("the new dialect in the subject list", () -> list.getAdapter().getCount() > 2
				&& ((DialectBean) list.getAdapter().getItem(2)).getDialectId() == d.getDialectId());

		// the drafts screen, from the mine tab, shows what was published
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		// Tab 4 is the mine tab, and its fragment can be found once it is tagged "tab4".
		tabs.setCurrentTab(4);
		waitFor("the mine tab", () -> main.getSupportFragmentManager().findFragmentByTag("tab4") != null);
		click(main, R.id.ll_drafts);
		DraftsActivity drafts = nextActivity(DraftsActivity.class);
		ListView draftList = (ListView) drafts.findViewById(R.id.lv_drafts);
		// The single draft is the one just published.
		assertEquals(1, draftList.getAdapter().getCount());
		View row = draftList.getChildAt(0);
		assertEquals("吃了没？", ((TextView) row.findViewById(R.id.message)).getText().toString());
	}

	@Test
	public void defaultOrLocatedCityShowsAndPublishingWithoutVoiceOrWithLongTextIsRefused() throws Exception {
		ShadowAudioRecord.setSource(new Tone());
		MainActivity main = startMain();
		PublishActivity publish = openPublish(main);
		// no location fix and no city picked: the code's default city
		assertEquals("北京市", text(publish, R.id.tv_publish_area));
		// The count is taken before the refused attempts, to show that none of them gets stored.
		int before = server.store.dialects.size();

		click(publish, R.id.btn_publish);
		// With nothing recorded, publishing shows a dialog and sends nothing.
		assertEquals("亲 小于1秒不能发布的哦！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// a recording deleted is not published
		record(publish);
		// Deleting the recording removes the voice, so publishing leaves the screen open.
		click(publish, R.id.ib_del);
		click(publish, R.id.btn_publish);
		assertFalse(publish.isFinishing());

		record(publish);
		((TextView) publish.findViewById(R.id.et_public_text)).setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十多");
		// The text has 31 characters, one more than the 30 that the message names.
		click(publish, R.id.btn_publish);
		waitFor("the code's message", () -> ShadowToast.showedToast("发布方言内容不能超过30个字符喔."));
		assertFalse(publish.isFinishing());
		// None of the refused attempts reached the server store.
		assertEquals(before, server.store.dialects.size());

		// published with the default city, the dialect is stored and listed under it
		((TextView) publish.findViewById(R.id.et_public_text)).setText("吃了吗您内");
		click(publish, R.id.btn_publish);
		waitFor("the stand-in to store the dialect", () -> server.store.dialects.size() == before + 1 && ShadowToast.showedToast("发布成功"));
		DialectBean d = server.store.dialects.get(before);
		assertEquals("北京市", d.getRegionName());
		final ListView list = ((PullToRefreshListView) main.findViewById(R.id.lv_dialect)).getRefreshableView();
		waitFor("the new dialect in the subject list", () -> list.getAdapter().getCount() > 2
				&& ((DialectBean) list.getAdapter().getItem(2)).getDialectId() == d.getDialectId());
		// The row's address shows the default city.
		assertEquals("北京市", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.tv_useraddress)).getText().toString());

		// with a network fix, the located city
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		// Robolectric's location manager returns these coordinates as the last known network fix,
		// and the screen is expected to show 上海市 for them.
		here.setLatitude(31.2);
		here.setLongitude(121.5);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		PublishActivity located = openPublish(main);
		waitFor("the located city", () -> "上海市".equals(text(located, R.id.tv_publish_area)));
		// closed, a located screen asks for no more updates
		int asked = shadowOf(lm).getLocationUpdateListeners().size();
		ActivityController<PublishActivity> again = Robolectric.buildActivity(PublishActivity.class).setup();
		assertEquals(asked + 1, shadowOf(lm).getLocationUpdateListeners().size());
		again.pause().stop().destroy();
		assertEquals(asked, shadowOf(lm).getLocationUpdateListeners().size());
	}

	@Test
	public void aQuickStopLetsTheMicrophoneGoAndTheSixtySecondCapStopsTheRecordingOnce() throws Exception {
		Tone tone = new Tone();
		ShadowAudioRecord.setSource(tone);
		PublishActivity publish = openPublish(startMain());
		// stopped within its first second: the recorder stops reading the microphone
		click(publish, R.id.ib_publish);
		// Waits at most 1000 × 10 ms, ten seconds, for the first read of the microphone.
		for (int i = 0; tone.n == 0 && i < 1000; i++) {
			Thread.sleep(10); // until the microphone is read, the screen's clock standing still
		}
		// This tap stops the recording within its first second.
		click(publish, R.id.ib_publish);
		// The microphone counts as released once no sample is read for 1200 ms, which is longer
		// than one 4000-sample read.
		waitFor("the microphone let go", () -> {
			long read = tone.n;
			try {
				Thread.sleep(1200); // longer than one read of the microphone (half a second)
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			return tone.n == read;
		});

		// at sixty seconds the recording stops by itself, and the next tap starts a new one
		click(publish, R.id.ib_publish);
		// Moving the main looper's clock on 61 seconds passes the 60-second cap without waiting in
		// real time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("亲，语音时间不能超过60秒的哦", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The dialog shown while the MP3 is made closes when the MP3 is done.
		waitFor("the MP3", () -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.VISIBLE, publish.findViewById(R.id.ib_play).getVisibility());
		click(publish, R.id.ib_publish);
		// A new recording hides the play button, and the last tap stops it so that no recording is
		// left running.
		assertEquals(View.GONE, publish.findViewById(R.id.ib_play).getVisibility());
		click(publish, R.id.ib_publish);
	}

	private MainActivity startMain() {
		MyDatabase2.getInst().saveWelFlag();
		MyDatabase2.getInst().saveLoginFlag("1");
		Robolectric.buildActivity(StartupActivity.class).setup();
		nextActivity(IntroductionActivity.class);
		MainActivity main = nextActivity(MainActivity.class);
		waitFor("today's subject and the login", () -> STContext.getInst().subject != null && STContext.getInst().userId != 0
				&& STContext.getInst().tagList.size() > 0);
		return main;
	}

	/** The centre button of the main screen reacts to the finger leaving it. */
	public static PublishActivity openPublish(MainActivity main) {
		View button = main.findViewById(R.id.btn_publish);
		// The button acts when the finger leaves it, so both DOWN and UP are sent at (10, 10).
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		PublishActivity publish = nextActivity(PublishActivity.class);
		// the window manager's part: on a device the window is shown to the user; Robolectric leaves it
		// "not visible to the app", and the recording's Chronometer only ticks in a visible window
		publish.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
		// Waits until the decor view reports that its window is visible.
		waitFor("the publish window shown", () -> publish.getWindow().getDecorView().getWindowVisibility() == View.VISIBLE);
		return publish;
	}

	/** Records three seconds: a tap starts, a tap stops, then the MP3 is made. */
	private void record(PublishActivity publish) {
		// The first tap starts the recording, and the clock shows the time since; "00:03" means
		// three seconds are recorded.
		click(publish, R.id.ib_publish);
		Chronometer clock = (Chronometer) publish.findViewById(R.id.chronometer);
		waitFor("three seconds of recording", () -> "00:03".equals(clock.getText().toString()));
		click(publish, R.id.ib_publish);
		// A dialog is shown while the MP3 is made, and its closing ends the wait.
		waitFor("the MP3", () -> !ShadowDialog.getLatestDialog().isShowing());
		// The play button shows once a recording is ready.
		assertEquals(View.VISIBLE, publish.findViewById(R.id.ib_play).getVisibility());
	}

	/** Taps the first n tags of the first label group that has n. */
	private List<TagBean> pickTags(LabelSelectActivity labels, int n) {
		List<TagBean> picked = new ArrayList<TagBean>();
		// Takes every tag grid under the window, collected depth first.
		for (MyGridView grid : grids(labels.getWindow().getDecorView(), new ArrayList<MyGridView>())) {
			// picked.isEmpty() keeps a later grid from adding tags once one grid has given n of
			// them.
			if (grid.getAdapter().getCount() >= n && picked.isEmpty()) {
				for (int i = 0; i < n; i++) {
					picked.add((TagBean) grid.getAdapter().getItem(i));
					// The tags are returned in tap order, the order in which the publish screen
					// lists them.
					grid.performItemClick(grid.getChildAt(i), i, i);
				}
			}
		}
		return picked;
	}

	/**
	 * A depth-first walk into the shared list out. A MyGridView's own children are not searched.
	 */
	private static List<MyGridView> grids(View v, List<MyGridView> out) {
		if (v instanceof MyGridView) {
			out.add((MyGridView) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				grids(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}

	private static int position(AdapterView<?> list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			// Items that are not RegionBean are skipped, and -1 means the name is absent.
			if (o instanceof RegionBean && name.equals(((RegionBean) o).getRegionName())) {
				return i;
			}
		}
		return -1;
	}

	private static String text(PublishActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
