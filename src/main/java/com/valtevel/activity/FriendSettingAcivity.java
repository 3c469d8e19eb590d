/*
 * Offers per-friend settings for the userId passed in the Intent. The remarks row opens
 * UpdateTextActivity to edit the friend's name, and the delete button asks BusinessManager to
 * remove the friend. The screen does not close on the request itself. It registers with EventBus
 * and finishes when a DelectFriendsEvent is posted, which is why it unregisters in onDestroy.
 */
package com.valtevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;

import com.valtevel.R;
import com.valtevel.bean.event.DelectFriendsEvent;
import com.valtevel.service.BusinessManager;

import de.greenrobot.event.EventBus;

public class FriendSettingAcivity extends TitleBaseFragmentActivity implements OnClickListener
{
	public static final int CODE_USER_REMARKS = 1;
	
	private LinearLayout ll_et_remarks = null;
	private LinearLayout ll_tv_chatclean = null;
	private LinearLayout ll_btn_del = null;
	private CheckBox cb_chat_top = null;
	private CheckBox cb_news_dnd = null;
	private Button friend_delete = null;
	private String userId;

	/**
	 * Finishes on any DelectFriendsEvent, without checking which friend the event refers to.
	 */
	public void onEventMainThread(DelectFriendsEvent event) {
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_setting);
		EventBus.getDefault().register(this);
		
		//初始化定义View
		initActionBar(getWindow().getDecorView(), "好友", R.drawable.default_btn_back_style,
				-1, -1);
		userId = getIntent().getStringExtra("userId");
		ll_et_remarks = (LinearLayout)findViewById(R.id.ll_et_remarks);
		ll_tv_chatclean = (LinearLayout)findViewById(R.id.ll_tv_chatclean);
		ll_btn_del=(LinearLayout)findViewById(R.id.ll_btn_del);
		cb_chat_top=(CheckBox)findViewById(R.id.cb_chat_top);
		cb_news_dnd=(CheckBox)findViewById(R.id.cb_news_dnd);
		friend_delete = (Button) findViewById(R.id.friend_delete);
		
		ll_et_remarks.setOnClickListener(this);
		ll_tv_chatclean.setOnClickListener(this);
		ll_btn_del.setOnClickListener(this);
		friend_delete.setOnClickListener(this);
		
		cb_chat_top.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			}
		});
		
		cb_news_dnd.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ll_et_remarks:
			// Passes SettingActivity.CODE_FRIEND_NAME as the type, plus the title text and the
			// friend's id and current name, which are read straight from this Intent.
			Intent intent = new Intent();
			intent.setClass(this, UpdateTextActivity.class);
			intent.putExtra("type", SettingActivity.CODE_FRIEND_NAME);
			intent.putExtra("toUserId", getIntent().getStringExtra("userId"));
			intent.putExtra("userName", getIntent().getStringExtra("userName"));
			intent.putExtra("title", "备注");
			startActivity(intent);
			break;
		case R.id.friend_delete:
			// Only sends the request; the screen stays open until onEventMainThread receives the
			// DelectFriendsEvent.
			BusinessManager.getInst().sendDelFriend(userId);
			break;
		}
	}

	@Override
	public void onLeftButtonClick()
	{
		finish();
	}

	@Override
	public void onRight1ButtonClick()
	{

	}

	@Override
	public void onRight2ButtonClick()
	{

	}


}
