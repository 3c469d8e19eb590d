package com.valtevel.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.valtevel.AppTestCase;
import com.valtevel.R;
import com.valtevel.bean.CommentBean;
import com.valtevel.bean.DialectBean;
import com.valtevel.utils.MyDatabase2;
import com.valtevel.utils.STContext;

import in.srain.cube.audio.AudioCacheManager;
import in.srain.cube.views.progress.AudioCircleProgress;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/** Job 7: a dialect's details, opened from the dialect tab's list: voice, praise, collect, comment, share. */
public class DialectDetailsTest extends AppTestCase {

	@Test
	public void aDialectFromTheListPlaysAndTakesPraiseCollectCommentAndShare() throws Exception {
		final List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<ShadowMediaPlayer>();
		// Every source reports 2000 ms, so the voice ends on its own before the check at 275.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		// Keeps each player's shadow so the started one and its data source can be found.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
		// The maximum range is 5. The value 0 sent at 290 is below it and reads as near the ear.
		shadowOf(proximity).setMaximumRange(5);
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(proximity);
		// Position 2 is the first dialect, after the pull header and the subject row.
		DialectDetailsActivity details = open(startMain(), 2);
		DialectBean dialect = (DialectBean) details.getIntent().getSerializableExtra("dialect");
		DialectBean stored = (DialectBean) server.store.support(dialect.getSupportId());
		String me = STContext.getInst().userId + "";
		assertEquals(stored.getDialectContent(), text(details, R.id.user_message));
		assertEquals(stored.getSupportPraise(), text(details, R.id.user_praise));

		// the voice is fetched from the stand-in, cached and played
		final AudioCircleProgress voice = (AudioCircleProgress) details.findViewById(R.id.user_voice_btn);
		voice.performClick();
		waitFor("the voice to play", () -> voice.isCartoom() && players.stream().anyMatch(p -> p.getState() == ShadowMediaPlayer.State.STARTED));
		// The name keeps its leading '/': ".../files/voice1.mp3" gives "/voice1.mp3". That is why
		// 232 strips the first character for the store.
		String name = stored.getDialectAudioUrl().substring(stored.getDialectAudioUrl().lastIndexOf('/'));
		String cached = AudioCacheManager.getInstance().getCachePath(name);
		assertArrayEquals(server.store.readFile(name.substring(1)), Files.readAllBytes(Paths.get(cached)));
		assertTrue(players.stream().anyMatch(p -> p.getState() == ShadowMediaPlayer.State.STARTED
				&& DataSource.toDataSource(cached).equals(p.getDataSource())));

		// praise: the count shown and stored goes up by one
		int praises = Integer.parseInt(stored.getSupportPraise());
		click(details, R.id.ll_user_praise);
		waitFor("the praise", () -> text(details, R.id.user_praise).equals(praises + 1 + ""));
		assertEquals(praises + 1 + "", stored.getSupportPraise());
		assertTrue(server.store.praises.contains(me + ":" + dialect.getSupportId()));
		assertEquals("积分+1", lastToast());

		// collect: the icon turns, the stand-in keeps it in the user's collection
		int collects = Integer.parseInt(stored.getSupportCollect());
		click(details, R.id.ll_user_collect);
		// The toast is checked along with the store, so the wait covers the client handling the
		// reply as well as the server.
		waitFor("the collect", () -> server.store.collects(me).contains(dialect.getSupportId()) && "积分+2".equals(lastToast()));
		assertEquals(collects + 1 + "", stored.getSupportCollect());
		assertEquals(R.drawable.btn_collect_selected, drawableOf(details, R.id.iv_collect));

		// comment: it is stored and shows in the list, and the input is cleared
		TextView input = (TextView) details.findViewById(R.id.eet_input);
		input.setText("说得真地道");
		assertEquals(View.VISIBLE, details.findViewById(R.id.ib_send).getVisibility());
		click(details, R.id.ib_send);
		final ListView comments = (ListView) details.findViewById(R.id.particulars_listView);
		waitFor("the comment in the list", () -> comments.getAdapter().getCount() == 1);
		CommentBean shown = (CommentBean) comments.getAdapter().getItem(0);
		assertEquals("说得真地道", shown.getCommentContent());
		// The new comment is the last entry in the store's list.
		CommentBean kept = server.store.comments.get(server.store.comments.size() - 1);
		assertEquals("说得真地道", kept.getCommentContent());
		assertEquals(dialect.getSupportId(), kept.getSupportId());
		assertEquals(me, kept.getCUserId() + "");
		assertEquals("", input.getText().toString());

		// share opens the share popup; WeChat (a stand-in) is handed the dialect as music
		click(details, R.id.ll_user_share);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.weixin).performClick();
		assertTrue(ShadowLog.getLogsForTag("WXAPI").stream().anyMatch(l -> l.msg.contains("music")));

