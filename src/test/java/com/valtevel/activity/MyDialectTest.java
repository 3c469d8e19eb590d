/*
 * Checks the paged lists of a user's dialects: the signed-in user's own list opened from the mine
 * tab, another user's page reached through the chat tab's friend grid, and how the two list
 * adapters treat a recycled row. Expected contents are rebuilt from server.store by stored(), and
 * contents() reads what the list adapter holds, so the two can be compared in order. Every read
 * and write of server.store here holds its monitor.
 */
package com.valtevel.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valtevel.AppTestCase;
import com.valtevel.R;
import com.valtevel.adapter.MyDialectAdapter;
import com.valtevel.adapter.PersonalAdapter;
import com.valtevel.bean.DialectBean;
import com.valtevel.bean.User;
import com.valtevel.service.BusinessManager;
import com.valtevel.utils.STContext;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** Job 16: my dialects from the mine tab, and another user's page from the chat tab's contacts. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyDialectTest extends AppTestCase {

	/** The dialects a list shows, newest first (without the end row). */
	static List<String> contents(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			// Skips adapter items that are not DialectBean and any DialectBean without content,
			// which is how the end row is left out.
			if (o instanceof DialectBean && ((DialectBean) o).getDialectContent() != null) {
				out.add(((DialectBean) o).getDialectContent());
			}
		}
		return out;
	}

	/** The position of the row that ends the list (type 1), or -1. */
	private static int endRow(ListView list) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			// Type 1 marks the row that ends the list.
			if (o instanceof DialectBean && ((DialectBean) o).getMyDialectType() == 1) {
				return i;
			}
		}
		return -1;
	}

	/** What the stand-in holds for that user, newest first. */
	private static List<String> stored(int userId) {
		List<String> out = new ArrayList<String>();
		synchronized (server.store) {
			for (DialectBean d : server.store.dialects) {
				if (d.getUserId() == userId) {
					// Inserting each match at index 0 reverses the store's order, so with dialects
					// appended oldest first the result is newest first.
					out.add(0, d.getDialectContent());
				}
			}
		}
		return out;
	}

	@Test
	public void myDialectsListTheUsersOwnAndPageToTheirCount() throws Exception {
		// Adds eight dialects for user 1 with fresh ids and the current time; with the four user 1
		// already has, that makes the 12 asserted below.
		synchronized (server.store) {
			for (int i = 1; i <= 8; i++) {
				DialectBean d = new DialectBean();
				d.setDialectId(server.store.nextId());
				d.setSupportId(server.store.nextId());
				d.setUserId(1);
				d.setSubjectId(1);
				d.setDialectContent("我的方言" + i);
				d.setDialectAudioLength("2");
				d.setSupportPraise("0");
				d.setSupportCollect("0");
				d.setSupportComment("0");
				d.setSupportShare("0");
				d.setUTime(server.store.now());
				server.store.dialects.add(d);
			}
		}
		MainActivity main = LoginTest.signedIn("小明", "123456");
		MainScreenTest.tab(main, 4).getView().findViewById(R.id.ll_mydialect).performClick();
		MyDialectActivity my = nextActivity(MyDialectActivity.class);
		assertEquals("小明", ((TextView) my.findViewById(R.id.tv_username)).getText().toString());
		assertEquals("北京市", ((TextView) my.findViewById(R.id.tv_useraddress)).getText().toString());
		PullToRefreshListView ptr = (PullToRefreshListView) my.findViewById(R.id.lv_mydialect);
		ListView list = ptr.getRefreshableView();
		List<String> mine = stored(1);
		assertEquals(12, mine.size());
		// The first page holds the newest 10 of the 12.
		waitFor("the first page", () -> contents(list).size() == 10);
		assertEquals(mine.subList(0, 10), contents(list));
		saveScreen(my, "my_dialects");

		// A pull up loads the remaining 2; the wait also needs the end row, which comes with the
		// last page.
		pull(ptr, true);
		waitFor("the last page", () -> contents(list).size() == 12 && endRow(list) >= 0);
		assertEquals(mine, contents(list));
		View row = list.getAdapter().getView(endRow(list), null, list);
		// The end row reports the total, here 12.
		assertEquals("共发布12条方言", ((TextView) row.findViewById(R.id.tv_pralist_count)).getText().toString());
		// a further pull adds nothing, not even a second end row
		int count = list.getAdapter().getCount();
		// A second pull up must leave the adapter count unchanged; the one-second idle lets any
		// reply land before the compare.
		pull(ptr, true);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals(count, list.getAdapter().getCount());

		// the stand-in confirms deleting one of them: it leaves the session's list
		DialectBean first = STContext.getInst().dialectPersonalList.get(0);
		// The delete goes straight through BusinessManager rather than the screen; the wait lasts
		// until the session's personal list no longer contains that bean.
		BusinessManager.getInst().sendDelDialect(first.getDialectId() + "");
		waitFor("the deleted dialect gone", () -> !STContext.getInst().dialectPersonalList.contains(first));
	}

	@Test
	public void anotherUsersPageFromTheContactGridListsTheirDialects() throws Exception {
		MainActivity main = LoginTest.signedIn("阿花", "654321");
		MainScreenTest.tab(main, 3);
		View[] friends = new View[1];
		// The friend page is reached by clicking the view whose text is 好友, found by walking the
		// view tree; the array lets the lambda hand the view out.
		waitFor("the chat tab", () -> (friends[0] = find(main.getWindow().getDecorView(), "好友")) != null);
		friends[0].performClick();
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.contact_gridview);
		int[] at = { -1 };
		// Scans the grid on each poll; a null adapter means the grid is not filled yet, and if 老王
		// appears more than once the last position wins.
		waitFor("老王 in the grid", () -> {
			for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
				if ("老王".equals(((User) grid.getAdapter().getItem(i)).getUserName())) {
					at[0] = i;
				}
			}
			return at[0] >= 0;
		});
		// The row view is built from the adapter and clicked itself, so the row's own click
		// listener, not the grid's item listener, opens the page.
		grid.getAdapter().getView(at[0], null, (ViewGroup) grid).performClick();
		PersonalInfoActivity page = nextActivity(PersonalInfoActivity.class);
		assertEquals("老王", ((TextView) page.findViewById(R.id.tv_username)).getText().toString());
		PullToRefreshListView ptr = (PullToRefreshListView) page.findViewById(R.id.lv_personinfo);
		// The page must show exactly what server.store holds for user 3, in the same newest-first
		// order, without any pull.
		waitFor("老王's dialects, without a pull", () -> contents(ptr.getRefreshableView()).equals(stored(3)));
		saveScreen(page, "personal_info");
	}

	private static View find(View root, String text) {
		// Depth-first search that returns the first TextView in child order whose text matches, or
		// null.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View v = find(((ViewGroup) root).getChildAt(i), text);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	/** A dialect without a voice length, on a row recycled from one with a voice, has no player left on its button. */
	@Test
	public void aRecycledRowOfADialectWithoutVoiceKeepsNoPlayer() {
		ArrayList<DialectBean> dialects = new ArrayList<DialectBean>();
		// Row 0 has a voice length of 3 and row 1 none; both share the same voice URL, so only the
		// length differs.
		for (String length : new String[] {"3", null}) {
			DialectBean d = new DialectBean();
			d.setDialectAudioLength(length);
			d.setDialectAudioUrl(server.baseUrl() + "/files/voice1.mp3");
			d.setUTime("2015-06-01 08:00:00");
			dialects.add(d);
		}
		ListView parent = new ListView(RuntimeEnvironment.getApplication());
		for (BaseAdapter adapter : new BaseAdapter[] {
				new MyDialectAdapter(parent.getContext(), dialects),
				new PersonalAdapter(parent.getContext(), dialects) }) {
			// Row 0's view is passed back as the convertView for row 1, as ListView does when it
			// recycles; for each adapter the voice button must come out with no click listener.
			View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
			assertEquals(false, row.findViewById(R.id.user_voice_btn).hasOnClickListeners());
		}
	}
}
