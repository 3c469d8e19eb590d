/*
 * Robolectric tests of the humour tab's comic page, run with native graphics so pictures decode to
 * real pixels. openComic opens the comic page, taps a comic row and waits for the first page of
 * episodes in HumorComicSubActivity. From there the tests open ComicViewActivity, turn pages with
 * its left and right buttons, praise and collect against the server's store, and comment from
 * HumorComicDetailsActivity. The first test adds nine episodes to comic 1 so paging and the end
 * row can be checked, and the second walks the two episodes of the second comic. The last calls
 * HumorComicAdapter directly for its view types.
 */
package com.valtevel.fragment;

import static com.valtevel.fragment.HumorPictureTest.assertColour;
import static com.valtevel.fragment.HumorPictureTest.shown;
import static com.valtevel.fragment.HumorStoryTest.clickRow;
import static com.valtevel.fragment.HumorStoryTest.openHumorPage;
import static com.valtevel.fragment.HumorStoryTest.row;
import static com.valtevel.fragment.HumorStoryTest.shownDrawable;
import static com.valtevel.fragment.HumorStoryTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valtevel.AppTestCase;
import com.valtevel.R;
import com.valtevel.activity.ComicViewActivity;
import com.valtevel.activity.HumorComicDetailsActivity;
import com.valtevel.activity.HumorComicSubActivity;
import com.valtevel.activity.MainActivity;
import com.valtevel.adapter.HumorComicAdapter;
import com.valtevel.bean.CommentBean;
import com.valtevel.bean.HumorComicBean;
import com.valtevel.bean.HumorComicSubBean;
import com.valtevel.utils.STContext;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** Job 11: humour comics, from the humour tab's comic page to a comic's episodes, pages and details. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HumorComicTest extends AppTestCase {

	/** Opens the comic at the row of the comic page and waits for its first page of episodes. */
	static HumorComicSubActivity openComic(int position, int firstPage) {
		MainActivity main = openHumorPage(1);
		ListView comics = (ListView) main.getHumorComicFragment().getView().findViewById(R.id.lv_humorcomic);
		// The comic page lists three comics before any row is tapped.
		assertEquals(3, comics.getAdapter().getCount());
		clickRow(comics, position);
		HumorComicSubActivity sub = nextActivity(HumorComicSubActivity.class);
		ListView list = episodes(sub).getRefreshableView();
		// The count includes the pull-to-refresh list's own head and foot, so a first page of 10
		// episodes gives 12.
		waitFor("the episodes", () -> list.getAdapter().getCount() == 2 + firstPage);
		return sub;
	}

	static PullToRefreshListView episodes(Activity sub) {
		return (PullToRefreshListView) sub.findViewById(R.id.lv_humercomic_sub);
	}

	static boolean shows(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void comicOpensItsEpisodesPagedAndAPageTakesPraiseCollectAndComment() throws Exception {
		synchronized (server.store) {
			// Indexes 4 to 12 add nine episodes to comic 1, which with its three existing ones
			// make the 12 counted later. Episode 12 gets support id 4012 and episode 11 gets 4011.
			for (int i = 4; i <= 12; i++) {
				HumorComicSubBean c = new HumorComicSubBean();
				c.setComicSubId(10 + i);
				c.setSupportId(4000 + i);
				c.setSupportPraise("0");
				c.setSupportCollect("0");
				c.setSupportComment("0");
				c.setSupportShare("0");
				c.setComicId(1);
				c.setComicName("憨袋囧事");
				c.setComicSubIndex(i);
				c.setComicSubName("第" + i + "话");
				// Even indexes get the green file and odd ones the yellow, so episode 12 shows
				// green and episode 11 yellow.
				c.setComicSubUrl(server.baseUrl() + "/files/" + (i % 2 == 0 ? "green.png" : "yellow.png"));
				// The publish day is 10 + index: episode 12 is dated 2015-07-22 and episode 11
				// 2015-07-21.
				c.setCPublishTime("2015-07-" + (10 + i) + " 08:00:00");
				c.setUTime(c.getCPublishTime());
				server.store.comicSubs.add(c);
			}
		}
		HumorComicSubActivity sub = openComic(0, 10);
		assertEquals("憨袋囧事", text(sub, R.id.tv_actionbar_title));
		ListView list = episodes(sub).getRefreshableView();
		View first = row(list, 1);
		assertEquals("<第12话>", ((TextView) first.findViewById(R.id.topic)).getText().toString());
		assertEquals(" 第 12 篇 ", ((TextView) first.findViewById(R.id.topic_index)).getText().toString());
		assertEquals("2015-07-22", ((TextView) first.findViewById(R.id.date)).getText().toString());
		pull(episodes(sub), true);
		// 2 + 13 is the head and foot plus 12 episodes and one end row.
		waitFor("the next page and the end row", () -> list.getAdapter().getCount() == 2 + 13);
		// Behind the head at position 0, item 12 is the app's row 11, the last and oldest episode,
		// and row 13 is the end row.
		assertEquals("第一话", ((HumorComicSubBean) list.getAdapter().getItem(12)).getComicSubName());
		assertEquals("共12条漫画", ((TextView) row(list, 13).findViewById(R.id.tv_comic_count)).getText().toString());
		saveScreen(sub, "humor_comic_episodes");

		// Row 1 is the newest episode, 第12话, whose support id is 4012.
		clickRow(list, 1);
		ComicViewActivity view = nextActivity(ComicViewActivity.class);
		assertEquals("第12话", text(view, R.id.tv_actionbar_title));
		waitFor("the page's picture", () -> shown(view.findViewById(R.id.iv_comic_view)) != null);
		assertColour("green.png", shown(view.findViewById(R.id.iv_comic_view)));
		// Tapping the picture shows the control bar; on the newest page only the older-page button
		// is shown.
		click(view, R.id.iv_comic_view);
		assertTrue(shows(view, R.id.ll_pcrs) && shows(view, R.id.ib_comic_left) && !shows(view, R.id.ib_comic_right));

		String me = STContext.getInst().userId + "";
		assertEquals("0", text(view, R.id.user_praise));
		click(view, R.id.ll_user_praise);
		waitFor("the praise", () -> "1".equals(text(view, R.id.user_praise)));
		// The store keys a praise as "user id:support id".
		assertTrue(server.store.praises.contains(me + ":4012"));
		assertEquals("1", server.store.support(4012).getSupportPraise());
		click(view, R.id.ll_user_collect);
		waitFor("the collect", () -> server.store.collects(me).contains(4012));
		assertEquals("1", server.store.support(4012).getSupportCollect());
		waitFor("the collected icon", () -> shownDrawable(view, R.id.iv_collect) == R.drawable.btn_collect_selected);
		saveScreen(view, "humor_comic_view");

		// Turning to the older page shows that episode's own counts, so praise reads 0 and the
		// collect icon is the plain one.
		click(view, R.id.ib_comic_left);
		assertEquals("第11话", text(view, R.id.tv_actionbar_title));
		assertEquals("0", text(view, R.id.user_praise));
		assertEquals(R.drawable.btn_collect, shownDrawable(view, R.id.iv_collect));
		waitFor("the older page's picture", () -> shown(view.findViewById(R.id.iv_comic_view)) != null);
		assertColour("yellow.png", shown(view.findViewById(R.id.iv_comic_view)));

		// The reply button opens the details of the page now shown, episode 11, so the comment is
		// counted on support 4011.
		click(view, R.id.ll_user_reply);
		HumorComicDetailsActivity details = nextActivity(HumorComicDetailsActivity.class);
		assertEquals("2015-07-21 08:00:00", text(details, R.id.date));
		waitFor("the page's picture", () -> shown(details.findViewById(R.id.content_img)) != null);
		((TextView) details.findViewById(R.id.eet_input)).setText("哈哈哈");
		click(details, R.id.ib_send);
		ListView comments = (ListView) details.findViewById(R.id.particulars_listView);
		waitFor("the comment", () -> comments.getAdapter().getCount() == 1);
		assertEquals("哈哈哈", ((CommentBean) comments.getAdapter().getItem(0)).getCommentContent());
		assertEquals("1", text(details, R.id.user_reply));
		assertEquals("1", server.store.support(4011).getSupportComment());
		saveScreen(details, "humor_comic_details");

		// on to the oldest page, then past it: the end row after it is no page
		for (int i = 0; i < 10; i++) {
			click(view, R.id.ib_comic_left);
		}
		assertEquals("第一话", text(view, R.id.tv_actionbar_title));
		click(view, R.id.ib_comic_left);
		assertEquals("到头了", lastToast());
		assertEquals("第一话", text(view, R.id.tv_actionbar_title));
		// A failed turn hides the older-page button.
		assertTrue(!shows(view, R.id.ib_comic_left));
	}

	@Test
	public void turningPastTheOldestPageSaysSoAndHidesTheOlderButtonThere() {
		// The second comic has two episodes, so its first page holds 2 rows plus head and foot.
		HumorComicSubActivity sub = openComic(1, 2);
		assertEquals("歪歪之家", text(sub, R.id.tv_actionbar_title));
		clickRow(episodes(sub).getRefreshableView(), 1);
		ComicViewActivity view = nextActivity(ComicViewActivity.class);
		assertEquals("下雪", text(view, R.id.tv_actionbar_title));
		// The buttons show only after a tap on the picture.
		click(view, R.id.iv_comic_view);
		click(view, R.id.ib_comic_left);
		assertEquals("开张", text(view, R.id.tv_actionbar_title));
		// Both buttons still show on the oldest page, because the older one is hidden only after a
		// turn past it fails.
		assertTrue(shows(view, R.id.ib_comic_left) && shows(view, R.id.ib_comic_right));

		click(view, R.id.ib_comic_left);
		// The toast is waited on rather than read at once.
		waitFor("the end", () -> "到头了".equals(lastToast()));
		assertEquals("开张", text(view, R.id.tv_actionbar_title));
		assertTrue(!shows(view, R.id.ib_comic_left));
		// Turning back to 下雪 shows the older button again and hides the newer one, as this comic
		// has no newer page.
		click(view, R.id.ib_comic_right);
		assertEquals("下雪", text(view, R.id.tv_actionbar_title));
		assertTrue("an older page is still there", shows(view, R.id.ib_comic_left));
		assertTrue(!shows(view, R.id.ib_comic_right));
	}

	/** Each comic layout is its own row kind, so a recycled row keeps its comic's side; any other id gets a row too. */
	@Test
	public void comicRowsAreRecycledOnlyWithinTheirLayoutAndAnyIdGetsARow() {
		// Four comics with ids 1 to 4, one more than the adapter's three view types.
		ArrayList<HumorComicBean> comics = new ArrayList<HumorComicBean>();
		for (int id = 1; id <= 4; id++) {
			HumorComicBean c = new HumorComicBean();
			c.setComicId(id);
			comics.add(c);
		}
		ListView parent = new ListView(RuntimeEnvironment.getApplication());
		HumorComicAdapter adapter = new HumorComicAdapter(parent.getContext(), comics);
		assertEquals(3, adapter.getViewTypeCount());
		// Rows 0, 1 and 2 each get a different view type, so a recycled row is only reused for a
		// row of the same layout.
		assertEquals(3, new HashSet<Integer>(List.of(adapter.getItemViewType(0),
				adapter.getItemViewType(1), adapter.getItemViewType(2))).size());
		// The fourth comic shares the third's view type and still gets a full row with its entry
		// text.
		assertEquals(adapter.getItemViewType(2), adapter.getItemViewType(3));
		assertEquals("进入 >", ((TextView) adapter.getView(3, null, parent).findViewById(R.id.tv_access)).getText().toString());
	}
}
