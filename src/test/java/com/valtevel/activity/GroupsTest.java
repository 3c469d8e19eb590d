/*
 * Drives the group features of the chat tab's groups page under Robolectric: an owner's flow, a
 * member's flow and a direct test of adapter row recycling. Other users are Phone objects, bare
 * sockets to the test server that log in by name or by device uuid. Each Phone's daemon thread
 * keeps every incoming frame, and next() waits for one of a given code and takes it. The row
 * helpers read rows as laid out on screen, offset by the first visible position. So tapRow scrolls
 * with setSelection, waits for the row to exist, taps it and then idles the main looper. A picture
 * is picked by writing a PNG where the app asked for one and returning RESULT_OK. It counts as
 * shown when drawing it yields its colour at the centre.
 */
package com.valtevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.valtevel.AppTestCase;
import com.valtevel.R;
import com.valtevel.adapter.ChatContactListViewAdapter;
import com.valtevel.adapter.GroupNotifyAdapter;
import com.valtevel.bean.ChatGroupBean;
import com.valtevel.bean.RegionBean;
import com.valtevel.bean.TagBean;
import com.valtevel.bean.User;
import com.valtevel.bean.GroupNoticeMsgBean;
import com.valtevel.bean.GroupUser;
import com.valtevel.bean.protocol.L01Bean;
import com.valtevel.bean.protocol.L02Bean;
import com.valtevel.bean.protocol.MG1Bean;
import com.valtevel.bean.protocol.MG2Bean;
import com.valtevel.bean.protocol.QG0Bean;
import com.valtevel.bean.protocol.QG3Bean;
import com.valtevel.bean.protocol.QG4Bean;
import com.valtevel.bean.protocol.QG6Bean;
import com.valtevel.bean.protocol.QG8Bean;
import com.valtevel.service.BusinessManager;
import com.valtevel.utils.MyDatabase2;

