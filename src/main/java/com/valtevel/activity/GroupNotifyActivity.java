/*
 * Lists group notices from the shared STContext.groupMsgList in a GroupNotifyAdapter. The activity
 * is registered on EventBus from onCreate until onDestroy. Both event handlers only redraw the
 * list, so any change other code makes to the shared list shows up here.
 */
package com.valtevel.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.valtevel.R;
import com.valtevel.adapter.GroupNotifyAdapter;
import com.valtevel.bean.GroupNoticeMsgBean;
import com.valtevel.bean.event.FriendAddListEvent;
import com.valtevel.bean.event.NotifyMsgEvent;
import com.valtevel.utils.STContext;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 群消息通知
 */
public class GroupNotifyActivity extends TitleBaseFragmentActivity {
	// 群消息通知列表
	private ListView lv_notify;
	// 消息列表数据信息
	private List<GroupNoticeMsgBean> noticemsg = STContext.getInst().groupMsgList;
	// 通知消息适配器
	private GroupNotifyAdapter groupNotifyAdapter;

	/**
	 * Redraws only; the adapter already holds the shared list, so no data is copied.
	 */
	public void onEventMainThread(FriendAddListEvent event) {
		groupNotifyAdapter.notifyDataSetChanged();
	}

	public void onEventMainThread(NotifyMsgEvent event) {
		groupNotifyAdapter.notifyDataSetChanged();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before the adapter exists. Main-thread events are delivered on this same
		// thread, so they cannot arrive until onCreate has set the adapter.
		EventBus.getDefault().register(this);
		// 设置页面内容
		setContentView(R.layout.activity_notify);
		// 初始化导航条
		initActionBar(getWindow().getDecorView(), "群消息通知",R.drawable.default_btn_back_style, -1,-1);
		// 初始化控件
		lv_notify = (ListView) findViewById(R.id.lv_notify);
		// 实例化适配器对象
		groupNotifyAdapter = new GroupNotifyAdapter(this, noticemsg);
		// 添加到列表
		lv_notify.setAdapter(groupNotifyAdapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onRight1ButtonClick() {

	}

	@Override
	public void onRight2ButtonClick() {

	}

	@Override
	public void onLeftButtonClick() {
		finish();
	}

}
