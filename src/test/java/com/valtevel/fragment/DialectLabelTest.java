/*
 * Tests the label page of the dialect pager and the label picker. The hot labels and groups load
 * from the server store, and a pull past the top reloads them. A hot label lists its dialects with
 * paging, and publishing from that label carries it into the picker. The picker takes at most
 * three labels, and both group adapters must bind a recycled child view to its own group's tags.
 * Statics on the fragment, the picker and the publish screen outlive a test in the same JVM, so
 * newProcess clears them before each test.
 */
package com.valtevel.fragment;

import static com.valtevel.fragment.DialectSubjectTest.addDialects;
import static com.valtevel.fragment.DialectSubjectTest.rowText;
import static com.valtevel.fragment.DialectSubjectTest.rows;
import static com.valtevel.fragment.DialectSubjectTest.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valtevel.AppTestCase;
import com.valtevel.R;
import com.valtevel.activity.LabelSelectActivity;
import com.valtevel.activity.MainActivity;
import com.valtevel.activity.PublishActivity;
import com.valtevel.activity.PublishTest;
import com.valtevel.adapter.LabelSelectListViewAdapter;
import com.valtevel.adapter.TitleListViewAdapter;
import com.valtevel.bean.TagBean;
import com.valtevel.utils.STContext;
import com.valtevel.widgets.MyGridView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Job 5: dialects by label, from the hot labels and the label groups, and picking labels. */
public class DialectLabelTest extends AppTestCase {

	/** Hot labels and chosen labels are kept in statics: a new process starts with none. */
	@Before
	public void newProcess() throws Exception {
		// Reflection reaches the private static lists, and clearing them keeps the same list
		// objects that the classes hold.
		for (Field f : new Field[] {DialectLabelFragment.class.getDeclaredField("tagHotList"),
				LabelSelectActivity.class.getDeclaredField("labelSelectedList")}) {
			f.setAccessible(true);
			((List<?>) f.get(null)).clear();
		}
		// tagConnectId is set back to null along with the lists above.
		Field sent = PublishActivity.class.getDeclaredField("tagConnectId");
		sent.setAccessible(true);
		sent.set(null, null);
	}