import in.srain.cube.communicate.BaseProtocol;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/** Job 14: groups, from the chat tab's groups page. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupsTest extends AppTestCase {
	/**
	 * Package-visible, so Phone encodes and decodes frame bodies with it.
	 */
	static final Gson GSON = new Gson();

	@Test
	public void ownerCreatesGroupAddsFriendsChatsRenamesAgreesToJoinAndDissolves() throws Exception {
		// 阿花 is connected on her own Phone before the app logs in, so her phone receives the group
		// frames that come later.
		Phone ahua = Phone.login("阿花", "654321");
		MainActivity main = loginAndOpenGroups("小明", "123456");
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.group_gridview);
		// Before anything is created, the grid shows a single group.
		waitFor("the group grid", () -> grid.getChildCount() == 1);
		assertEquals("东北老乡群", text(grid, 0, R.id.group_name));
		saveScreen(main, "groups-page");

		click(main, R.id.btn_actionbar_r3);
		CreateGroupActivity create = nextActivity(CreateGroupActivity.class);
		// Creating before a region is chosen is refused with a toast.
		click(create, R.id.ll_creategroup);
		assertEquals("请选择地区", lastToast());
		pickPicture(create, R.id.group_img, Color.RED);
		// A second pick is confirmed only once the shown picture turns blue. A stale red image
		// would fail the check.
		pickPicture(create, R.id.group_img, Color.BLUE); // another: the same file, its new picture shown
		click(create, R.id.ll_group_region);
		CitySelectActivity city = nextActivity(CitySelectActivity.class);
		pickCity(city, "成都市");
		// Waits until the create screen shows the city picked in CitySelectActivity.
		waitFor("the city", () -> "成都市".equals(((TextView) create.findViewById(R.id.tv_group_region)).getText().toString()));
		click(create, R.id.ll_group_tag);
		LabelSelectActivity labels = nextActivity(LabelSelectActivity.class);
		pickLabel(labels, "四川话");
		// The selection counts only after the label screen's confirm button is tapped.
		click(labels, R.id.btn_actionbar_r3);
		assertEquals("四川话", ((TextView) create.findViewById(R.id.tv_group_tag)).getText().toString());
		((EditText) create.findViewById(R.id.et_group_name)).setText("川味茶馆");
		saveScreen(create, "group-create");
		click(create, R.id.ll_creategroup);

		AdapterView<?> list = (AdapterView<?>) main.findViewById(R.id.group_my_listview);
		waitFor("my new group", () -> list.getChildCount() == 1);
		assertEquals("川味茶馆", text(list, 0, R.id.group_name));
		assertEquals("(1)", text(list, 0, R.id.group_count));
		// The newest group is the last one in the server's list.
		ChatGroupBean stored = server.store.groups.get(server.store.groups.size() - 1);
		assertEquals("川味茶馆", stored.getGroupName());
		assertEquals("510100", stored.getRegionId());
		assertEquals("四川话", stored.getTagList().get(0).getTagName());
		// The icon must be an uploaded file's URL on the server. The URL is the failure message.
		assertTrue(stored.getGroupIconUrl(), stored.getGroupIconUrl().startsWith(server.baseUrl() + "/files/"));
		saveScreen(main, "groups-mine");

		// its chat and settings: two friends added, who are told
		tapRow(list, 0);
		GroupChatActivity chat = nextActivity(GroupChatActivity.class);
		click(chat, R.id.btn_actionbar_r2);
		GroupSettingActivity setting = nextActivity(GroupSettingActivity.class);
		AdapterView<?> members = (AdapterView<?>) setting.findViewById(R.id.gv_group_user);
		// The member grid shows one tile per member plus two more. So the owner alone gives 3
		// tiles, with two friends added 5, and with the newcomer 6.
		waitFor("the members", () -> members.getChildCount() == 3);
		click(setting, R.id.btn_add_member);
		SelectContactActivity select = nextActivity(SelectContactActivity.class);
		// keys other than back, the volume among them, are left to the system
		assertFalse(select.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		pickContact(select, "阿花");
		pickContact(select, "老王");
		click(select, R.id.btn_actionbar_r3);
		waitFor("the new members", () -> members.getChildCount() == 5);
		assertEquals("阿花", text(members, 1, R.id.text_view));
		// Member ids in the order the server stored them: the owner, then the two added friends.
		assertEquals(Arrays.asList("1", "2", "3"), server.store.groupUsers.get(stored.getGroupId()));
		// An added member is told through a QG8 frame that carries the group.
		assertEquals("川味茶馆", ahua.next(QG8Bean.class).getGroup().getGroupName());
		saveScreen(setting, "group-setting");

		// a message to the group reaches the members that are connected
		((EditText) chat.findViewById(R.id.chat_msg_edit)).setText("大家好");
		click(chat, R.id.chat_sendbtn);
		assertEquals("大家好", ahua.next(MG1Bean.class).getMessageContent());
		// The newest entry in the server's group chat log is this MG1 text.
		assertEquals("大家好", ((MG1Bean) server.store.groupChats.get(server.store.groupChats.size() - 1)).getMessageContent());
		// External storage is mounted before the camera button is tapped. answerWithPicture then
		// expects an activity started for a result.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(chat, R.id.sendCamera_bt);
		answerWithPicture(chat, Color.RED);
		// A picture message reaches members as MG2 frames carrying the uploaded file's URL.
		assertTrue(ahua.next(MG2Bean.class).getMessageContent().startsWith(server.baseUrl() + "/files/"));

		// renamed (an empty name is refused) and a new picture
		EditText name = (EditText) setting.findViewById(R.id.et_group_name);
		// An empty name is refused locally with a toast.
		name.setText("");
		click(setting, R.id.btn_group_rename);
		assertEquals("群组名称未填写", lastToast());
		name.setText("川味茶楼");
		click(setting, R.id.btn_group_rename);
		waitFor("the rename", () -> "群名称修改成功".equals(lastToast()));
		assertEquals("川味茶楼", stored.getGroupName());
		// A rename reaches members as a QG6 frame carrying the new name.
		assertEquals("川味茶楼", ahua.next(QG6Bean.class).getGroupName());
		String icon = stored.getGroupIconUrl();
		pickPicture(setting, R.id.group_img, Color.GREEN);
		waitFor("the new picture", () -> "群头像修改成功".equals(lastToast()));
		// The new upload must replace the stored icon URL.
		assertTrue(!icon.equals(stored.getGroupIconUrl()));

		// someone asks to join; the owner agrees in the group notices and the member list grows
		Phone stranger = Phone.device("groups-test-uuid");
		QG3Bean ask = new QG3Bean();
		ask.setUserId(stranger.userId);
		ask.setGroupId(stored.getGroupId());
		stranger.send(ask);
		// The join request (QG3) is answered to the asker with code "1".
		assertEquals("1", stranger.next(QG3Bean.class).getCode());
		AdapterView<?> box = (AdapterView<?>) main.findViewById(R.id.lv_chatroommsg);
		int[] row = { -1 };
		// shown() must find exactly one on-screen row whose content ends with the join text. The
		// index is kept in the array.
		waitFor("the group notice", () -> (row[0] = shown(box, R.id.emjtv_content, t -> t.endsWith("申请入群"))) >= 0);
		// The "群通知" title must be on that same row, so group notices share one row.
		assertEquals("the group notices share one row", row[0], shown(box, R.id.tv_title, "群通知"::equals));
		tapRow(box, row[0]);
		GroupNotifyActivity notices = nextActivity(GroupNotifyActivity.class);
		AdapterView<?> lv = (AdapterView<?>) notices.findViewById(R.id.lv_notify);
		// The notice still waiting for an answer has state "0".
		int asked = position(lv.getAdapter(), o -> "0".equals(((GroupNoticeMsgBean) o).getNoticeState()));
		assertTrue(text(lv, asked, R.id.emjtv_content2).endsWith("申请加入川味茶楼"));
		saveScreen(notices, "group-notices");
		row(lv, asked).findViewById(R.id.btn_agree).performClick();
		assertEquals("川味茶楼", stranger.next(QG4Bean.class).getGroup().getGroupName());
		// After agreeing, the group has four members, and the newcomer gets a QG4 frame.
		assertEquals(4, server.store.groupUsers.get(stored.getGroupId()).size());
		// Settings are reopened from the chat so that the member grid loads anew.
		click(chat, R.id.btn_actionbar_r2);
		GroupSettingActivity setting2 = nextActivity(GroupSettingActivity.class);
		AdapterView<?> members2 = (AdapterView<?>) setting2.findViewById(R.id.gv_group_user);
		waitFor("the grown member list", () -> members2.getChildCount() == 6);
		saveScreen(setting2, "group-setting-grown");

		// the owner removes the newcomer: the delete tile, then the member
		tap(members2, 5);
		tap(members2, position(members2.getAdapter(), o -> stranger.userId.equals(((GroupUser) o).getUserId())));
		// The removed member gets a QG8 frame with flag "0".
		assertEquals("0", stranger.next(QG8Bean.class).getFlag());
		waitFor("the shrunk member list", () -> members2.getChildCount() == 5);

		// a member quits; the owner dissolves the group
		QG0Bean quit = new QG0Bean();
		// 阿花, user "2", quits by her own QG0 frame. Its reply is awaited before the store is
		// checked.
		quit.setUserId("2");
		quit.setGroupId(stored.getGroupId());
		ahua.send(quit);
		ahua.next(QG0Bean.class);
		assertEquals(Arrays.asList("1", "3"), server.store.groupUsers.get(stored.getGroupId()));
		click(setting2, R.id.btn_dissolve_group);
		waitFor("the dissolving", () -> "群:川味茶楼已解散".equals(lastToast()));
		waitFor("my groups emptied", () -> list.getChildCount() == 0);
		// After dissolving, the server no longer finds the group by its id.
		assertTrue(server.store.group(stored.getGroupId()) == null);
	}

	@Test
	public void memberJoinsFromTheGridHearsTheGroupQuitsAndCannotAskTwice() throws Exception {
		// 老王 owns the grid's group, so his phone receives the join request and can agree.
		Phone laowang = Phone.login("老王", "111111");
		MainActivity main = loginAndOpenGroups("小明", "123456");
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.group_gridview);
		AdapterView<?> list = (AdapterView<?>) main.findViewById(R.id.group_my_listview);
		waitFor("the group grid", () -> grid.getChildCount() == 1);
		tapRow(grid, 0);
		GroupInfoActivity info = nextActivity(GroupInfoActivity.class);
		assertEquals("东北老乡群", ((TextView) info.findViewById(R.id.tv_group_name2)).getText().toString());
		assertEquals("哈尔滨市", ((TextView) info.findViewById(R.id.tv_group_region2)).getText().toString());
		assertEquals("东北话", ((TextView) info.findViewById(R.id.tv_group_tag2)).getText().toString().trim());
		saveScreen(info, "group-info");
		click(info, R.id.ll_addgroup);
		waitFor("the request sent", () -> "请求已发送，等待群主验证".equals(lastToast()));
		// A join request is kept as "userId:groupId", here user 1 asking for group 1.
		assertTrue(server.store.groupAsks.contains("1:1"));

		// the owner (another phone) agrees
		QG3Bean asked = laowang.next(QG3Bean.class);
		assertEquals("小明", asked.getUser().getUserName());
		QG4Bean agree = new QG4Bean();
		// The owner agrees with QG4 naming the asker and the group. The app then lists the group
		// with two members.
		agree.setUserId("1");
		agree.setGroupId("1");
		laowang.send(agree);
		waitFor("the joining", () -> "您已成功加入群东北老乡群".equals(lastToast()));
		waitFor("the group in my list", () -> list.getChildCount() == 1);
		assertEquals("(2)", text(list, 0, R.id.group_count));

		// the owner's message shows in the group chat
		tapRow(list, 0);
		GroupChatActivity chat = nextActivity(GroupChatActivity.class);
		MG1Bean hello = new MG1Bean();
		// The message is sent from 老王's phone with userId "3". The test then waits until any
		// TextView in the chat shows it.
		hello.setUserId("3");
		hello.setGroupId("1");
		hello.setMessageContent("欢迎小明");
		laowang.send(hello);
		waitFor("the message", () -> find(chat.getWindow().getDecorView(), v -> v instanceof TextView && "欢迎小明".equals(((TextView) v).getText().toString())) != null);
		saveScreen(chat, "group-chat");

		// a member's settings: no rename or dissolve; quitting
		click(chat, R.id.btn_actionbar_r2);
		GroupSettingActivity setting = nextActivity(GroupSettingActivity.class);
		// A member's settings hide the dissolve button.
		assertEquals(View.GONE, setting.findViewById(R.id.btn_dissolve_group).getVisibility());
		click(setting, R.id.btn_quit_group);
		waitFor("the quitting", () -> "退群成功".equals(lastToast()));
		waitFor("my groups emptied", () -> list.getChildCount() == 0);
		// After quitting, only user "3" is left in group "1".
		assertEquals(Arrays.asList("3"), server.store.groupUsers.get("1"));

		// asking again is refused by the app's own check
		tapRow(grid, 0);
		GroupInfoActivity again = nextActivity(GroupInfoActivity.class);
		click(again, R.id.ll_addgroup);
		assertEquals("加群请求已存在消息列表中", lastToast());
		// The refusal happens in the app, so no new request reaches the server's asks.
		assertTrue(!server.store.groupAsks.contains("1:1"));
	}

	/** Logs in as the app does (the login screen after the start) and opens the chat tab's groups page. */
	private MainActivity loginAndOpenGroups(String name, String password) {
		// Both flags are saved before StartupActivity is built, so the start screen leads to
		// LoginActivity.
		MyDatabase2.getInst().saveWelFlag();
		MyDatabase2.getInst().saveLoginFlag("0");
		Robolectric.buildActivity(StartupActivity.class).setup();
		LoginActivity login = nextActivity(LoginActivity.class);
		// The login button is tapped only once BusinessManager's connect state reads 2.
		waitFor("the connection", () -> BusinessManager.getInst().getConnectState() == 2);
		((EditText) login.findViewById(R.id.userLoginName)).setText(name);
		((EditText) login.findViewById(R.id.userLoginPwd)).setText(password);
		click(login, R.id.userLoginButton);
		MainActivity main = nextActivity(MainActivity.class);
		((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		find(main.getWindow().getDecorView(), v -> v instanceof TextView && "群组".equals(((TextView) v).getText().toString())).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Taps the picture, picks the album in the popup and plays the gallery; the picture is shown. */
	private static void pickPicture(Activity activity, int id, int colour) throws IOException {
		click(activity, id);
		// The album button is inside the latest popup the application showed.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.btn_album).performClick();
		answerWithPicture(activity, colour);
		waitFor("the picture shown", () -> {
			Drawable shown = ((ImageView) activity.findViewById(id)).getDrawable();
			// Until the image loader sets its rounded drawable, any other drawable counts as not
			// shown yet.
			if (!(shown instanceof RoundedBitmapDisplayer.RoundedDrawable)) {
				return false;
			}
			// Draws the drawable into a 20x20 bitmap and compares the centre pixel at (10, 10)
			// with the expected colour.
			Bitmap drawn = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
			shown.setBounds(0, 0, 20, 20);
			shown.draw(new Canvas(drawn));
			return drawn.getPixel(10, 10) == colour;
		});
	}

	/** Plays the camera or gallery the activity started: writes a picture where it asked and answers OK. */
	private static void answerWithPicture(Activity activity, int colour) throws IOException {
		// The activity's next startActivityForResult. Its EXTRA_OUTPUT Uri names the file the app
		// will read back.
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		File file = new File(((Uri) pick.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// Creates the parent folders so the output stream can be opened.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// An 8x8 bitmap filled with the colour, written as PNG at quality 100.
			Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
			picture.eraseColor(colour);
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Sends RESULT_OK with null data, so the app relies on the file at its own output path.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, null);
	}

	private static void pickCity(CitySelectActivity city, String name) {
		AdapterView<?> lv = (AdapterView<?>) city.findViewById(R.id.city_query_listViewEx);
		int[] at = { -1 };
		// Waits until the adapter holds a RegionBean with that name and keeps its position.
		waitFor("the city list", () -> (at[0] = position(lv.getAdapter(), o -> name.equals(((RegionBean) o).getRegionName()))) >= 0);
		tapRow(lv, at[0]);
	}

	private static void pickLabel(LabelSelectActivity labels, String name) {
		Predicate<Object> tag = o -> name.equals(((TagBean) o).getTagName());
		AdapterView<?>[] grid = { null };
		// Searches the whole window for the my_gridview whose adapter holds the tag, because the
		// screen may have several such grids. It then taps that position.
		waitFor("the labels", () -> (grid[0] = (AdapterView<?>) find(labels.getWindow().getDecorView(),
				v -> v.getId() == R.id.my_gridview && position(((AdapterView<?>) v).getAdapter(), tag) >= 0)) != null);
		tapRow(grid[0], position(grid[0].getAdapter(), tag));
	}

	/** Taps a tile of the member grid (its picture). */
	private static void tap(AdapterView<?> grid, int position) {
		// The tap goes to the tile's image view rather than the item click. Posted work is then
		// run.
		row(grid, position).findViewById(R.id.image_view).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a row as the user does: scrolled into view, then the row on the screen. */
	private static void tapRow(AdapterView<?> list, int position) {
		// setSelection scrolls the position into view, but its row exists only after layout, so
		// the test waits for it.
		list.setSelection(position);
		waitFor("row " + position + " on the screen", () -> row(list, position) != null);
		// The item id comes from the adapter, and the looper is idled so the click's work runs.
		list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The position of the only row on the screen whose view with that id shows such a text; -1 for none, -2 for more. */
	private static int shown(AdapterView<?> list, int id, Predicate<String> which) {
		// found takes the absolute position of the first match, and -2 on any further match. For
		// example, a first visible position of 3 and a match at child 2 give 5.
		int found = -1;
		for (int i = 0; i < list.getChildCount(); i++) {
			if (which.test(((TextView) list.getChildAt(i).findViewById(id)).getText().toString())) {
				found = found == -1 ? list.getFirstVisiblePosition() + i : -2;
			}
		}
		return found;
	}

	/** The row on the screen at that position (null when it is not shown). */
	private static View row(AdapterView<?> list, int position) {
		// Converts the adapter position to a child index. A row above or below the laid-out
		// children gives null.
		int i = position - list.getFirstVisiblePosition();
		return i >= 0 && i < list.getChildCount() ? list.getChildAt(i) : null;
	}

	private static void pickContact(SelectContactActivity select, String name) {
		AdapterView<?> lv = (AdapterView<?>) select.findViewById(R.id.lv_select_contact);
		int[] at = { -1 };
		// Only items whose type is 0 and whose name matches are picked.
		waitFor("the contacts", () -> (at[0] = position(lv.getAdapter(), o -> ((User) o).getType() == 0 && name.equals(((User) o).getUserName()))) >= 0);
		tapRow(lv, at[0]);
	}

	private static int position(Adapter adapter, Predicate<Object> which) {
		// A null adapter or no match gives -1.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (which.test(adapter.getItem(i))) {
				return i;
			}
		}
		return -1;
	}

	/** The text a row on the screen shows in the view with that id. */
	private static String text(AdapterView<?> list, int position, int id) {
		// The row must be on screen, or row() returns null.
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}

	private static View find(View root, Predicate<View> which) {
		// A depth-first search: the root is tested before its children, and the first match wins.
		if (which.test(root)) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), which);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/** Another user's phone: a bare connection to the stand-in that keeps every frame it gets. */
	static class Phone {
		final DataOutputStream out;
		/**
		 * A copy-on-write list, because the reader thread adds frames while next() iterates on the
		 * test thread.
		 */
		final List<BaseProtocol> got = new CopyOnWriteArrayList<>();
		/**
		 * Set by device() or login() from the reply. It is still null while that first next()
		 * waits, so the wait message names a null user.
		 */
		String userId;

		Phone() throws IOException {
			Socket socket = new Socket("127.0.0.1", server.getTcpPort());
			out = new DataOutputStream(socket.getOutputStream());
			// The buffered stream only cuts socket reads. Frames are still parsed one by one by
			// BaseProtocol.read.
			DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			Thread t = new Thread(() -> {
				try {
					while (true) {
						// Reads until an IOException, such as the socket closing, ends the thread.
						got.add(BaseProtocol.read(in));
					}
				} catch (IOException e) {
					// closed
				}
			});
			// A daemon thread, so the endless reader does not keep the JVM alive.
			t.setDaemon(true);
			t.start();
		}

		/** A device login (L01) of a phone the stand-in has not seen: a new user. */
		static Phone device(String uuid) throws IOException {
			Phone p = new Phone();
			L01Bean l01 = new L01Bean();
			l01.setUserUuid(uuid);
			p.send(l01);
			// The numeric user id from the L01 reply becomes a String by concatenating it with "".
			p.userId = p.next(L01Bean.class).getUserId() + "";
			return p;
		}

		static Phone login(String name, String password) throws IOException {
			Phone p = new Phone();
			L02Bean l02 = new L02Bean();
			l02.setUserLoginName(name);
			l02.setUserPassword(password);
			p.send(l02);
			// The L02 reply carries a User, and its id is already a String.
			p.userId = p.next(L02Bean.class).getUser().getUserId();
			return p;
		}

		void send(Object bean) throws IOException {
			// The frame code is the simple class name without "Bean", for example QG3Bean becomes
			// "QG3". The body is the bean's JSON in UTF-8.
			new BaseProtocol(bean.getClass().getSimpleName().replace("Bean", ""), GSON.toJson(bean).getBytes(StandardCharsets.UTF_8)).write(out);
		}

		/** Waits for the next frame of the bean's code and takes it. */
		<T> T next(Class<T> type) {
			String code = type.getSimpleName().replace("Bean", "");
			BaseProtocol[] f = new BaseProtocol[1];
			waitFor(code + " on the phone of user " + userId, () -> {
				// Finds the earliest kept frame with the code. It is removed only after the wait
				// succeeds, so a later call for that code waits for the next one.
				for (BaseProtocol p : got) {
					if (p.getCode().equals(code)) {
						f[0] = p;
						return true;
					}
				}
				return false;
			});
			got.remove(f[0]);
			return GSON.fromJson(new String(f[0].getBody(), StandardCharsets.UTF_8), type);
		}
	}

	/** Group notices and contacts to pick, each on a row recycled from another one. */
	@Test
	public void recycledNoticeAndContactRowsShowTheirOwnItem() {
		List<GroupNoticeMsgBean> notices = new ArrayList<GroupNoticeMsgBean>();
		// Three notices, with states "2", "1" and "0". The first has an empty user name.
		for (String[] n : new String[][] { {"2", "老乡会", ""}, {"1", "老乡会", "阿花"}, {"0", "吃货群", "小红"} }) {
			GroupNoticeMsgBean notice = new GroupNoticeMsgBean();
			notice.setNoticeState(n[0]);
			notice.setGroupName(n[1]);
			notice.setNoticeTime("2015-06-01 08:00:00");
			notice.setUser(new User());
			notice.getUser().setUserName(n[2]);
			notices.add(notice);
		}
		ListView parent = new ListView(RuntimeEnvironment.getApplication());
		GroupNotifyAdapter adapter = new GroupNotifyAdapter(parent.getContext(), notices);
		// The view built for notice 0 is reused for notice 1. It must show notice 1's user and
		// join text.
		View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
		assertEquals("阿花", ((TextView) row.findViewById(R.id.tv_title2)).getText().toString());
		assertEquals("阿花申请加入老乡会", ((TextView) row.findViewById(R.id.emjtv_content2)).getText().toString());
		row = adapter.getView(2, row, parent);
		// Reused again for the state "0" notice, the row must show agree and hide the "already"
		// label.
		assertEquals(View.VISIBLE, row.findViewById(R.id.btn_agree).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.tv_already).getVisibility());

		List<User> contacts = new ArrayList<User>();
		// The first contact's picture points at a server file, and the second has no URL.
		for (String url : new String[] {server.baseUrl() + "/files/red.png", null}) {
			User u = new User();
			u.setUserImageUrl(url);
			u.setContactUserNickname("阿花");
			contacts.add(u);
		}
		ChatContactListViewAdapter picks = new ChatContactListViewAdapter(parent.getContext(), contacts);
		View first = picks.getView(0, null, parent);
		ImageView icon = (ImageView) first.findViewById(R.id.usericon);
		// The picture loads asynchronously, so the test waits for the rounded drawable before
		// reusing the row.
		waitFor("the first contact's picture", () -> icon.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
		picks.getView(1, first, parent);
		// After reuse for the contact without a URL, the icon must show the placeholder, not the
		// first contact's picture.
		assertEquals(R.drawable.placeholder_image, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}
}
