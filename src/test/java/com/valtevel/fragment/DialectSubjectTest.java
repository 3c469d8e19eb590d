package com.valtevel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valtevel.AppTestCase;
import com.valtevel.R;
import com.valtevel.activity.DialectDetailsActivity;
import com.valtevel.activity.DialectPraistListActivity;
import com.valtevel.activity.IntroductionActivity;
import com.valtevel.activity.MainActivity;
import com.valtevel.activity.StartupActivity;
import com.valtevel.bean.DialectBean;
import com.valtevel.bean.SubjectBean;
import com.valtevel.bean.event.TopicDialectListUpdate;
import com.valtevel.utils.MyDatabase2;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 4: today's subject and its dialects on the dialect tab's first page, and the past subjects. */
public class DialectSubjectTest extends AppTestCase {

	@Test
	public void todaysSubjectPagesOnPullUpReloadsOnPullDownAndAPastSubjectIsPicked() {
		addDialects(3, "32", 5); // today's subject then has 13: a page of 10 and 3 more
		MainActivity main = startMain();
		View page = main.getDialectPerviousFragment().getView();
		PullToRefreshListView list = (PullToRefreshListView) page.findViewById(R.id.lv_dialect);
		// 11 rows are the subject's head row plus a first page of 10 dialects.
		waitFor("today's subject and its first page", () -> rows(list).getCount() == 11);
		assertEquals("今天你吃了吗", rowText(list, 0, R.id.tv_when_subject));
		assertEquals("新方言5", rowText(list, 1, R.id.user_message));
		assertEquals(View.GONE, page.findViewById(R.id.tv_no_data).getVisibility());

		pull(list, true);
		// 15 = 11 + the 3 remaining dialects + the end row, which is row 14.
		waitFor("the next page", () -> rows(list).getCount() == 15);
		assertEquals("共13条方言", rowText(list, 14, R.id.tv_dialect_count));
		// fewer than 10 came back: a further pull brings nothing, not even a second end row
		Replies replies = new Replies();
		// Counting replies lets the test wait until the extra pull has been answered. Without the
		// wait, the count check could run before the answer arrives.
		EventBus.getDefault().register(replies);
		pull(list, true);
		waitFor("the reply", () -> replies.count == 1);
		assertEquals(15, rows(list).getCount());
		// Pulling down drops the second page and the end row, leaving 11 rows again.
		pull(list, false);
		waitFor("the first page again", () -> rows(list).getCount() == 11);

		page.findViewById(R.id.itv).performClick();
		DialectPraistListActivity past = nextActivity(DialectPraistListActivity.class);
		PullToRefreshListView subjects = (PullToRefreshListView) past.findViewById(R.id.lv_previous0);
		waitFor("the past subjects", () -> rows(subjects).getCount() == 3);
		assertEquals("13", rowText(subjects, 0, R.id.praise_count));
		assertEquals("家乡的早饭", rowText(subjects, 2, R.id.praise_title));
		pull(subjects, true);
		// The fourth row is the end row, since the three subjects fit in one page.
		waitFor("the end of the past subjects", () -> rows(subjects).getCount() == 4);
		assertEquals("共3个话题", rowText(subjects, 3, R.id.tv_pralist_count));

		// The inner list's head takes position 0, so position 4 is adapter row 3, the end row.
		subjects.getRefreshableView().performItemClick(null, 4, 0); // the end row is no subject
		assertFalse(past.isFinishing());
		subjects.getRefreshableView().performItemClick(null, 3, 0); // row 2, after the list's own head
		assertTrue(past.isFinishing());
		// Row 0 is the subject's head, so 3 rows are its two dialects. The name check tells this
		// apart from the earlier list.
		waitFor("the picked subject's dialects", () -> rows(list).getCount() == 3
				&& "家乡的早饭".equals(rowText(list, 0, R.id.tv_when_subject)));
		assertEquals("早上一碗担担面", rowText(list, 1, R.id.user_message));

		ListView inner = list.getRefreshableView(); // a tap on the first dialect row's edge opens its details
		// Position 2 is adapter row 1 after the list's head, and the view passed is that row as
		// the adapter draws it.
		inner.performItemClick(rows(list).getView(1, null, inner), 2, 0);
		DialectDetailsActivity details = nextActivity(DialectDetailsActivity.class);
		assertEquals("早上一碗担担面", ((TextView) details.findViewById(R.id.user_message)).getText().toString());
	}

