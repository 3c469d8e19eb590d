package com.valtevel.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.valtevel.R;
import com.valtevel.adapter.NotifyAdapter;
import com.valtevel.bean.NoticeMsgBean;
import com.valtevel.bean.event.FriendAddListEvent;
import com.valtevel.bean.event.NotifyMsgEvent;
import com.valtevel.utils.MyDatabase2;
import com.valtevel.utils.STContext;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Screen listing notices for the signed-in user; it reloads them whenever a friend-add or notice
 * event arrives on the main thread.
 */
public class NotifyActivity extends TitleBaseFragmentActivity {
	private ListView lv_notify;
	private NotifyAdapter nofityAdapter;
	private List<NoticeMsgBean> noticeList;

	// The adapter keeps the list by reference, so it is refilled in place.
	public void onEventMainThread(FriendAddListEvent event) {
		noticeList.clear();
		noticeList.addAll(MyDatabase2.getInst().getNoticeMsgList(STContext.getInst().userId + ""));
		nofityAdapter.notifyDataSetChanged();
	}

	public void onEventMainThread(NotifyMsgEvent event) {
		noticeList.clear();
		noticeList.addAll(MyDatabase2.getInst().getNoticeMsgList(STContext.getInst().userId + ""));
		nofityAdapter.notifyDataSetChanged();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before the adapter exists, so an event posted during creation would reach a
		// null adapter.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_notify);
		initActionBar(getWindow().getDecorView(), "通知",
				R.drawable.default_btn_back_style, -1, -1);
		lv_notify = (ListView) findViewById(R.id.lv_notify);
		// The list is read here, and again on each later event.
		noticeList = MyDatabase2.getInst().getNoticeMsgList(
				STContext.getInst().userId + "");
		nofityAdapter = new NotifyAdapter(this, noticeList);
		lv_notify.setAdapter(nofityAdapter);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Must mirror the register call in onCreate, or the bus keeps this finished activity
		// reachable.
		EventBus.getDefault().unregister(this);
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
	}
}
