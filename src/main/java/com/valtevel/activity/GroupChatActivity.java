/*
 * Shows one chat group's conversation and sends text, voice and picture messages into it. The
 * group arrives as an intent extra. Each onStart rebuilds the list and adapter from the per-group
 * cache in STContext. EventBus callbacks add incoming messages for as long as the activity is
 * registered, which is from onCreate to onDestroy. Sent text is added to the list at once, handed
 * to BusinessManager, cached, and summarised as a message-box row in MyDatabase2. Voice and
 * picture sends first store an entry in STContext.chatMessage under a fresh key, then pass the
 * bytes to BusinessManager.
 */
package com.valtevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;

import com.valtevel.R;
import com.valtevel.adapter.ChatMsgViewListAdapter;
import com.valtevel.bean.ChatGroupBean;
import com.valtevel.bean.ChatMessage;
import com.valtevel.bean.MessageboxBean;
import com.valtevel.bean.event.ChatGroupUpdateEvent;
import com.valtevel.bean.event.GroupNameUpdateEvent;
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

/***    
 * 此类描述的是：群组的聊天界面      
 */
public class GroupChatActivity extends InputChatBaseFragmentActivity  {
	/**
	 * Static, so one list is shared by every instance. The synchronized wrapper guards single
	 * calls such as add and remove, but iterating over it still needs a lock on the list.
	 */
	public static List<byte[]> cacheList = Collections.synchronizedList(new LinkedList<byte[]>());
	/** 聊天信息的listview控件 */
	private PullToRefreshListView mPullRefreshListView;
	/** 聊天信息的listview控件适配器 */
	private ChatMsgViewListAdapter mAdapter;
	/** 聊天信息的数据模型 */
	public List<ChatMessage> mDataArrays;
	/** 对方的昵称 */
	public String targetLogonName = null;
	private ChatMessage sentMessage = null;
	private ChatGroupBean group;
	private ListView actualListView = null;
	private VoiceProgressDialog progressDialog=null;
	
	/**
	 * 事件更新类
	 */
	public void onEventMainThread(ChatGroupUpdateEvent event) {
		mDataArrays.add(event.chat);
		mAdapter.setArrayList(mDataArrays);
		mAdapter.notifyDataSetChanged();
		actualListView.setSelection(actualListView.getCount());
	}
	
	public void onEventMainThread(GroupNameUpdateEvent event) {
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate, so the bus stops sending events to a destroyed
		// activity.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		EventBus.getDefault().register(this);
		// Callers must put a ChatGroupBean under "groupBean"; if it is missing, group is null and
		// the next line throws.
		group = (ChatGroupBean) getIntent().getSerializableExtra("groupBean");
		initActionBar(getWindow().getDecorView(), group.getGroupName(),R.drawable.default_btn_back_style, -1, R.drawable.default_btn_setting_style);
		// Uses the same "-1" user id that sendvoice puts on outgoing audio items.
		initInputVoiceArea("-1", group.getGroupId());
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.chat_text_listview);
		actualListView = mPullRefreshListView.getRefreshableView();
		registerForContextMenu(actualListView);
		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull only sets the last-updated label to the current date and time; no
				// messages are reloaded.
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			}

		});
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// initData makes a new list and adapter on every start, so the clear below empties an
		// already empty list. The cached history is then copied in, if there is any.
		initData();
		mDataArrays.clear();
		if(STContext.getInst().getChatGroupList(group.getGroupId())!=null)
		mDataArrays.addAll(STContext.getInst().getChatGroupList(group.getGroupId()));
		mAdapter.setArrayList(mDataArrays);
		mAdapter.notifyDataSetChanged();
	}

	public void initData() {
		mDataArrays = new ArrayList<ChatMessage>();
		mAdapter = new ChatMsgViewListAdapter(GroupChatActivity.this, mDataArrays, null);
		mAdapter.setOnItemClickListener(new ChatMsgViewListAdapter.OnItemClickListener() {
			
			@Override
			public void onClick(int position, View v) {
			}
		});

		mPullRefreshListView.setAdapter(mAdapter);
	}
	
	@Override
	public void send() {
	}

	@Override
	public void send(String text) {
		sendMessage(text);
	}
	
	@Override
	public void sendvoice(AudioItem audioItem) {
		// The counter goes up first, and getKeyCount() is then read for both the map key and the
		// packet. The stored entry and the bytes sent therefore carry the same number, for example
		// "5" for both.
		STContext.getInst().keyCount++;
		audioItem.groupId = group.getGroupId();
		audioItem.userId = "-1";
		STContext.getInst().chatMessage.put(STContext.getInst().getKeyCount() + "",audioItem);
		BusinessManager.getInst().sendChatVoiceByte(STBusiness.getInst().getVoiceByte(audioItem.data, STContext.getInst().getKeyCount()));
	}
	
	@Override
	public void sendCramer(byte[] bytes) {
		STContext.getInst().keyCount++;
		// Unlike sendvoice, the entry stored under the new key is the group bean, not the media
		// item.
		STContext.getInst().chatMessage.put(STContext.getInst().getKeyCount() + "",group);
		BusinessManager.getInst().sendChatPicByte(STBusiness.getInst().getVoiceByte(bytes, STContext.getInst().getKeyCount()));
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
		Intent i = new Intent();
		i.setClass(GroupChatActivity.this, GroupSettingActivity.class);
		// Passes the group under "group", a different key from the "groupBean" this activity
		// reads.
		i.putExtra("group", group);
		startActivity(i);
	}
	
	
	private void sendMessage(String message) {
		// The message is built locally as an outgoing text (CHAT_FROM), shown as "我", and
		// displayed before it is sent.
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
		BusinessManager.getInst().sendGroupMsg(group.getGroupId(), message);
		// The message is also stored in the STContext per-group cache, so onStart shows it again
		// when the screen comes back.
		STContext.getInst().setChatGroupList(group.getGroupId(), sentMessage);
		actualListView.setSelection(actualListView.getCount());
		
		MessageboxBean msgBean = new MessageboxBean();
		msgBean.setContent(message);
		msgBean.setSequence(0);
		msgBean.setName(group.getGroupName());
		msgBean.setTime(DateUtil.getSystemDateTime());
		msgBean.setType("Q"); //群聊  
		// The group id must be numeric, or parseInt throws a NumberFormatException.
		msgBean.setToUserId(Integer.parseInt(group.getGroupId()));
		msgBean.setImgUrl(group.getGroupIconUrl());
		// If a "Q" row for this group already exists, it is replaced: the stored count plus one is
		// carried over, for example 3 becomes 4, and the old row is deleted before the new one is
		// saved. Otherwise the new row starts at 1.
		if(MyDatabase2.getInst().getMessageBoxCount(STContext.getInst().userId+"", "Q",group.getGroupId())>0){
			msgBean.setCount(MyDatabase2.getInst().getMessageBoxCountValue(STContext.getInst().userId+"", "Q", group.getGroupId())+1);
		    MyDatabase2.getInst().setMessageBoxSequence(STContext.getInst().userId+"", "Q");
			MyDatabase2.getInst().delectMessageBox(STContext.getInst().userId+"", group.getGroupId(), "Q");
			MyDatabase2.getInst().saveMessageBox(msgBean, STContext.getInst().userId+"");
		}else{
			msgBean.setCount(1);
			MyDatabase2.getInst().saveMessageBox(msgBean, STContext.getInst().userId+"");
		}
		// Tells subscribers that the message box has changed.
		EventBus.getDefault().post(new MessageBoxEvent());
	}
}