	@Test
	public void aSubjectWithoutDialectsSaysSo() {
		SubjectBean empty = new SubjectBean();
		empty.setSubjectId(4);
		empty.setSubjectName("说说你的小名");
		empty.setSubjectMark("<p>没人说</p>");
		empty.setSubjectAudioLength("2");
		// The store is locked because the test server reads it from another thread. The finally
		// removes the subject so it does not stay today's subject for later tests.
		synchronized (server.store) {
			server.store.subjects.add(empty);
		}
		try {
			View page = startMain().getDialectPerviousFragment().getView();
			PullToRefreshListView list = (PullToRefreshListView) page.findViewById(R.id.lv_dialect);
			waitFor("today's subject", () -> rows(list).getCount() == 1 && "说说你的小名".equals(rowText(list, 0, R.id.tv_when_subject)));
			assertEquals(View.VISIBLE, page.findViewById(R.id.tv_no_data).getVisibility());
			assertEquals("暂无方言", ((TextView) page.findViewById(R.id.tv_no_data)).getText().toString());
		} finally {
			synchronized (server.store) {
				server.store.subjects.remove(empty);
			}
		}
	}

	/**
	 * This must stay public, with an onEventMainThread method, for the event bus to deliver to it.
	 * The count is raised on the main thread, where the waits read it.
	 */
	public static class Replies {
		public int count;

		public void onEventMainThread(TopicDialectListUpdate event) {
			count++;
		}
	}

	/** From the launcher to the main screen as a returning device user: splash, device login, main screen. */
	static MainActivity startMain() {
		// These flags make the startup go splash, then introduction, then main, which is the order
		// the nextActivity calls expect.
		MyDatabase2.getInst().saveWelFlag();
		MyDatabase2.getInst().saveLoginFlag("1");
		Robolectric.buildActivity(StartupActivity.class).setup();
		nextActivity(IntroductionActivity.class);
		return nextActivity(MainActivity.class);
	}

	/** n new dialects (the newest, "新方言1" to "新方言n") of a subject with the given tags, in Chengdu. */
	static void addDialects(int subjectId, String tagIds, int n) {
		// The store is locked against the test server's own thread while the list grows.
		synchronized (server.store) {
			for (int i = 1; i <= n; i++) {
				DialectBean d = new DialectBean();
				// Dialect and support ids both come from the store's counter, so they never clash
				// with existing ids.
				d.setDialectId(server.store.nextId());
				d.setSupportId(server.store.nextId());
				d.setSubjectId(subjectId);
				d.setDialectContent("新方言" + i);
				d.setDialectAudioLength("2");
				d.setRegionId(510100);
				d.setRegionName("成都市");
				d.setUserId(2);
				// Each later dialect gets a newer time, so "新方言n" lists first, as the first-page
				// check expects.
				d.setUTime(server.store.now());
				d.setSupportPraise("0");
				d.setSupportCollect("0");
				d.setSupportShare("0");
				d.setSupportComment("0");
				server.store.dialects.add(d);
				server.store.dialectTags.put(d.getDialectId(), tagIds);
			}
		}
	}

	/** The list's rows as the app's adapter holds them (without the pull-to-refresh list's own head and foot). */
	static ListAdapter rows(PullToRefreshListView list) {
		// PullToRefreshListView adds its own head and foot, so the inner list's adapter is a
		// header wrapper. Unwrapping it makes positions match the app's adapter.
		return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	/** A text of the row at position, as the adapter draws it. */
	static String rowText(PullToRefreshListView list, int position, int id) {
		// There is no recycled view, so each call draws the row fresh from the adapter's data.
		View row = rows(list).getView(position, null, list.getRefreshableView());
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
