/*
 * Tests the points page reached from the mine tab: the lottery link, the paged history, and the
 * checks the lottery makes before it opens. Points are granted straight into server.store before
 * sign-in so the score and history are known in advance, and rows() and row() read the history
 * adapter, leaving out the end row. The second test starts from a device user, who must first bind
 * a phone through the SMS code flow and then set sex and hometown.
 */
package com.valtevel.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valtevel.AppTestCase;
import com.valtevel.R;
import com.valtevel.bean.ScoreHistoryBean;
import com.valtevel.utils.STContext;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Job 18: the points page from the mine tab, its rules (lottery) page and the points history. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PointsTest extends AppTestCase {

	private static IntegralActivity pointsPage(MainActivity main) {
		MainScreenTest.tab(main, 4).getView().findViewById(R.id.ll_myscore).performClick();
		return nextActivity(IntegralActivity.class);
	}

	/** The history rows shown (without the end row). */
	private static List<ScoreHistoryBean> rows(ListView list) {
		List<ScoreHistoryBean> out = new ArrayList<ScoreHistoryBean>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			// Type 0 items are history rows; the end row has type 1.
			if (o instanceof ScoreHistoryBean && ((ScoreHistoryBean) o).getType() == 0) {
				out.add((ScoreHistoryBean) o);
			}
		}
		return out;
	}

	private static View row(ListView list, Object item) {
		int at = 0;
		// Matches by identity, not equals, and expects the item to be in the adapter.
		while (list.getAdapter().getItem(at) != item) {
			at++;
		}
		return list.getAdapter().getView(at, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void pointsPageOpensItsRulesAndTheHistoryPagesThePointsGranted() {
		synchronized (server.store) {
			// Fourteen grants of 2 points each, all labelled 收藏, for user 1.
			for (int i = 0; i < 14; i++) {
				server.store.grant("1", 2, "收藏");
			}
		}
		MainActivity main = LoginTest.signedIn("小明", "123456");
		Fragment mine = MainScreenTest.tab(main, 4);
		// 48 is user 1's earlier 20 points plus the 14 × 2 = 28 granted, so the wait shows the
		// grants have reached the mine tab.
		waitFor("the points", () -> "48".equals(((TextView) mine.getView().findViewById(R.id.tv_score)).getText().toString()));
		IntegralActivity points = pointsPage(main);

		click(points, R.id.ll_et_cj);
		WebViewActivity rules = nextActivity(WebViewActivity.class);
		assertEquals("积分抽奖", ((TextView) rules.findViewById(R.id.tv_actionbar_title)).getText().toString());
		// The rules page URL carries the signed-in user's id, here 1.
		assertEquals(server.baseUrl() + "/rules?userId=1", shadowOf((WebView) rules.findViewById(R.id.webview)).getLastLoadedUrl());

		click(points, R.id.ll_et_history);
		IntegralHistoryActivity history = nextActivity(IntegralHistoryActivity.class);
		PullToRefreshListView ptr = (PullToRefreshListView) history.findViewById(R.id.lv_score_history);
		ListView list = ptr.getRefreshableView();
		// The first history page holds 15 rows, the newest first.
		waitFor("the first 15", () -> rows(list).size() == 15);
		View first = row(list, rows(list).get(0));
		assertEquals("收藏", text(first, R.id.tv_score_name));
		assertEquals("+2", text(first, R.id.tv_score_value));
		pull(ptr, true);
		// 16 rows in all: the 14 grants plus two earlier records, the oldest being 绑定手机 at index
		// 15. The end row is read at count minus 2, and the count must exceed 18, that is, at
		// least two items besides the 16 rows and the end row.
		waitFor("the rest", () -> rows(list).size() == 16 && list.getAdapter().getCount() > 16 + 2);
		assertEquals("绑定手机", rows(list).get(15).getScoreTypeName());
		Object end = list.getAdapter().getItem(list.getAdapter().getCount() - 2);
		assertEquals(1, ((ScoreHistoryBean) end).getType());
		assertEquals("共16条记录", text(row(list, end), R.id.tv_score_count));
	}

	@Test
	public void theLotteryAsksForABoundPhoneThenForSexAndHometown() {
		IntegralActivity points = pointsPage(ProfileTest.deviceUser());
		// a new user's history is empty: a pull up ends at once
		click(points, R.id.ll_et_history);
		PullToRefreshListView history = (PullToRefreshListView) nextActivity(IntegralHistoryActivity.class).findViewById(R.id.lv_score_history);
		// The empty first page has loaded once at least 1.5 s have passed and the list is not
		// refreshing; a pull up afterwards has to finish on its own with nothing to add.
		long replied = System.currentTimeMillis() + 1500;
		waitFor("the empty first page", () -> System.currentTimeMillis() > replied && !history.isRefreshing());
		pull(history, true);
		waitFor("the pull to end", () -> !history.isRefreshing());

		click(points, R.id.ll_et_cj);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// Without a bound phone, the lottery first asks to bind one; the positive button starts
		// UpdatePhoneActivity once the looper is idled.
		assertEquals("积分抽奖需要绑定手机，是否绑定？", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		UpdatePhoneActivity phone = nextActivity(UpdatePhoneActivity.class);
		((EditText) phone.findViewById(R.id.tv_phone)).setText("13900000005");
		click(phone, R.id.tv_send_code);
		String me = STContext.getInst().user.getUserId();
		// The code is read from the device user's record once the server has set it.
		waitFor("the code", () -> server.store.account(me).smsCode != null);
		((EditText) phone.findViewById(R.id.check_code)).setText(server.store.account(me).smsCode);
		click(phone, R.id.btn_actionbar_r3);
		// The phone counts as bound when the session's user has isMobileValid "1".
		waitFor("the phone bound", () -> "1".equals(STContext.getInst().user.getIsMobileValid()));

		// With the phone bound, the lottery asks for sex and hometown instead, and its positive
		// button leads to SettingActivity.
		click(points, R.id.ll_et_cj);
		ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请您先设置性别与家乡，方便中奖时与您联系", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		nextActivity(SettingActivity.class);
	}
}