	@Test
	public void aHotLabelListsItsDialectsPagesAndALabelOfAGroupIsChosen() {
		// Adds eight more dialects under label id 32, the hottest label.
		addDialects(1, "32", 8); // 家常, the hottest label, then has 13 dialects
		MainActivity main = startMain();
		ViewPager pager = main.getDialectFragment().pager;
		// Page 2 of the dialect pager is the label page.
		pager.setCurrentItem(2, false);
		View page = main.getDialectLabelFragment().getView();
		// Tapped before the hot labels arrive, so the label scroll stays in view.
		page.findViewById(R.id.grid_btn9).performClick(); // its hot label has not come yet: nothing happens
		assertEquals(View.VISIBLE, page.findViewById(R.id.label_scroll).getVisibility());
		ExpandableListView groups = (ExpandableListView) page.findViewById(R.id.expandableListView);
		// The labels are loaded once the ninth hot-label slot has its one child and the group list
		// has its 3 groups.
		waitFor("the hot labels and the label groups", () -> ((ViewGroup) page.findViewById(R.id.grid_btn9)).getChildCount() == 1
				&& groups.getExpandableListAdapter() != null && groups.getExpandableListAdapter().getGroupCount() == 3);
		assertEquals("家常", ((TextView) page.findViewById(R.id.grid_text1)).getText().toString());
		assertEquals("地方", groups.getExpandableListAdapter().getGroup(0));

		// a pull past the top of the label page asks for the labels again, and the page springs back
		server.store.tags.get(0).setTagName("各地");
		View scroll = page.findViewById(R.id.label_scroll);
		long t = SystemClock.uptimeMillis();
		// A drag from y 5 to y 405 in ten moves of 40 pixels, all within 120 ms, pulls the scroll
		// past its top.
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		for (int i = 1; i <= 10; i++) {
			scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 5, 5 + 40 * i, 0));
		}
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 5, 405, 0));
		waitFor("the labels again", () -> "各地".equals(groups.getExpandableListAdapter().getGroup(0)));
		waitFor("the page at its top", () -> scroll.getScrollY() == 0);

		page.findViewById(R.id.grid_btn1).performClick();
		PullToRefreshListView list = (PullToRefreshListView) page.findViewById(R.id.lv_dialect);
		// The first page of the 13 dialects fills 11 rows, and the next page brings the count to
		// 15, with the last row showing the total.
		waitFor("家常's first page", () -> rows(list).getCount() == 11);
		assertEquals(View.GONE, page.findViewById(R.id.label_scroll).getVisibility());
		assertTrue(list.getRefreshableView().isShown());
		assertEquals("家常", rowText(list, 0, R.id.textView1));
		// Row 0 shows the label, and row 1 the last dialect added.
		assertEquals("新方言8", rowText(list, 1, R.id.user_message));

		// publishing from here: the label shown is the label sent, marked in the picker
		PublishActivity publish = PublishTest.openPublish(main);
		// The publish screen starts with the label being viewed.
		assertEquals("家常", ((TextView) publish.findViewById(R.id.tv_drafts)).getText().toString());
		click(publish, R.id.ll_tag_area);
		GridView chosen = (GridView) nextActivity(LabelSelectActivity.class).findViewById(R.id.gv_selected_label);
		assertEquals(1, chosen.getAdapter().getCount());
		assertEquals("家常", ((TagBean) chosen.getAdapter().getItem(0)).getTagName());
		// Id 32 shows that it is the same label the list used.
		assertEquals(32, ((TagBean) chosen.getAdapter().getItem(0)).getTagId());
		// A pull one way loads the next page, and a pull the other way loads the first page again.
		pull(list, true);
		waitFor("the next page", () -> rows(list).getCount() == 15);
		assertEquals("共13条方言", rowText(list, 14, R.id.tv_dialect_count));
		pull(list, false);
		waitFor("the first page again", () -> rows(list).getCount() == 11);

		// back to the labels, and 粤语 from the group 地方
		rows(list).getView(0, null, list.getRefreshableView()).findViewById(R.id.itv_dialect).performClick();
		// Idling the main looper lets the switch back run.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, page.findViewById(R.id.label_scroll).getVisibility());
		// Position 2 in the first group's grid is expected to be 粤语.
		grids(groups).get(0).performItemClick(null, 2, 2);
		waitFor("粤语's dialects", () -> rows(list).getCount() == 3 && "粤语".equals(rowText(list, 0, R.id.textView1)));
		assertEquals("食咗饭未啊", rowText(list, 1, R.id.user_message));
		assertTrue(list.getRefreshableView().isShown());
	}

	@Test
	public void labelPickingTakesAtMostThreeAndATapOnAChosenOneTakesItBack() {
		MainActivity main = startMain();
		main.getDialectFragment().pager.setCurrentItem(2, false); // the label page asks for the hot labels
		// The labels are loaded once there are 9 hot labels and 3 groups.
		waitFor("the labels", () -> STContext.getInst().hotTagList.size() == 9 && STContext.getInst().tagList.size() == 3);
		main.getDialectFragment().pager.setCurrentItem(0, false);
		PublishActivity publish = PublishTest.openPublish(main);
		click(publish, R.id.ll_tag_area);
		LabelSelectActivity labels = nextActivity(LabelSelectActivity.class);
		List<MyGridView> grids = grids(labels.findViewById(R.id.gv_label));
		GridView chosen = (GridView) labels.findViewById(R.id.gv_selected_label);

		for (int i = 0; i < 3; i++) {
			grids.get(0).performItemClick(null, i, i); // 家常, 东北话, 搞笑 from the hot labels
		}
		grids.get(1).performItemClick(null, 2, 2); // 粤语 from 地方: one too many
		waitFor("the code's message", () -> "标签最多可选择三个".equals(lastToast()));
		assertEquals(3, chosen.getAdapter().getCount());
		chosen.performItemClick(null, 1, 1); // 东北话 taken back
		grids.get(1).performItemClick(null, 2, 2); // now 粤语 has a place
		assertEquals(3, chosen.getAdapter().getCount());
		// tv_select_null stays hidden while any label is chosen.
		assertEquals(View.GONE, labels.findViewById(R.id.tv_select_null).getVisibility());
		click(labels, R.id.btn_actionbar_r3);
		// Taking back 东北话 and then adding 粤语 gives this order, with the names joined by two
		// spaces.
		assertEquals("家常  搞笑  粤语", ((TextView) publish.findViewById(R.id.tv_drafts)).getText().toString());
	}

	/** The tag grids inside the label groups, in group order. */
	private static List<MyGridView> grids(View v) {
		// Each call makes its own list and adds its children's grids to it. A grid's own children
		// are not searched.
		List<MyGridView> out = new ArrayList<MyGridView>();
		if (v instanceof MyGridView) {
			out.add((MyGridView) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(grids(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}

	/** A group's tag grid on a child view recycled from another group shows that group's tags. */
	@Test
	public void aRecycledTagGridShowsItsOwnGroupsTags() {
		ArrayList<TagBean> groups = new ArrayList<TagBean>();
		ArrayList<TitleListViewAdapter.TreeNode> trees = new ArrayList<TitleListViewAdapter.TreeNode>();
		ArrayList<LabelSelectListViewAdapter.TreeNode> picks = new ArrayList<LabelSelectListViewAdapter.TreeNode>();
		for (String name : new String[] {"粤语", "川话"}) {
			TagBean group = new TagBean(), tag = new TagBean();
			tag.setTagName(name);
			// Each group holds one tag, and both adapters get tree nodes holding that same tag.
			group.setTagList(new ArrayList<TagBean>(List.of(tag)));
			groups.add(group);
			trees.add(new TitleListViewAdapter.TreeNode());
			trees.get(trees.size() - 1).childs.add(tag);
			picks.add(new LabelSelectListViewAdapter.TreeNode());
			picks.get(picks.size() - 1).childs.add(tag);
		}
		ExpandableListView parent = new ExpandableListView(RuntimeEnvironment.getApplication());
		TitleListViewAdapter title = new TitleListViewAdapter(parent.getContext(), 0, groups);
		title.refreshAdapter(groups, trees);
		LabelSelectListViewAdapter pick = new LabelSelectListViewAdapter(parent.getContext(), 0, groups);
		pick.refreshAdapter(picks, groups);
		for (BaseExpandableListAdapter adapter : new BaseExpandableListAdapter[] {title, pick}) {
			// The view built for group 0 is passed as the convertView for group 1, so the adapter
			// reuses it, and its grid must then show group 1's tag.
			View child = adapter.getChildView(1, 0, true, adapter.getChildView(0, 0, true, null, parent), parent);
			GridView grid = (GridView) child.findViewById(R.id.my_gridview);
			assertEquals("川话", ((TagBean) grid.getAdapter().getItem(0)).getTagName());
		}
	}
}
