/*
 * Drives the app under Robolectric through the friend features of the chat tab's contacts page.
 * The app's side is checked from its screens and toasts, and the other users are Peers: raw
 * sockets to the test server that log in by device uuid and trade frames with it. Each Peer's
 * daemon thread appends every incoming frame to a thread-safe list, and received() polls that list
 * and takes out the first frame with the wanted code. signInAndOpenContacts must run after a Peer
 * exists, so that the Peer's name can be found in the app's lists. The row helpers build each
 * adapter row afresh, and the assertions compare the UI with the server's store. The last test
 * drives UserAdapter row recycling with no network.
 */
package com.valtevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valtevel.AppTestCase;
import com.valtevel.R;
import com.valtevel.adapter.UserAdapter;
import com.valtevel.bean.MessageboxBean;
import com.valtevel.bean.User;
import com.valtevel.bean.protocol.L01Bean;
import com.valtevel.bean.protocol.QF5Bean;
import com.valtevel.bean.protocol.QF6Bean;
import com.valtevel.bean.protocol.QF7Bean;
import com.valtevel.utils.MyDatabase2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import in.srain.cube.communicate.BaseProtocol;
import in.srain.cube.communicate.Sender;
import stub.server.Store;

/** Job 13: friends, from the chat tab's contacts page: requests both ways, notices, remark name, delete. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FriendsTest extends AppTestCase {
	/**
	 * One Gson serves both directions: it encodes the bodies of frames a Peer sends and decodes
	 * the bodies of frames it receives.
	 */
	private static final Gson GSON = new Gson();

	/** The other user: a plain socket speaking the app's frames, logged in by a new device uuid. */
	static class Peer {
		/**
		 * A copy-on-write list, because the reader thread adds frames while the test thread
		 * iterates and removes them in received(). Each iteration runs over a snapshot, so there
		 * is no ConcurrentModificationException. The list keeps the order frames arrived in.
		 */
		final List<BaseProtocol> frames = new CopyOnWriteArrayList<BaseProtocol>();
		final DataOutputStream out;
		final String id;
		final String name;

		Peer(String uuid) throws Exception {
			// Connects over loopback to the TCP port of the server field inherited from
			// AppTestCase, the same server the app under test talks to.
			Socket socket = new Socket("127.0.0.1", server.getTcpPort());
			out = new DataOutputStream(socket.getOutputStream());
			final DataInputStream in = new DataInputStream(socket.getInputStream());
			// Reads frames until BaseProtocol.read throws, for example when the socket closes. The
			// exception simply ends the thread.
			Thread reader = new Thread(() -> {
				try {
					while (true) {
						frames.add(BaseProtocol.read(in));
					}
				} catch (Exception e) {
					// closed
				}
			});
			// A daemon thread, so this endless reader does not keep the JVM alive once the tests
			// are done.
			reader.setDaemon(true);
			reader.start();
			L01Bean login = new L01Bean();
			login.setUserUuid(uuid);
			// The login has to be answered before id can be set, so the constructor blocks in
			// received() until the L01 reply arrives.
			send(login);
			// The numeric user id from the reply becomes a String by concatenating it with "".
			id = received(L01Bean.class).getUserId() + "";
			// The name is read from the server's account, the same name the app will display for
			// this user.
			name = server.store.account(id).user.getUserName();
		}

		void send(Object bean) throws Exception {
			// The frame code is the bean's simple class name without "Bean", so QF6Bean is sent as
			// "QF6". The body is the bean's JSON in UTF-8.
			new BaseProtocol(bean.getClass().getSimpleName().replace("Bean", ""),
					GSON.toJson(bean).getBytes(StandardCharsets.UTF_8)).write(out);
		}

		<T> T received(Class<T> type) {
			// The same naming rule, run in reverse, gives the code to look for. For example,
			// QF5Bean gives "QF5".
			String code = type.getSimpleName().replace("Bean", "");
			// A one-element array lets the lambda hand the matched frame back out.
			BaseProtocol[] got = new BaseProtocol[1];
			waitFor("a " + code + " frame", () -> {
				for (BaseProtocol bp : frames) {
					if (bp.getCode().equals(code)) {
						got[0] = bp;
						// Taking the frame out means a later call for the same code waits for a
						// newer frame. The condition holds once remove reports true.
						return frames.remove(bp);
					}
				}
				return false;
			});
			// Decodes the UTF-8 body of the taken frame into the requested bean type.
			return GSON.fromJson(new String(got[0].getBody(), StandardCharsets.UTF_8), type);
		}
	}

	private static MainActivity signInAndOpenContacts() {
		// Both flags are saved before StartupActivity is built, so the start screen leads to
		// LoginActivity, which nextActivity then expects.
		MyDatabase2.getInst().saveWelFlag();
		MyDatabase2.getInst().saveLoginFlag("0");
		Robolectric.buildActivity(StartupActivity.class).setup();
		LoginActivity login = nextActivity(LoginActivity.class);
		// The login button is tapped only once the Sender's connect state reads 2.
		waitFor("the connection", () -> Sender.getInst().getConnectState() == 2);
		((EditText) login.findViewById(R.id.userLoginName)).setText("小明");
		((EditText) login.findViewById(R.id.userLoginPwd)).setText("123456");
		// Logs in as 小明, the user whose id the assertions below treat as "1".
		click(login, R.id.userLoginButton);
		// The fourth tab (index 3) is the chat tab. On it, the page tab labelled "好友" is found by
		// its text.
		MainActivity main = nextActivity(MainActivity.class);
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(3).performClick();
		View[] tab = new View[1];
		// The assignment inside the lambda both stores the view and tests it for non-null. The
		// search is retried until the view exists.
		waitFor("the chat tab", () -> (tab[0] = textView(main.getWindow().getDecorView(), "好友")) != null);
		tab[0].performClick();
		return main;
	}

	/** The view under root showing exactly that text. */
	private static View textView(View root, String text) {
		// A depth-first search: the root is tested before its children, and the first match in
		// child order wins. The text must be equal, not just contained.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = textView(((ViewGroup) root).getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	private static String text(View root, int id) {
		// The id must name a TextView inside root.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** What each row of the contact list shows: a letter, or a contact's name. */
	private static List<String> rows(ListView list) {
		// Each row is built with getView(i, null, list). It reflects the adapter's data, not what
		// is laid out on screen.
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// A row whose index header is visible contributes its letter, and any other row
			// contributes its contact name. So the result lists headers and names in adapter
			// order, for example "A", "阿花", "L", "老王".
			boolean letter = row.findViewById(R.id.common_layout_index).getVisibility() == View.VISIBLE;
			rows.add(text(row, letter ? R.id.main_contact_index_name : R.id.contact_name));
		}
		return rows;
	}

	/** Taps the row (or grid cell) whose view shows that text; returns the row. */
	private static View tapRow(AdapterView<?> list, String text) {
		// Builds each row fresh and picks the first whose view tree shows the exact text.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (textView(row, text) != null) {
				// Tries the row's own click first. If the row has no click listener, performClick
				// returns false and the tap is sent as an item click, with the position used as
				// the id.
				if (!row.performClick()) {
					list.performItemClick(row, i, i);
				}
				return row;
			}
		}
		// No row shows that text, so the test fails.
		throw new AssertionError("no row shows " + text);
	}

	@Test
	public void contactsByLetterAndFriendRequestsAgreedBothWays() throws Exception {
		// X is connected and logged in before the app signs in. The grid row is later found by X's
		// name.
		Peer x = new Peer("friends-x");
		MainActivity main = signInAndOpenContacts();
		ListView contacts = (ListView) main.findViewById(R.id.contact_listview);
		// Waits for the list to load, then checks the exact order, with letter headers before
		// their contacts.
		waitFor("the contacts", () -> rows(contacts).contains("老王"));
		assertEquals(Arrays.asList("A", "阿花", "L", "老王"), rows(contacts));
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.contact_gridview);
		// The people grid fills on its own and may be empty for a while after the contacts appear.
		waitFor("the people to meet", () -> grid.getAdapter().getCount() > 0);
		saveScreen(main, "friends_contacts");

		// X's page from the grid sends a request, which the stand-in keeps and hands to X
		tapRow(grid, x.name);
		PersonalInfoActivity page = nextActivity(PersonalInfoActivity.class);
		assertEquals(x.name, text(page.getWindow().getDecorView(), R.id.tv_username));
		click(page, R.id.ll_add_friend);
		FriendAddActivity add = nextActivity(FriendAddActivity.class);
		assertEquals("我是小明", text(add.getWindow().getDecorView(), R.id.et_infoverification));
		click(add, R.id.btn_actionbar_r3);
		waitFor("the request's echo", () -> "好友请求已发送...".equals(lastToast()));
		// The server keeps a pending request under "requesterId:targetId", here "1:" plus X's id.
		// The value is the verification text.
		assertEquals("我是小明", server.store.requests.get("1:" + x.id));
		QF5Bean request = x.received(QF5Bean.class);
		assertEquals("小明", request.getUser().getUserName());
		assertEquals("我是小明", request.getSendContent());
		// a second request to X is stopped while the first one is in the notices
		tapRow(grid, x.name);
		click(nextActivity(PersonalInfoActivity.class), R.id.ll_add_friend);
		FriendAddActivity again = nextActivity(FriendAddActivity.class);
		click(again, R.id.btn_actionbar_r3);
		assertEquals("好友请求已存在消息列表中", lastToast());
		assertFalse(again.isFinishing());

		// X agrees: both are friends and the contacts page shows X
		QF6Bean agree = new QF6Bean();
		// X agrees by sending QF6 with itself as userId and the app's user as toUserId. The app
		// must then list X.
		agree.setUserId(x.id);
		agree.setToUserId("1");
		x.send(agree);
		waitFor("X among the contacts", () -> rows(contacts).contains(x.name));
		assertEquals("好友添加成功", lastToast());
		assertEquals("小明", x.received(QF6Bean.class).getUser().getUserName());
		// The friendship is stored in both directions, and the pending request key is gone.
		assertTrue(server.store.friends.get("1").contains(x.id) && server.store.friends.get(x.id).contains("1"));
		assertFalse(server.store.requests.containsKey("1:" + x.id));

		// Y asks: the notice reaches the message page, and agreeing in the notices makes both friends
		Peer y = new Peer("friends-y");
		// Y asks directly with a QF5 frame. The app shows a toast and adds a notice row on the
		// message page.
		QF5Bean ask = new QF5Bean();
		ask.setUserId(y.id);
		ask.setToUserId("1");
		ask.setSendContent("我是" + y.name);
		y.send(ask);
		waitFor("the new notice", () -> "您有新的消息，请注意查收".equals(lastToast()));
		ListView messages = (ListView) main.findViewById(R.id.lv_chatroommsg);
		waitFor("the notice row", () -> messages.getAdapter().getCount() > 0);
		// Clicks the first message row whose item type is "HYTZ", as an item click on a freshly
		// built view.
		for (int i = 0; i < messages.getAdapter().getCount(); i++) {
			if ("HYTZ".equals(((MessageboxBean) messages.getAdapter().getItem(i)).getType())) {
				messages.performItemClick(messages.getAdapter().getView(i, null, messages), i, i);
				break;
			}
		}
		NotifyActivity notices = nextActivity(NotifyActivity.class);
		ListView noticeList = (ListView) notices.findViewById(R.id.lv_notify);
		saveScreen(notices, "friends_notices");
		View row = null;
		// Keeps the last notice row titled with Y's name. If there is none, row stays null and the
		// next assertion cannot pass.
		for (int i = 0; i < noticeList.getAdapter().getCount(); i++) {
			View r = noticeList.getAdapter().getView(i, null, noticeList);
			if (y.name.equals(text(r, R.id.tv_title2))) {
				row = r;
			}
		}
		assertEquals("我是" + y.name, text(row, R.id.emjtv_content2));
		assertEquals(View.VISIBLE, row.findViewById(R.id.btn_agree).getVisibility());
		row.findViewById(R.id.btn_agree).performClick();
		// Tapping agree answers Y with a QF6 frame that names the app's user.
		assertEquals("小明", y.received(QF6Bean.class).getUser().getUserName());
		waitFor("Y among the contacts", () -> rows(contacts).contains(y.name));
		assertTrue(server.store.friends.get(y.id).contains("1"));

		// a request that comes while the notices are open shows there
		Peer v = new Peer("friends-v");
		// V's request arrives while NotifyActivity is still open. The wait succeeds once that open
		// list's adapter has a row titled with V's name.
		QF5Bean more = new QF5Bean();
		more.setUserId(v.id);
		more.setToUserId("1");
		more.setSendContent("我是" + v.name);
		v.send(more);
		waitFor("V among the open notices", () -> {
			for (int i = 0; i < noticeList.getAdapter().getCount(); i++) {
				if (v.name.equals(text(noticeList.getAdapter().getView(i, null, noticeList), R.id.tv_title2))) {
					return true;
				}
			}
			return false;
		});
	}

	@Test
	public void remarkNameShowsInPlaceOfTheNameAndDeletingTakesTheFriendOff() throws Exception {
		// Z exists only in the server's store and never connects. W is a connected Peer so that it
		// can later send its own deletion.
		Store.Account z = server.store.newAccount("friends-z");
		z.user.setUserName("张三");
		server.store.befriend("1", z.user.getUserId());
		Peer w = new Peer("friends-w");
		server.store.befriend("1", w.id);
		MainActivity main = signInAndOpenContacts();
		ListView contacts = (ListView) main.findViewById(R.id.contact_listview);
		waitFor("the contacts", () -> rows(contacts).contains("张三") && rows(contacts).contains(w.name));
		// The row just before "张三" must be its letter header, "Z".
		assertEquals("Z", rows(contacts).get(rows(contacts).indexOf("张三") - 1));

		// the friend's info, its chat, and the chat's settings
		tapRow(contacts, "张三");
		FriendInfoActivity info = nextActivity(FriendInfoActivity.class);
		assertEquals("张三", text(info.getWindow().getDecorView(), R.id.tv_friendinfo_name));
		click(info, R.id.ll_sendmsg);
		ChatActivity chat = nextActivity(ChatActivity.class);
		click(chat, R.id.btn_actionbar_r2);
		FriendSettingAcivity settings = nextActivity(FriendSettingAcivity.class);
		click(settings, R.id.ll_et_remarks);
		UpdateTextActivity remark = nextActivity(UpdateTextActivity.class);
		EditText input = (EditText) remark.findViewById(R.id.et_text_input);
		// The remark editor starts with the friend's current name.
		assertEquals("张三", input.getText().toString());
		input.setText("阿三");
		click(remark, R.id.btn_actionbar_r3);
		waitFor("the remark name", () -> rows(contacts).contains("阿三"));
		assertEquals("修改成功...", lastToast());
		assertFalse(rows(contacts).contains("张三"));
		// Once the remark "阿三" replaces "张三", the first row is the "A" header.
		assertEquals("A", rows(contacts).get(0));
		// The remark is stored under "1:" plus the friend's id.
		assertEquals("阿三", server.store.remarks.get("1:" + z.user.getUserId()));

		// Delete is tapped on the settings screen that is still open. It removes the friendship in
		// both directions and finishes that screen.
		click(settings, R.id.friend_delete);
		waitFor("the deletion", () -> !rows(contacts).contains("阿三"));
		assertEquals("好友已删除", lastToast());
		assertTrue(settings.isFinishing());
		assertFalse(server.store.friends.get("1").contains(z.user.getUserId()));
		assertFalse(server.store.friends.get(z.user.getUserId()).contains("1"));

		// a friend who deletes the user goes off the list as well
		QF7Bean delete = new QF7Bean();
		// W removes the app's user with a QF7 frame. The app must drop W from its list, and the
		// server drops the link.
		delete.setUserId(w.id);
		delete.setToUserId("1");
		w.send(delete);
		waitFor("the other side's deletion", () -> !rows(contacts).contains(w.name));
		assertFalse(server.store.friends.get("1").contains(w.id));
	}

	/** Contact request rows: a refresh keeps them, and a row recycled after an agree offers agree again. */
	@Test
	public void requestRowsRefreshAndARecycledRowOffersAgreeAgain() {
		ArrayList<User> users = new ArrayList<User>();
		// Two users, each with a notify time, feed the adapter directly.
		for (String name : new String[] {"阿花", "小红"}) {
			User u = new User();
			u.setUserName(name);
			u.setContactNotifyTime("2015-06-01 08:00:00");
			users.add(u);
		}
		ListView parent = new ListView(RuntimeEnvironment.getApplication());
		UserAdapter adapter = new UserAdapter(parent.getContext(), users);
		// refreshAdapter is handed the same list, and the count must stay 2.
		adapter.refreshAdapter(users);
		assertEquals(2, adapter.getCount());
		View row = adapter.getView(0, null, parent);
		row.findViewById(R.id.btn_agree).setVisibility(View.GONE); // as the agree tap leaves it
		// The view left by row 0, with agree hidden, is handed back for row 1. It must show row
		// 1's name and make agree visible again.
		row = adapter.getView(1, row, parent);
		assertEquals("小红", text(row, R.id.tv_title2));
		assertEquals(View.VISIBLE, row.findViewById(R.id.btn_agree).getVisibility());
	}
}