		// the voice played to its end lets its button go; played again it is loaded once, and a
		// page starting (which clears every voice) lets it go too
		waitFor("the voice to end", () -> !voice.isCartoom());
		assertFalse(AudioCircleProgress.audioViewList.contains(voice));
		final AtomicInteger loads = new AtomicInteger();
		// This provider counts loads. One load for the second play means the file was prepared
		// only once.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			loads.incrementAndGet();
			return new ShadowMediaPlayer.MediaInfo(2000, 0);
		});
		// Only players created after this point count as the replay.
		final int before = players.size();
		voice.performClick();
		waitFor("the voice to play again", () -> players.stream().skip(before).anyMatch(p -> p.getState() == ShadowMediaPlayer.State.STARTED));
		assertEquals(1, loads.get());
		AudioCircleProgress.clear();
		assertFalse(voice.isCartoom() || AudioCircleProgress.audioViewList.contains(voice));

		// at the ear the sound goes to the earpiece; leaving the page gives it back to the speaker
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(proximity).setValues(new float[] { 0 }).build());
		AudioManager audio = (AudioManager) details.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(AudioManager.MODE_IN_CALL, audio.getMode());
		// Pausing the page alone must give the sound back to the speaker.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(details);
		assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
	}

	@Test
	public void commentsPageToTheEndBlankOnesAreNotSentPraiseCountsOnceCollectTogglesBack() throws Exception {
		MainActivity main = startMain();
		// eleven comments on the second dialect of today's subject: a page of ten, then one more
		DialectBean dialect = dialectAt(main, 3);
		// Eleven comments by another user. The newest, "第11条", is first, and "第1条" only comes with
		// the second page.
		for (int i = 1; i <= 11; i++) {
			CommentBean c = new CommentBean();
			c.setCommentId(server.store.nextId());
			c.setSupportId(dialect.getSupportId());
			c.setCommentContent("第" + i + "条");
			c.setCUserId(2);
			c.setCTime(server.store.now());
			server.store.comments.add(c);
		}
		DialectDetailsActivity details = open(main, 3);
		DialectBean stored = (DialectBean) server.store.support(dialect.getSupportId());
		String me = STContext.getInst().userId + "";
		final ListView comments = (ListView) details.findViewById(R.id.particulars_listView);
		final PullToRefreshScrollView scroll = (PullToRefreshScrollView) details.findViewById(R.id.scro);
		waitFor("the first page", () -> comments.getAdapter().getCount() == 10);
		assertEquals("第11条", ((CommentBean) comments.getAdapter().getItem(0)).getCommentContent());
		pullUp(scroll);
		waitFor("the next page", () -> comments.getAdapter().getCount() == 11 && !scroll.isRefreshing());
		assertEquals("第1条", ((CommentBean) comments.getAdapter().getItem(10)).getCommentContent());
		pullUp(scroll);
		// The third pull gets an empty page. The list stays at 11, and only the end of the refresh
		// is awaited.
		waitFor("the empty page to end the loading", () -> !scroll.isRefreshing());
		assertEquals(11, comments.getAdapter().getCount());
		int commentsBefore = server.store.comments.size();

		// a blank comment: the send button stays hidden and Enter sends nothing
		TextView input = (TextView) details.findViewById(R.id.eet_input);
		input.setText("   ");
		assertEquals(View.GONE, details.findViewById(R.id.ib_send).getVisibility());
		// Down and up are both dispatched, as for a real key press.
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));

		// praise counts once: a second tap sends nothing
		int praises = Integer.parseInt(stored.getSupportPraise());
		click(details, R.id.ll_user_praise);
		waitFor("the praise", () -> text(details, R.id.user_praise).equals(praises + 1 + ""));
		// The second tap is not waited on. 349 to 352 check it after later replies have come in.
		click(details, R.id.ll_user_praise);

		// collect, then take it back
		int collects = Integer.parseInt(stored.getSupportCollect());
		click(details, R.id.ll_user_collect);
		waitFor("the collect", () -> server.store.collects(me).contains(dialect.getSupportId()) && "积分+2".equals(lastToast()));
		click(details, R.id.ll_user_collect);
		waitFor("the collect taken back", () -> !server.store.collects(me).contains(dialect.getSupportId()));
		assertEquals(collects + "", stored.getSupportCollect());
		assertEquals(R.drawable.btn_collect, drawableOf(details, R.id.iv_collect));

		// the replies above came after anything the blank comment or second praise could have sent
		assertEquals(praises + 1 + "", stored.getSupportPraise());
		assertEquals(praises + 1 + "", text(details, R.id.user_praise));
		assertFalse(ShadowToast.showedToast("点赞失败"));
		assertEquals(commentsBefore, server.store.comments.size());

		// another details screen opened meanwhile leaves this one's input its own
		open(main, 2);
		// The new screen is open, but this text is set on the old screen's input. It must be this
		// comment that gets sent.
		input.setText("两个都好");
		click(details, R.id.ib_send);
		waitFor("the comment kept", () -> server.store.comments.size() == commentsBefore + 1);
		// The new comment sits at index commentsBefore, right after the earlier ones.
		assertEquals("两个都好", server.store.comments.get(commentsBefore).getCommentContent());

		// a comment on a dialect the stand-in no longer holds is refused, and the screen goes on
		synchronized (server.store) {
			server.store.dialects.remove(stored);
		}
		input.setText("还在吗");
		click(details, R.id.ib_send);
		// A refused comment changes nothing a wait could watch for. So this waits a fixed second,
		// then drains the main looper.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(commentsBefore + 1, server.store.comments.size());
	}

	/** From the start to the main screen, with today's subject listed. */
	private MainActivity startMain() {
		MyDatabase2.getInst().saveWelFlag();
		MyDatabase2.getInst().saveLoginFlag("1");
		Robolectric.buildActivity(StartupActivity.class).setup();
		nextActivity(IntroductionActivity.class);
		MainActivity main = nextActivity(MainActivity.class);
		// More than 3 rows means positions 2 and 3 exist. A non-zero user id means the sign-in has
		// finished.
		waitFor("today's dialects", () -> list(main).getAdapter().getCount() > 3 && STContext.getInst().userId != 0);
		return main;
	}

	private static ListView list(MainActivity main) {
		return ((PullToRefreshListView) main.findViewById(R.id.lv_dialect)).getRefreshableView();
	}

	/** Positions 0 and 1 of the list are the pull header and the subject's row. */
	private static DialectBean dialectAt(MainActivity main, int position) {
		return (DialectBean) list(main).getAdapter().getItem(position);
	}

	/** Scrolls the subject list to the row and taps it. */
	private DialectDetailsActivity open(MainActivity main, final int position) {
		final ListView list = list(main);
		// The selection makes the row the first visible one, so child 0 at 397 is that row.
		list.setSelection(position);
		waitFor("the list to scroll", () -> list.getFirstVisiblePosition() == position);
		list.getChildAt(0).findViewById(R.id.ll_dialect_info).performClick();
		return nextActivity(DialectDetailsActivity.class);
	}

	/** The details scrolled down to their end, then the finger pulls up. */
	private static void pullUp(PullToRefreshScrollView scroll) {
		ScrollView view = scroll.getRefreshableView();
		// Scrolls to the bottom first, because the pull-up loads more only at the end.
		view.scrollTo(0, view.getChildAt(0).getHeight());
		pull(scroll, true);
	}

	private static String text(DialectDetailsActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int drawableOf(DialectDetailsActivity a, int id) {
		// Compares the resource the drawable was created from, not the drawable itself.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
