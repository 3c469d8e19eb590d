/*
 * Robolectric tests of the humour tab's picture page, run with native graphics so loaded pictures
 * can be checked pixel by pixel. shown and assertColour, also used by HumorComicTest, read the
 * bitmap an ImageView holds and compare its colour with the file served by the server's store. The
 * main test adds nine pictures, pages the list, and opens an existing picture's details to praise,
 * collect, comment on and share it. The second test taps a list row's collect twice and checks the
 * collect is taken back.
 */
package com.valtevel.fragment;

import static com.valtevel.fragment.HumorStoryTest.clickRow;
import static com.valtevel.fragment.HumorStoryTest.openHumorPage;
import static com.valtevel.fragment.HumorStoryTest.row;
import static com.valtevel.fragment.HumorStoryTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellaza.common.BitmapUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valtevel.AppTestCase;
import com.valtevel.R;
import com.valtevel.activity.HumorPictureDetailsActivity;
import com.valtevel.activity.MainActivity;
import com.valtevel.bean.CommentBean;
import com.valtevel.bean.HumorPictureBean;
import com.valtevel.utils.STContext;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/** Job 10: humour pictures, from the humour tab's picture page to a picture's details. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HumorPictureTest extends AppTestCase {

	/** The picture loaded into the view (scaled to the screen width), or null while it loads. */
	static Bitmap shown(View view) {
		// A drawable that is not a BitmapDrawable, or no drawable at all, counts as not yet
		// loaded.
		Drawable d = ((ImageView) view).getDrawable();
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
	}

	/** The picture shows the colour of the stand-in's one-colour file (up to 16-bit colour loss). */
	static void assertColour(String file, Bitmap shown) throws Exception {
		byte[] data = server.store.readFile(file);
		// The file's colour is taken from its top-left pixel; the shown picture is sampled at (5,
		// 5), just inside its edge.
		int want = BitmapFactory.decodeByteArray(data, 0, data.length).getPixel(0, 0);
		int got = shown.getPixel(5, 5);
		// Shifts 0, 8 and 16 compare the blue, green and red bytes, leaving alpha out. A
		// difference of up to 8 per channel allows for 16-bit colour, which keeps 5 or 6 bits per
		// channel; for example, a red of 0xff may come back as 0xf8.
		for (int shift = 0; shift < 24; shift += 8) {
			assertTrue(file, Math.abs((want >> shift & 0xff) - (got >> shift & 0xff)) <= 8);
		}
	}

	@Test
	public void picturesPageOnPullUpAndADetailShowsThePictureAndTakesPraiseCollectAndComment() throws Exception {
		synchronized (server.store) {
			// Nine pictures with support ids 3004 to 3012, all blue and dated 14 to 22 July 2015.
			// With the three existing pictures they make the 12 counted later.
			for (int i = 4; i <= 12; i++) {
				HumorPictureBean p = new HumorPictureBean();
				p.setPicId(i);
				p.setSupportId(3000 + i);
				p.setSupportPraise("0");
				p.setSupportCollect("0");
				p.setSupportComment("0");
				p.setSupportShare("0");
				p.setPicName("蓝" + i);
				p.setPicImageUrl(server.baseUrl() + "/files/blue.png");
				p.setUTime("2015-07-" + (10 + i) + " 10:00:00");
				server.store.pictures.add(p);
			}
		}
		MainActivity main = openHumorPage(2);
		PullToRefreshListView ptr = (PullToRefreshListView) main.getHumorPictureFragment().getView().findViewById(R.id.lv_dialect);
		ListView list = ptr.getRefreshableView();
		// 2 + 10 is the pull-to-refresh list's head and foot plus a first page of 10.
		waitFor("the first page", () -> list.getAdapter().getCount() == 2 + 10);
		View first = row(list, 1).findViewById(R.id.content_img);
		waitFor("the picture from the stand-in", () -> shown(first) != null);
		// The loaded picture is scaled to BitmapUtil.width.
		assertEquals(BitmapUtil.width, shown(first).getWidth());
		assertColour("blue.png", shown(first));
		saveScreen(main, "humor_picture_list");

		pull(ptr, true);
		waitFor("the next page and the end row", () -> list.getAdapter().getCount() == 2 + 13);
		// Position 10, behind the head, is the app's row 9: an existing picture with support id
		// 303 that already has 2 praises.
		assertEquals("紫", ((HumorPictureBean) list.getAdapter().getItem(10)).getPicName());
		assertEquals("共12条趣图", ((TextView) row(list, 13).findViewById(R.id.tv_picture_count)).getText().toString());

		clickRow(list, 10);
		HumorPictureDetailsActivity details = nextActivity(HumorPictureDetailsActivity.class);
		assertEquals("紫", text(details, R.id.title));
		assertEquals("2015-06-23 10:00:00", text(details, R.id.date));
		waitFor("the picture", () -> shown(details.findViewById(R.id.content_img)) != null);
		assertColour("purple.png", shown(details.findViewById(R.id.content_img)));

		String me = STContext.getInst().userId + "";
		// The praise count starts at 2 and one tap must make it 3, both on screen and in the
		// store.
		assertEquals("2", text(details, R.id.user_praise));
		click(details, R.id.ll_user_praise);
		waitFor("the praise", () -> "3".equals(text(details, R.id.user_praise)));
		assertTrue(server.store.praises.contains(me + ":303"));
		assertEquals("3", server.store.support(303).getSupportPraise());

		click(details, R.id.ll_user_collect);
		waitFor("the collect", () -> server.store.collects(me).contains(303));
		assertEquals("1", server.store.support(303).getSupportCollect());

		((TextView) details.findViewById(R.id.eet_input)).setText("好看");
		click(details, R.id.ib_send);
		ListView comments = (ListView) details.findViewById(R.id.particulars_listView);
		waitFor("the comment", () -> comments.getAdapter().getCount() == 1);
		assertEquals("好看", ((CommentBean) comments.getAdapter().getItem(0)).getCommentContent());
		assertEquals("1", text(details, R.id.user_reply));
		assertEquals("1", server.store.support(303).getSupportComment());
		saveScreen(details, "humor_picture_details");

		// to WeChat: the thumbnail is fetched off the main thread, whose policy stays as it was
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().build());
		String policy = StrictMode.getThreadPolicy().toString();
		click(details, R.id.ll_user_share);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.weixin).performClick();
		// The share request is logged under the WXAPI tag, and a message naming an image shows the
		// request carried one.
		waitFor("the WeChat request", () -> ShadowLog.getLogsForTag("WXAPI").stream().anyMatch(l -> l.msg.contains("img")));
		assertEquals(policy, StrictMode.getThreadPolicy().toString());
		// Resets the thread policy so network detection does not carry over to later tests.
		StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
	}

	/** Two quick taps on a list row's collect collect the picture and take it back. */
	@Test
	public void twoQuickCollectTapsOnAListRowTakeTheCollectBack() {
		MainActivity main = openHumorPage(2);
		ListView list = ((PullToRefreshListView) main.getHumorPictureFragment().getView().findViewById(R.id.lv_dialect)).getRefreshableView();
		// More than 2 means at least one row besides the list's head and foot.
		waitFor("the first page", () -> list.getAdapter().getCount() > 2);
		int at = 0;
		// Skips positions whose item is not a HumorPictureBean, such as the head at 0, and the
		// picture with support id 303.
		while (!(list.getAdapter().getItem(at) instanceof HumorPictureBean) || ((HumorPictureBean) list.getAdapter().getItem(at)).getSupportId() == 303) {
			at++;
		}
		int id = ((HumorPictureBean) list.getAdapter().getItem(at)).getSupportId();
		String praised = server.store.support(id).getSupportPraise();
		// A row built directly by the adapter without a convertView, so all three taps land on the
		// same row view.
		View row = list.getAdapter().getView(at, null, list);
		row.findViewById(R.id.ll_user_collect).performClick();
		row.findViewById(R.id.ll_user_collect).performClick();
		row.findViewById(R.id.ll_user_praise).performClick(); // answered after both collect taps
		// A change in the praise count marks the point where the two collect requests have been
		// answered; the picture must then be absent from the user's collects.
		waitFor("the answers", () -> !praised.equals(server.store.support(id).getSupportPraise()));
		assertTrue(!server.store.collects(STContext.getInst().userId + "").contains(id));
	}
}
