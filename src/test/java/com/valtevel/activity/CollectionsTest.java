/*
 * Checks the mine tab's collections screen under Robolectric. The tests seed user "1"'s collect
 * list in the server's store, sign in, open the collections activity from the mine tab, and
 * compare each pager page's list with the store's collected ids of the matching bean class. The
 * helpers page, shown and collected reduce tabs, list rows and the store to lists of support ids,
 * so the assertions compare lists directly. The store is shared between tests, so the second test
 * removes the ids it added once it is done.
 */
package com.valtevel.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valtevel.AppTestCase;
import com.valtevel.R;
import com.valtevel.adapter.MyStoreDialectAdapter;
import com.valtevel.bean.DialectBean;
import com.valtevel.bean.HumorComicSubBean;
import com.valtevel.bean.HumorPictureBean;
import com.valtevel.bean.HumorStoryBean;
import com.valtevel.bean.SupportBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** Job 17: the collections, from the mine tab: dialects, stories, comics, pictures. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollectionsTest extends AppTestCase {

	/** Switches to a pager tab as a tap on its title does and returns its page. */
	private static Fragment page(MyStoreActivity store, int index) {
		// The indicator's first child holds one view per tab title, so clicking the child at index
		// selects that page; idling the main looper lets the pager attach its fragment before the
		// lookup.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) store.findViewById(R.id.indicator)).getChildAt(0);
		tabs.getChildAt(index).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
		// index 2 finds the fragment tagged with R.id.pager and ":2".
		return store.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + index);
	}

	/** The support ids of the items a page's list shows (without its end row). */
	private static List<Integer> shown(Fragment page, int listId) {
		// The inner ListView's adapter can also return entries that are not beans, such as header
		// rows.
		ListView list = ((PullToRefreshListView) page.getView().findViewById(listId)).getRefreshableView();
		List<Integer> out = new ArrayList<Integer>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			// Rows whose support id is 0 are skipped, which keeps the end row out of the result.
			if (o instanceof SupportBean && ((SupportBean) o).getSupportId() != 0) {
				out.add(((SupportBean) o).getSupportId());
			}
		}
		return out;
	}

	/** The user's collected items of one kind, newest first, as the stand-in keeps them. */
	private static List<Integer> collected(Class<?> kind) {
		List<Integer> out = new ArrayList<Integer>();
		// The list is newest first because seeding inserts at index 0, and filtering by the class
		// of each stored support keeps that order, which is the order a page should show.
		for (int id : server.store.collects("1")) {
			if (kind.isInstance(server.store.support(id))) {
				out.add(id);
			}
		}
		return out;
	}

	@Test
	public void collectedItemsShowInTheirTabsAndTheDialectsPage() throws Exception {
		// what 小明 collected (PS5 keeps each supportId, newest first)
		int[] ids = { 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 201, 203, 401, 402, 403, 302 };
		// Edits are made while holding the store's monitor, the same lock the other seeding code
		// here takes.
		synchronized (server.store) {
			for (int id : ids) {
				// Inserting at the front reverses the array, so 302 ends up first and 101 last.
				server.store.collects("1").add(0, id);
			}
		}
		MainActivity main = LoginTest.signedIn("小明", "123456");
		Fragment mine = MainScreenTest.tab(main, 4);
		TextView count = (TextView) mine.getView().findViewById(R.id.tv_store);
		// The expected count is 18, the array's length, so the collect list must hold nothing else
		// beforehand.
		waitFor("the count", () -> (ids.length + "").equals(count.getText().toString()));
		mine.getView().findViewById(R.id.ll_mystore).performClick();
		MyStoreActivity store = nextActivity(MyStoreActivity.class);

		Fragment dialects = page(store, 0);
		waitFor("the first dialects", () -> shown(dialects, R.id.lv_dialect).size() == 10);
		assertEquals(collected(DialectBean.class).subList(0, 10), shown(dialects, R.id.lv_dialect));
		saveScreen(store, "collections_dialects");
		PullToRefreshListView ptr = (PullToRefreshListView) dialects.getView().findViewById(R.id.lv_dialect);
		pull(ptr, true);
		waitFor("the last dialects", () -> shown(dialects, R.id.lv_dialect).size() == 12);
		assertEquals(collected(DialectBean.class), shown(dialects, R.id.lv_dialect));
		ListView list = ptr.getRefreshableView();
		int at = 0;
		// Finds the DialectBean of type 1, the row that holds the total count.
		while (!(list.getAdapter().getItem(at) instanceof DialectBean && ((DialectBean) list.getAdapter().getItem(at)).getType() == 1)) {
			at++;
		}
		// A null convertView makes the adapter inflate a fresh row, so its text can be read.
		View end = list.getAdapter().getView(at, null, list);
		assertEquals("共收藏12条方言", ((TextView) end.findViewById(R.id.tv_dialect_count)).getText().toString());

		Fragment stories = page(store, 1);
		waitFor("the stories", () -> shown(stories, R.id.lv_dialect).equals(collected(HumorStoryBean.class)));
		Fragment comics = page(store, 2);
		waitFor("the comics", () -> shown(comics, R.id.lv_humercomic).equals(collected(HumorComicSubBean.class)));
		Fragment pictures = page(store, 3);
		waitFor("the pictures", () -> shown(pictures, R.id.lv_dialect).equals(collected(HumorPictureBean.class)));
		assertEquals(1, shown(pictures, R.id.lv_dialect).size());
		saveScreen(store, "collections_pictures");
	}

	/** Two quick taps on a collected story's or picture's collect take it back and collect it again. */
	@Test
	public void twoQuickCollectTapsOnACollectedItemLeaveItCollected() {
		// By the pages used below, 203 is a story and 302 is a picture.
		int[] ids = {203, 302};
		synchronized (server.store) {
			for (int id : ids) {
				// Passing Integer.valueOf removes by value; remove(int) would remove by position.
				server.store.collects("1").remove(Integer.valueOf(id));
				server.store.collects("1").add(0, id);
				// Deleting the "user:id" praise key lets the praise tap below be accepted and
				// change the count.
				server.store.praises.remove("1:" + id);
			}
		}
		MainActivity main = LoginTest.signedIn("小明", "123456");
		MainScreenTest.tab(main, 4).getView().findViewById(R.id.ll_mystore).performClick();
		MyStoreActivity store = nextActivity(MyStoreActivity.class);
		for (int k = 0; k < 2; k++) {
			int id = ids[k];
			Fragment p = page(store, k == 0 ? 1 : 3);
			waitFor("the collected item", () -> shown(p, R.id.lv_dialect).contains(id));
			ListView list = ((PullToRefreshListView) p.getView().findViewById(R.id.lv_dialect)).getRefreshableView();
			int at = 0;
			while (!(list.getAdapter().getItem(at) instanceof SupportBean) || ((SupportBean) list.getAdapter().getItem(at)).getSupportId() != id) {
				at++;
			}
			View row = list.getAdapter().getView(at, null, list);
			String praised = server.store.support(id).getSupportPraise();
			row.findViewById(R.id.ll_user_collect).performClick();
			row.findViewById(R.id.ll_user_collect).performClick();
			row.findViewById(R.id.ll_user_praise).performClick(); // answered after both collect taps
			// The praise reply comes after both collect replies, so once the count changes both
			// collect taps have been answered.
			waitFor("the answers", () -> !praised.equals(server.store.support(id).getSupportPraise()));
			assertEquals("still collected: " + id, true, server.store.collects("1").contains(id));
		}
		// Clears the seeded ids so that other tests see the shared store without them.
		server.store.collects("1").removeAll(List.of(203, 302));
	}

	/** A collected dialect whose voice length is missing still takes a tap on its voice button. */
	@Test
	public void aCollectedDialectWithoutAVoiceLengthTakesATapOnItsVoiceButton() {
		DialectBean d = new DialectBean();
		d.setDialectContent("冇时长");
		d.setUTime("2015-06-01 08:00:00");
		d.setDialectAudioUrl(server.baseUrl() + "/files/voice1.mp3");
		ListView parent = new ListView(RuntimeEnvironment.getApplication());
		// The bean never gets a voice length.
		MyStoreDialectAdapter adapter = new MyStoreDialectAdapter(parent.getContext(), new ArrayList<DialectBean>(List.of(d)), "", 0);
		// There is no assertion: the test passes as long as the click does not throw.
		adapter.getView(0, null, parent).findViewById(R.id.user_voice_btn).performClick();
	}
}
