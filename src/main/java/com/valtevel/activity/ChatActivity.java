/*
 * One-to-one chat screen for the user whose id and name arrive as intent extras. The messages sit
 * in mDataArrays, which onStart rebuilds from the STContext cache for that user and hands to
 * ChatMsgViewListAdapter. Incoming messages arrive as ChatUpdateEvent on the main thread and are
 * appended, and a DelectFriendsEvent closes the screen. Text, voice and picture input reach send,
 * sendvoice and sendCramer from InputChatBaseFragmentActivity and go on to BusinessManager. A text
 * send also updates the STContext cache and the message-box table in MyDatabase2, then posts a
 * MessageBoxEvent.
 */
package com.valtevel.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;

import com.valtevel.R;
import com.valtevel.adapter.ChatMsgViewListAdapter;
import com.valtevel.bean.ChatMessage;
import com.valtevel.bean.MessageboxBean;
import com.valtevel.bean.event.ChatUpdateEvent;
import com.valtevel.bean.event.DelectFriendsEvent;
import com.valtevel.bean.event.MessageBoxEvent;
import com.valtevel.service.BusinessManager;
import com.valtevel.utils.DateUtil;
import com.valtevel.utils.MyDatabase2;
import com.valtevel.utils.STBusiness;
import com.valtevel.utils.STContext;
import com.valtevel.widgets.VoiceProgressDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import in.srain.cube.audio.AudioItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 发起聊天
 *
 */
public class ChatActivity extends InputChatBaseFragmentActivity{
	
	private PullToRefreshListView mPullRefreshListView;
	private ChatMsgViewListAdapter mAdapter;
	public List<ChatMessage> mDataArrays;
	private String userId;
	private String userName;
	public String targetLogonName = null;
	private ChatMessage sentMessage = null;
	public static List<byte[]> cacheList = Collections.synchronizedList(new LinkedList<byte[]>());
	private ListView actualListView = null;
	private VoiceProgressDialog progressDialog = null;
	
	public void onEventMainThread(DelectFriendsEvent event) {
		this.finish();
	}
	
	/**
	 * Appends the incoming message and scrolls to the end; setSelection with getCount moves the
	 * list to its last row.
	 */
	public void onEventMainThread(ChatUpdateEvent event) {
		mDataArrays.add(event.chat);
		mAdapter.setArrayList(mDataArrays);
		mAdapter.notifyDataSetChanged();
		actualListView.setSelection(actualListView.getCount());
	}
	
