/*
 * Drives the humour stories list and its details screen through the real activities, against the
 * shared server's store. openHumorPage starts the app as a returning user, waits for the device
 * login, opens tab 1 and scrolls the pager to the wanted page. The row, rows and clickRow helpers
 * read and tap the pull-to-refresh list by adapter position. addStories puts stories 4 to 13 into
 * server.store beside the three already there, so each test sees thirteen stories newest first.
 * The tests then check the app's screens and the store's counters after paging, praise, collect
 * and comment.
 */
package com.valtevel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valtevel.AppTestCase;
import com.valtevel.R;
import com.valtevel.activity.HumorStoryDetailsActivity;
import com.valtevel.activity.IntroductionActivity;
import com.valtevel.activity.MainActivity;
import com.valtevel.activity.StartupActivity;
import com.valtevel.bean.CommentBean;
import com.valtevel.bean.HumorStoryBean;
import com.valtevel.bean.event.HumorStoryListUpdateEvent;
import com.valtevel.utils.MyDatabase2;
import com.valtevel.utils.STContext;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Job 9: humour stories, from the humour tab to a story's details. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HumorStoryTest extends AppTestCase {

	/** Starts the app as a returning user (introduction, device login), opens the humour tab and its page. */
	static MainActivity openHumorPage(int page) {
		// The two flags are saved before StartupActivity is built, and the two nextActivity calls
		// then expect the introduction and then MainActivity, in that order.
		MyDatabase2.getInst().saveWelFlag();
		MyDatabase2.getInst().saveLoginFlag("1");
		Robolectric.buildActivity(StartupActivity.class).setup();
		nextActivity(IntroductionActivity.class);
		MainActivity main = nextActivity(MainActivity.class);
		// Waits for a non-zero userId in STContext; the praise and collect checks build their
		// store keys from that id.
		waitFor("the device login", () -> STContext.getInst().userId != 0);
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1).performClick();
		// Idling the main looper runs the tab change, so the humour fragment has its view before
		// findViewById is called on it.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup indicator = (ViewGroup) main.getHumorFragment().getView().findViewById(R.id.indicator);
		((ViewGroup) indicator.getChildAt(0)).getChildAt(page).performClick();
		ViewPager pager = main.getHumorFragment().pager;
		// the pager scrolls as it is drawn, which Robolectric does not do by itself
		waitFor("the page to settle", () -> {
			pager.computeScroll();
			// The page has settled once scrollX is page times the pager width: page 0 at 0, page 1
			// of a 480-pixel pager at 480.
			return pager.getScrollX() == page * pager.getWidth();
		});
		return main;
	}

	/** The row view at the adapter position, scrolled into view (the pull-to-refresh header is position 0). */
	static View row(ListView list, int position) {
		// setSelection scrolls the position into view and the idle lets the layout run; getChildAt
		// is then indexed from the first visible position, so position 14 with first visible 10 is
		// child 4.
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static void clickRow(ListView list, int position) {
		// performItemClick hands the list's item listener the same view, position and id a tap
		// would, and the idle then runs what the click posted.
		list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static int shownDrawable(Activity a, int id) {
		// Robolectric's shadow gives the resource id the shown drawable was created from, so
		// callers compare it with R.drawable ids.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** The stories rows the list shows (without the end row). */
	static List<HumorStoryBean> rows(ListView list) {
		List<HumorStoryBean> out = new ArrayList<HumorStoryBean>();
		// Items that are not HumorStoryBean, or have a type other than 0 such as the end row, are
		// skipped, so the size counts stories only.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			if (o instanceof HumorStoryBean && ((HumorStoryBean) o).getType() == 0) {
				out.add((HumorStoryBean) o);
			}
		}
		return out;
	}

	/** Stories 4..12 with voice and 13 without, next to the seeded 1..3 (once per class). */
	static void addStories() {
		// The store's monitor is held while its stories are read and added, the same lock the
		// tests take when they empty and refill the list.
		synchronized (server.store) {
			// The loop stops at the first story already in the store, so a second call finds
			// support id 2004 and adds nothing; support ids are 2000 plus the story id, 2004 to
			// 2013.
			for (int i = 4; i <= 13 && server.store.support(2000 + i) == null; i++) {
				HumorStoryBean s = new HumorStoryBean();
				s.setStoryId(i);
				s.setSupportId(2000 + i);
				s.setSupportPraise("0");
				s.setSupportCollect("0");
				s.setSupportComment("0");
				s.setSupportShare("0");
				s.setStoryContent("段子" + i);
				// Story 13 gets no audio length or URL; it is the newest, so it heads the first
				// page and is the one used to check the hidden player.
				if (i < 13) {
					s.setStoryAudioLength(2);
					s.setStoryAudioUrl(server.baseUrl() + "/files/voice1.mp3");
				}
				server.store.stories.add(s);
			}
		}
	}

	static PullToRefreshListView storyList(MainActivity main) {
		return (PullToRefreshListView) main.getHumorStoryFragment().getView().findViewById(R.id.lv_dialect);
	}

	@Test
	public void storiesPageOnPullUpAndADetailTakesPraiseCollectAndComment() throws Exception {
		addStories();
		MainActivity main = openHumorPage(0);
		PullToRefreshListView ptr = storyList(main);
		ListView list = ptr.getRefreshableView();
		// Ten rows are the first page: stories 13 down to 4, newest first.
		waitFor("the first page", () -> rows(list).size() == 10);
		// Position 0 is the header, so position 1 is the newest story, 13.
		assertEquals("段子13", ((TextView) row(list, 1).findViewById(R.id.content)).getText().toString());
		saveScreen(main, "humor_story_list");

		// pull(ptr, true) pulls up for the next page; the remaining stories 3, 2 and 1 make 13
		// rows.
		pull(ptr, true);
		waitFor("the next page", () -> rows(list).size() == 13);
		// Index 10 is the eleventh story row, the first of the three stories that were in the
		// store before addStories.
		assertEquals("考试", rows(list).get(10).getStoryName());
		// Position 14 comes after the header and the 13 story rows, where the end row shows the
		// total.
		assertEquals("共13条段子", ((TextView) row(list, 14).findViewById(R.id.tv_story_count)).getText().toString());

		// Position 2 is story 12, which has voice, so the details show its length of 2.
		clickRow(list, 2);
		HumorStoryDetailsActivity details = nextActivity(HumorStoryDetailsActivity.class);
		assertEquals("段子12", text(details, R.id.content));
		assertEquals("2\"  ", text(details, R.id.voice_time));
		assertEquals("0", text(details, R.id.user_praise));
		String me = STContext.getInst().userId + "";
		click(details, R.id.ll_user_praise);
		// The praise reply raises the shown count from 0 to 1, and the toast shows the one point
		// granted.
		waitFor("the praise", () -> "1".equals(text(details, R.id.user_praise)));
		assertEquals("积分+1", lastToast());
		// A praise is kept in the store as userId:supportId, here support id 2012 for story 12.
		assertTrue(server.store.praises.contains(me + ":2012"));
		assertEquals("1", server.store.support(2012).getSupportPraise());

		click(details, R.id.ll_user_collect);
		// A collect grants two points, so the wait is on the toast 积分+2.
		waitFor("the collect", () -> "积分+2".equals(lastToast()));
		assertTrue(server.store.collects(me).contains(2012));
		assertEquals("1", server.store.support(2012).getSupportCollect());
		assertEquals(R.drawable.btn_collect_selected, shownDrawable(details, R.id.iv_collect));

		((TextView) details.findViewById(R.id.eet_input)).setText("笑死了");
		// Sending the typed text adds one comment; the comment list fills from the reply and
		// user_reply shows the new count.
		click(details, R.id.ib_send);
		ListView comments = (ListView) details.findViewById(R.id.particulars_listView);
		waitFor("the comment", () -> comments.getAdapter().getCount() == 1);
		assertEquals("笑死了", ((CommentBean) comments.getAdapter().getItem(0)).getCommentContent());
		assertEquals("1", text(details, R.id.user_reply));
		assertEquals("1", server.store.support(2012).getSupportComment());
		saveScreen(details, "humor_story_details");
	}

	public static class Pages {
		public int count;

		/**
		 * EventBus calls this on the main thread for each HumorStoryListUpdateEvent, so count is
		 * the number of list replies after registering.
		 */
		public void onEventMainThread(HumorStoryListUpdateEvent event) {
			count++;
		}
	}

	@Test
	public void pagingStopsAfterTheEndRowAndAnEmptyReloadShowsTheMessage() {
		addStories();
		MainActivity main = openHumorPage(0);
		PullToRefreshListView ptr = storyList(main);
		ListView list = ptr.getRefreshableView();
		waitFor("the first page", () -> rows(list).size() == 10);
		pull(ptr, true);
		// After the last page the adapter holds 13 stories and the end row, 14 entries, plus the
		// two that are not rows.
		waitFor("the end row", () -> list.getAdapter().getCount() == 2 + 14);
		Pages pages = new Pages();
		// Registered only now, so count sees just the answer to the next pull.
		EventBus.getDefault().register(pages);
		pull(ptr, true);
		// Once that answer is in, the count must be unchanged: a pull past the end adds no second
		// end row.
		waitFor("the answer", () -> pages.count == 1);
		assertEquals("one end row, nothing more", 2 + 14, list.getAdapter().getCount());

		List<HumorStoryBean> all;
		// Stories are moved out under the store lock and put back in finally, so later tests still
		// find them and addStories does not add them twice.
		synchronized (server.store) {
			all = new ArrayList<HumorStoryBean>(server.store.stories);
			server.store.stories.clear();
		}
		try {
			// pull(ptr, false) reloads from the first page, which now comes back empty.
			pull(ptr, false);
			waitFor("the empty first page", () -> rows(list).isEmpty());
			TextView noData = (TextView) main.getHumorStoryFragment().getView().findViewById(R.id.tv_no_data);
			assertEquals(View.VISIBLE, noData.getVisibility());
			assertEquals("当前还没有段子,快来抢个沙发吧！！", noData.getText().toString());
			pull(ptr, true); // nothing to page from: the pull ends
			waitFor("the pull to end", () -> !ptr.isRefreshing());
		} finally {
			synchronized (server.store) {
				server.store.stories.addAll(all);
			}
		}
	}

	@Test
	public void secondCollectTapTakesTheCollectBackAndAStoryWithoutVoiceHidesThePlayer() {
		addStories();
		MainActivity main = openHumorPage(0);
		ListView list = storyList(main).getRefreshableView();
		waitFor("the first page", () -> rows(list).size() == 10);
		clickRow(list, 1);
		HumorStoryDetailsActivity details = nextActivity(HumorStoryDetailsActivity.class);
		// Row 1 is story 13, the one without audio, so both the play button and the length are
		// GONE.
		assertEquals(View.GONE, details.findViewById(R.id.user_voice_btn).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.voice_time).getVisibility());

		String me = STContext.getInst().userId + "";
		click(details, R.id.ll_user_collect);
		waitFor("the collect", () -> "积分+2".equals(lastToast()));
		assertEquals("1", server.store.support(2013).getSupportCollect());
		click(details, R.id.ll_user_collect);
		// The second tap takes the collect back, and the store's count for support 2013 goes from
		// 1 back to 0.
		waitFor("the collect taken back", () -> "0".equals(server.store.support(2013).getSupportCollect()));
		assertTrue(!server.store.collects(me).contains(2013));
		assertEquals(R.drawable.btn_collect, shownDrawable(details, R.id.iv_collect));
	}

	/** Quick second taps on a list row: one praise is sent, and the second collect tap takes the collect back. */
	@Test
	public void quickSecondTapsOnAListRowSendOnePraiseAndTakeTheCollectBack() {
		addStories();
		MainActivity main = openHumorPage(0);
		ListView list = storyList(main).getRefreshableView();
		waitFor("the first page", () -> rows(list).size() == 10);
		// Indexes 3 and 4 are stories 10 and 9; the beans are the adapter's own items, matched
		// below by identity.
		HumorStoryBean story = rows(list).get(3), next = rows(list).get(4);
		// The store's praise count is read before any tap, so the check can expect exactly one
		// more.
		String praised = server.store.support(story.getSupportId()).getSupportPraise(), nextCollects = next.getSupportCollect();
		View[] views = new View[2];
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			if (o == story || o == next) {
				// Each row is built with getView and a null convert view, so the taps need no
				// laid-out list.
				views[o == story ? 0 : 1] = list.getAdapter().getView(i, null, list);
			}
		}
		// Two praise taps and two collect taps all go out before any answer is handled.
		for (int id : new int[] {R.id.ll_user_praise, R.id.ll_user_praise, R.id.ll_user_collect, R.id.ll_user_collect}) {
			views[0].findViewById(id).performClick();
		}
		views[1].findViewById(R.id.ll_user_collect).performClick(); // answered after the taps above
		// The wait ends when the next story's bean shows a new collect count, set from the answer
		// that follows the earlier ones.
		waitFor("the answers", () -> !nextCollects.equals(next.getSupportCollect()));
		assertEquals(Integer.parseInt(praised) + 1 + "", server.store.support(story.getSupportId()).getSupportPraise());
		assertTrue(!ShadowToast.showedToast("点赞失败"));
		assertTrue(!server.store.collects(STContext.getInst().userId + "").contains(story.getSupportId()));
	}
}
