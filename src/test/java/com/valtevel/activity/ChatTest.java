package com.valtevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valtevel.AppTestCase;
import com.valtevel.R;
import com.valtevel.adapter.ChatGroupMsgViewListAdapter;
import com.valtevel.adapter.ChatMsgViewListAdapter;
import com.valtevel.bean.ChatMessage;
import com.valtevel.bean.User;
import com.valtevel.bean.protocol.L02Bean;
import com.valtevel.bean.protocol.MF1Bean;
import com.valtevel.bean.protocol.MF2Bean;
import com.valtevel.bean.protocol.MF3Bean;
import com.valtevel.bean.protocol.PM0Bean;
import com.valtevel.utils.MyDatabase2;

import in.srain.cube.audio.AudioPlayWrapper;
import in.srain.cube.communicate.BaseProtocol;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Job 12: the message box and one-to-one chat (text with emoji, pictures, voice), the friend on a second connection. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTest extends AppTestCase {
	private static final Gson GSON = new Gson();

	/** The friend on a second connection, speaking the frame protocol; what the server sends it is kept in got. */
	static class Friend {
		String userId;
		final Socket socket;
		final DataOutputStream out;
		final List<BaseProtocol> got = new CopyOnWriteArrayList<BaseProtocol>();

		Friend(String name, String password) throws IOException {
			socket = new Socket("127.0.0.1", server.getTcpPort());
			out = new DataOutputStream(socket.getOutputStream());
			final DataInputStream in = new DataInputStream(socket.getInputStream());
			Thread reader = new Thread(() -> {
				try {
					while (true) {
						got.add(BaseProtocol.read(in));
					}
				} catch (IOException e) {
					// closed
				}
			});
			reader.setDaemon(true);
			reader.start();
			L02Bean l02 = new L02Bean();
			l02.setUserLoginName(name);
			l02.setUserPassword(password);
			send(l02);
			waitFor("the friend's login", () -> !got.isEmpty());
			userId = this.<L02Bean>received("L02").get(0).getUser().getUserId();
		}

		void send(Object bean) throws IOException {
			new BaseProtocol(bean.getClass().getSimpleName().replace("Bean", ""),
					GSON.toJson(bean).getBytes(StandardCharsets.UTF_8)).write(out);
		}

		/** What came with that code, less the friend's own messages coming back. */
		<T> List<T> received(String code) {
			List<T> list = new ArrayList<T>();
			for (BaseProtocol bp : got) {
				if (!bp.getCode().equals(code)) {
					continue;
				}
				JsonObject json = JsonParser.parseString(new String(bp.getBody(), StandardCharsets.UTF_8)).getAsJsonObject();
				if (!(code.startsWith("MF") && json.get("userId").getAsString().equals(userId))) {
					try {
						@SuppressWarnings("unchecked")
						T bean = (T) GSON.fromJson(json, Class.forName("com.valtevel.bean.protocol." + code + "Bean"));
						list.add(bean);
					} catch (ClassNotFoundException e) {
						throw new AssertionError(e);
					}
				}
			}
			return list;
		}
	}

	/** The phone's picture album: one picture, in the shape TestPicActivity queries. */
	public static class Album extends ContentProvider {
		static File picture;

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { "1", picture.getPath() });
			return c;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The microphone: a tone, delivered in real time (one 60 ms frame per read). */
	private static final ShadowAudioRecord.AudioRecordSource MIC = new ShadowAudioRecord.AudioRecordSource() {
		public int readInShortArray(short[] buf, int offset, int size, boolean blocking) {
			try {
				Thread.sleep(60);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			for (int i = 0; i < size; i++) {
				buf[offset + i] = (short) (8000 * Math.sin(i * 0.3));
			}
			return size;
		}
	};

	private Friend friend;

	@After
	public void closeFriend() throws IOException {
		if (friend != null) {
			friend.socket.close();
		}
		ShadowAudioRecord.clearSource();
	}

	/** Opens the chat tab of the main screen; returns the message box's list. */
	private static ListView messageBox(MainActivity main) {
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(3).performClick();
		waitFor("the message box", () -> main.findViewById(R.id.lv_chatroommsg) != null);
		return (ListView) main.findViewById(R.id.lv_chatroommsg);
	}

	private static MF1Bean text(int from, int to, String text) {
		MF1Bean mf1 = new MF1Bean();
		mf1.setUserId(from);
		mf1.setToUserId(to);
		mf1.setMessageContent(text);
		return mf1;
	}

	/** The message box row of the first entry: its content and its badge (null when hidden). */
	private static String[] boxRow(ListView box) {
		View row = box.getAdapter().getView(0, null, box);
		View badge = ((ViewGroup) row.findViewById(R.id.ll_icon_layout).getParent()).getChildAt(1);
		return new String[] { ((TextView) row.findViewById(R.id.emjtv_content)).getText().toString(),
				badge.getVisibility() == View.VISIBLE ? ((TextView) badge).getText().toString() : null };
	}

	/** What each row of the chat shows: its text, "[picture]", its voice length or its system line. */
	private static List<String> chatRows(ChatActivity chat) {
		ListView lv = ((PullToRefreshListView) chat.findViewById(R.id.chat_text_listview)).getRefreshableView();
		ListAdapter adapter = lv.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItemViewType(i) < 0 || !(adapter.getItem(i) instanceof ChatMessage)) {
				continue;
			}
			View row = adapter.getView(i, null, lv);
			TextView text = (TextView) row.findViewById(R.id.chat_content);
			TextView voice = (TextView) row.findViewById(R.id.voice_time);
			TextView sys = (TextView) row.findViewById(R.id.tv_chat_sys);
			rows.add(text != null ? text.getText().toString() : voice != null ? voice.getText().toString()
					: sys != null ? sys.getText().toString() : row.findViewById(R.id.chat_camera_iv) != null ? "[picture]" : "?");
		}
		return rows;
	}

	private static File picture(File f, int color) throws IOException {
		Bitmap bm = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bm.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(f)) {
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	/** The emoji panel's page that is showing. */
	private static GridView emojiGrid(View v) {
		if (v instanceof GridView && v.isShown() && ((GridView) v).getCount() > 0) {
			return (GridView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			GridView g = emojiGrid(((ViewGroup) v).getChildAt(i));
			if (g != null) {
				return g;
			}
		}
		return null;
	}

	private static long down;

	private static void touch(View v, int action, float y) {
		if (action == MotionEvent.ACTION_DOWN) {
			down = SystemClock.uptimeMillis();
		}
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 10, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void friendsChatWithTextEmojiPicturesAndVoiceFromTheMessageBox() throws Exception {
		int kept = server.store.chats.size();
		MainActivity main = LoginTest.signedIn("小明", "123456");
		friend = new Friend("阿花", "654321");
		// before the chat tab is ever opened
		friend.send(text(2, 1, "在吗"));
		waitFor("the message kept for the box", () -> MyDatabase2.getInst().getMessageBoxCount("1", "C", "2") == 1);
		ListView box = messageBox(main);
		waitFor("the friend's message in the message box", () -> box.getAdapter().getCount() == 1);
		assertEquals("在吗", boxRow(box)[0]);
		assertEquals("阿花", ((TextView) box.getAdapter().getView(0, null, box).findViewById(R.id.tv_title)).getText().toString());
		assertEquals("1", boxRow(box)[1]);
		saveScreen((Activity) box.getContext(), "chat_box");

		box.performItemClick(box.getAdapter().getView(0, null, box), 0, 0);
		ChatActivity chat = nextActivity(ChatActivity.class);
		assertNull("the badge goes when the chat opens", boxRow(box)[1]);
		assertEquals(List.of("在吗"), chatRows(chat));

		// text with an emoji from the emoji panel
		click(chat, R.id.chat_ico_btn);
		waitFor("the emoji panel", () -> chat.findViewById(R.id.emojicons).isShown());
		GridView emojis = emojiGrid(chat.findViewById(R.id.emojicons));
		emojis.performItemClick(emojis.getAdapter().getView(0, null, emojis), 0, 0);
		EditText edit = (EditText) chat.findViewById(R.id.chat_msg_edit);
		edit.append("好的");
		String sent = edit.getText().toString();
		assertTrue(sent, sent.length() > 2 && sent.endsWith("好的"));
		click(chat, R.id.chat_sendbtn);
		waitFor("the text at the friend", () -> friend.<MF1Bean>received("MF1").size() == 1);
		assertEquals(sent, friend.<MF1Bean>received("MF1").get(0).getMessageContent());
		assertEquals("", edit.getText().toString());

		// a picture from the album
		Album.picture = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png"), Color.RED);
		Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
		click(chat, R.id.chat_morebtn);
		click(chat, R.id.chat_btn_photos);
		TestPicActivity album = nextActivity(TestPicActivity.class);
		GridView grid = (GridView) album.findViewById(R.id.gv_pic);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		assertTrue(album.isFinishing());
		waitFor("the picture at the friend", () -> friend.<MF2Bean>received("MF2").size() == 1);
		String url = friend.<MF2Bean>received("MF2").get(0).getMessageContent();
		assertTrue(url, url.startsWith(server.baseUrl() + "/files/"));

		// a picture from the camera, with a memory card in the phone
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(chat, R.id.sendCamera_bt);
		Intent camera;
		do {
			camera = shadowOf(chat).getNextStartedActivityForResult().intent;
		} while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction()));
		Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		picture(new File(shot.getPath()), Color.BLUE);
		shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
		waitFor("the photo at the friend", () -> friend.<MF2Bean>received("MF2").size() == 2);

		// a voice message, holding the talk button for 1.5 s
		ShadowAudioRecord.setSource(MIC);
		click(chat, R.id.chat_switchvoice_btn);
		View talk = chat.findViewById(R.id.chat_sendvoice_btn);
		touch(talk, MotionEvent.ACTION_DOWN, 10);
		long end = System.currentTimeMillis() + 1500;
		waitFor("the recording", () -> System.currentTimeMillis() > end);
		touch(talk, MotionEvent.ACTION_UP, 10);
		waitFor("the voice at the friend", () -> friend.<MF3Bean>received("MF3").size() == 1);
		MF3Bean voice = friend.<MF3Bean>received("MF3").get(0);
		assertTrue("held 1.5 s, whole seconds rounded up: " + voice.getAudioLength(), voice.getAudioLength() >= 2);
		assertTrue(voice.getMessageContent(), voice.getMessageContent().startsWith(server.baseUrl() + "/files/"));

		// the friend answers
		friend.send(text(2, 1, "收到"));
		waitFor("the answer in the chat", () -> chatRows(chat).size() == 6);
		assertEquals(List.of("在吗", sent, "[picture]", "[picture]", voice.getAudioLength() + "\"", "收到"), chatRows(chat));
		saveScreen(chat, "chat_1");
		assertEquals(List.of("MF1", "MF1", "MF2", "MF2", "MF3", "MF1"), keptSince(kept));

		// a picture opens full screen, from the stand-in's big copy
		ListView lv = ((PullToRefreshListView) chat.findViewById(R.id.chat_text_listview)).getRefreshableView();
		lv.getAdapter().getView(lv.getHeaderViewsCount() + 2, null, lv).findViewById(R.id.chat_camera_iv).performClick();
		LookImgActivity look = nextActivity(LookImgActivity.class);
		ImageView big = (ImageView) look.findViewById(R.id.iv_look);
		waitFor("the big picture", () -> big.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) big.getDrawable()).getBitmap().getWidth() == 40);
		assertEquals(Color.RED, ((BitmapDrawable) big.getDrawable()).getBitmap().getPixel(5, 5));

		// the voice tapped in the chat plays to its end, then the player rests until the next one
		Object player = ReflectionHelpers.getField(AudioPlayWrapper.getInst(), "thread");
		Object before = ReflectionHelpers.getField(player, "buf");
		lv.getAdapter().getView(lv.getHeaderViewsCount() + 4, null, lv).findViewById(R.id.chat_content_layout).performClick();
		waitFor("the voice played to its end", () -> {
			ByteBuffer buf = ReflectionHelpers.getField(player, "buf");
			return buf != null && buf != before && !buf.hasRemaining();
		});
		waitFor("the player at rest", () -> (int) ReflectionHelpers.getField(player, "state") == 0);
	}

	@Test
	public void emptyTextCancelledVoiceNoCardAndAnExFriendAreRefused() throws Exception {
		int kept = server.store.chats.size();
		ListView box = messageBox(LoginTest.signedIn("小明", "123456"));
		// from the contacts: the friend's page, then its send button
		MainActivity main = (MainActivity) box.getContext();
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
		ListView contacts = (ListView) main.findViewById(R.id.contact_listview);
		waitFor("老王 in the contacts", () -> position(contacts, "3") >= 0);
		int at = position(contacts, "3");
		contacts.performItemClick(contacts.getAdapter().getView(at, null, contacts), at, 0);
		FriendInfoActivity info = nextActivity(FriendInfoActivity.class);
		click(info, R.id.ll_sendmsg);
		ChatActivity chat = nextActivity(ChatActivity.class);

		// an empty text: no send button, and Enter sends nothing
		EditText edit = (EditText) chat.findViewById(R.id.chat_msg_edit);
		assertFalse(chat.findViewById(R.id.chat_sendbtn).isShown());
		assertTrue(chat.findViewById(R.id.chat_morebtn).isShown());
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));

		// a voice dragged upwards before release is cancelled
		ShadowAudioRecord.setSource(MIC);
		click(chat, R.id.chat_switchvoice_btn);
		View talk = chat.findViewById(R.id.chat_sendvoice_btn);
		touch(talk, MotionEvent.ACTION_DOWN, 500);
		touch(talk, MotionEvent.ACTION_MOVE, 50);
		assertEquals("松开手指，取消发送", ((TextView) talk).getText().toString());
		long end = System.currentTimeMillis() + 1500;
		waitFor("the recording", () -> System.currentTimeMillis() > end);
		touch(talk, MotionEvent.ACTION_UP, 50);
		// a press the system takes away (a parent takes the touch) ends the recording and sends nothing
		long done = System.currentTimeMillis() + 1000;
		waitFor("the cancelled voice finished", () -> System.currentTimeMillis() > done);
		touch(talk, MotionEvent.ACTION_DOWN, 10);
		long held = System.currentTimeMillis() + 1500;
		waitFor("the recording", () -> System.currentTimeMillis() > held);
		touch(talk, MotionEvent.ACTION_CANCEL, 10);
		assertEquals("按住说话", ((TextView) talk).getText().toString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// no memory card: no camera
		click(chat, R.id.chat_morebtn);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		click(chat, R.id.sendCamera_bt);
		assertEquals("没有储存卡", lastToast());

		// 老王 has dropped 小明 meanwhile: the text is refused with a system line
		server.store.friends.get("3").remove("1");
		server.store.friends.get("1").remove("3");
		click(chat, R.id.chat_switchkeyboard_btn);
		edit.setText("还在吗");
		click(chat, R.id.chat_sendbtn);
		waitFor("the system line", () -> chatRows(chat).size() == 2);
		assertEquals(List.of("还在吗", "对方还不是你的好友，消息未送达"), chatRows(chat));
		assertEquals("no voice, only the system line was kept", List.of("PM0"), keptSince(kept));
		assertEquals("3", ((PM0Bean) server.store.chats.get(kept)).getToUserId());

		// another chat opened meanwhile leaves this one's input its own
		click(info, R.id.ll_sendmsg);
		nextActivity(ChatActivity.class);
		edit.setText("再问一次");
		click(chat, R.id.chat_sendbtn);
		assertEquals("再问一次", chatRows(chat).get(2));
	}

	/** The codes of the chat messages that the stand-in kept since the first kept ones. */
	private static List<String> keptSince(int kept) {
		List<String> codes = new ArrayList<String>();
		for (Object o : server.store.chats.subList(kept, server.store.chats.size())) {
			codes.add(o.getClass().getSimpleName().replace("Bean", ""));
		}
		return codes;
	}

	/** Where the contact with that userId is in the list, or -1. */
	private static int position(ListView list, String userId) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof User && userId.equals(((User) item).getUserId()) && ((User) item).getType() == 0) {
				return i;
			}
		}
		return -1;
	}

	/** Rows of every kind, in the one-to-one and the group chat lists, on new and recycled views. */
	@Test
	public void everyKindOfChatRowIsBuiltAndARecycledVoiceRowShowsItsOwnUnreadMark() {
		List<ChatMessage> list = new ArrayList<ChatMessage>();
		Object[][] rows = { {"MESSAGE_VIDEO", "CHAT_TO", true}, {"MESSAGE_VIDEO", "CHAT_TO", false},
				{"MESSAGE_SYS", "CHAT_TO", true}, {"MESSAGE_FILE", "CHAT_FROM", true} };
		for (Object[] r : rows) {
			ChatMessage m = new ChatMessage();
			m.setType(ChatMessage.Type.valueOf((String) r[0]));
			m.setFromToType(ChatMessage.FromToType.valueOf((String) r[1]));
			m.setRead((Boolean) r[2]);
			m.setDate("2015-06-01 08:00:00");
			m.setText("系统消息");
			m.setVoiceTime(2);
			list.add(m);
		}
		ListView parent = new ListView(RuntimeEnvironment.getApplication());
		for (BaseAdapter adapter : new BaseAdapter[] {
				new ChatMsgViewListAdapter(parent.getContext(), list, null),
				new ChatGroupMsgViewListAdapter(parent.getContext(), list, null) }) {
			View read = adapter.getView(0, null, parent);
			assertEquals(View.GONE, read.findViewById(R.id.voice_isread).getVisibility());
			View unread = adapter.getView(1, read, parent);
			assertEquals(View.VISIBLE, unread.findViewById(R.id.voice_isread).getVisibility());
			assertEquals("系统消息", ((TextView) adapter.getView(2, null, parent).findViewById(R.id.tv_chat_sys)).getText().toString());
			assertTrue(adapter.getView(3, null, parent) != null);
		}
	}
}