	/**
	 * 防止消息快速点击 
	 */
	private long lastClickTime = 0;
	/**
	 * Returns true for a call less than 3000 ms after the last accepted one and leaves
	 * lastClickTime unchanged, so the window runs from the last call that returned false. For
	 * example, with an accepted call at t=0, calls at 1000 and 2900 return true and a call at 3000
	 * returns false and starts a new window. A difference of zero or less, such as the same
	 * millisecond, counts as accepted.
	 */
	public boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 3000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
	
	
	public void onRightBtnClick(){
    	
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		EventBus.getDefault().register(this);
		
		userId = getIntent().getStringExtra("userId");
		userName = getIntent().getStringExtra("userName");
		// targetLogonName is read only when an extras bundle exists; otherwise it stays null.
		if (getIntent().getExtras() != null) {
			targetLogonName = getIntent().getExtras().getString("targetLogonName");
		}
		initActionBar(getWindow().getDecorView(),userName, R.drawable.default_btn_back_style,-1,R.drawable.default_btn_setting_style);
		initInputVoiceArea(userId, "-1");
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.chat_text_listview);
		actualListView = mPullRefreshListView.getRefreshableView();  
		registerForContextMenu(actualListView);
		
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(),System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);// Do work to refresh the list here.
				// GetDataTask does no background work; it only refreshes the adapter without
				// scrolling and then ends the pull-to-refresh animation.
				new GetDataTask().execute();
			}
		});
	}

	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			updateChatListAdapterView(false);
			mPullRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
	
	@Override
    protected void onStart() {
        super.onStart();
        // initData makes a new list and adapter on every start, so the screen is rebuilt from the
        // STContext cache each time it becomes visible, for example after returning from the
        // friend settings screen.
        initData();
        mDataArrays.clear();
        // A null list means this user has no cached history, and the screen starts empty.
        if (STContext.getInst().getChatList(userId) != null) {
			mDataArrays.addAll(STContext.getInst().getChatList(userId));
		}
        mAdapter.setArrayList(mDataArrays);
        mAdapter.notifyDataSetChanged();
        updateChatListAdapterView(true);
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public void initData() {
		mDataArrays = new ArrayList<ChatMessage>();
		mAdapter = new ChatMsgViewListAdapter(this, mDataArrays, null);
		mAdapter.setOnItemClickListener(new ChatMsgViewListAdapter.OnItemClickListener() {
			@Override
			public void onClick(int position, View v) {
			}
		});
		mPullRefreshListView.setAdapter(mAdapter);
	}
	
	/**
	 * 发送文本消息
	 * @param message
	 */
	private void sendMessage(String message) {
		// Local messages are marked CHAT_FROM with icon id "0", and the list is updated before
		// anything is sent.
		sentMessage = new ChatMessage();
		sentMessage.setDate(DateUtil.getSystemDateTime());
		sentMessage.setName("");
		sentMessage.setType(ChatMessage.Type.MESSAGE_TEXT);
		sentMessage.setFromToType(ChatMessage.FromToType.CHAT_FROM);
		sentMessage.setText(message);
		sentMessage.setUserIconId("0");
		sentMessage.setUserShowName("我");
		mDataArrays.add(sentMessage);
		mAdapter.setArrayList(mDataArrays);
		chat_msg_edit.setText("");
		mAdapter.notifyDataSetChanged();
		
		// userId must be a decimal integer string; otherwise parseInt throws here, after the
		// message is already shown in the list but before it is cached.
		BusinessManager.getInst().sendMessage(Integer.parseInt(userId), message);
		STContext.getInst().setChatList(userId, sentMessage);
		actualListView.setSelection(actualListView.getCount());
		
		MessageboxBean box = new MessageboxBean();
		box.setContent(message);
		box.setSequence(0);
		box.setName(userName);
		box.setTime(DateUtil.getSystemDateTime());
		box.setType("C");
		box.setToUserId(Integer.parseInt(userId));
		box.setImgUrl(STBusiness.getInst().getImg(userId));
		// If a type "C" row for this peer already exists, its count plus one carries over (count 4
		// becomes 5), setMessageBoxSequence runs for type C, and the old row is deleted before the
		// new one is saved, so the peer keeps one row. Otherwise a new row starts with count 1.
		if (MyDatabase2.getInst().getMessageBoxCount(STContext.getInst().userId+"", "C", userId) > 0) {
			box.setCount(MyDatabase2.getInst().getMessageBoxCountValue(STContext.getInst().userId+"", "C", userId) + 1);
			MyDatabase2.getInst().setMessageBoxSequence(STContext.getInst().userId+"", "C");
			MyDatabase2.getInst().delectMessageBox(STContext.getInst().userId+"", userId, "C");
			MyDatabase2.getInst().saveMessageBox(box, STContext.getInst().userId+"");
		} else {
			box.setCount(1);
			MyDatabase2.getInst().saveMessageBox(box, STContext.getInst().userId+"");
		}
		// Tells message-box listeners that the table changed.
		EventBus.getDefault().post(new MessageBoxEvent());
	}
	
	
	
	/**
	 * 刷新列表，isbottom 为 true 时滑动到最后一行
	 */
	public void updateChatListAdapterView(boolean isbottom){
		mAdapter.notifyDataSetChanged();
		// Only a true argument scrolls to the last row; a pull-to-refresh keeps the current
		// position.
		if (isbottom) {
			actualListView.setSelection(actualListView.getCount());
		}
	}
	
	public void clearList(){
		mDataArrays.clear();
	}

	@Override
	public void onLeftButtonClick() {
		finish();
	}

	@Override
	public void onRight1ButtonClick() {
	}

	@Override
	public void onRight2ButtonClick() {
		// Passes the same userId and userName on, so the settings screen works on this chat
		// partner.
		Intent intent = new Intent();
		intent.setClass(this, FriendSettingAcivity.class);
		intent.putExtra("userId", userId);
		intent.putExtra("userName", userName);
		startActivity(intent);
	}

	@Override
	public void send(String text) {
		sendMessage(text);
	}

	@Override
	public void sendvoice(AudioItem audioItem) {
		// Increments the shared counter, then files the audio item under the new count as a string
		// key; the same getKeyCount value is packed with the bytes by getVoiceByte. For example,
		// keyCount 7 becomes 8, the item is stored under "8", and 8 goes with the data.
		STContext.getInst().keyCount ++;
		audioItem.userId = userId;
		STContext.getInst().chatMessage.put(STContext.getInst().getKeyCount() + "", audioItem);
		BusinessManager.getInst().sendChatVoiceByte(STBusiness.getInst().getVoiceByte(audioItem.data, STContext.getInst().getKeyCount()));
	}

	@Override
	public void send() {
		
	}

	@Override
	public void sendCramer(byte[] data) {
		// Uses the same counter scheme as sendvoice, but stores the peer's userId under the key
		// instead of the data.
		STContext.getInst().keyCount ++;
		STContext.getInst().chatMessage.put(STContext.getInst().getKeyCount() + "", userId);
		BusinessManager.getInst().sendChatPicByte(STBusiness.getInst().getVoiceByte(data, STContext.getInst().getKeyCount()));
	}
	
}
