/*
 * Shows a fixed hint list in a ChatRoomMsgAdapter under a "提示" title bar. The list is built in
 * onCreate from one hard-coded MessageboxBean that has only its content set. Nothing loads more
 * entries, and the back button closes the page.
 */
package com.valtevel.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.valtevel.R;
import com.valtevel.adapter.ChatRoomMsgAdapter;
import com.valtevel.bean.MessageboxBean;

import java.util.ArrayList;

/**
 * 提示界面
 */
public class HintActivity extends TitleBaseFragmentActivity {
	private ListView lv_notify;
	/**
	 * Filled only in onCreate, with that single fixed entry.
	 */
	private ArrayList<MessageboxBean> notifyList = new ArrayList<MessageboxBean>();
	private ChatRoomMsgAdapter nofityAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hint);
		initActionBar(getWindow().getDecorView(), "提示", R.drawable.default_btn_back_style, -1, -1);
		MessageboxBean messageboxBean=new MessageboxBean();
		messageboxBean.setContent("Jet发了一段新方言");
		notifyList.add(messageboxBean);
		lv_notify = (ListView) findViewById(R.id.lv_notify);
		nofityAdapter = new ChatRoomMsgAdapter(HintActivity.this, notifyList);
		lv_notify.setAdapter(nofityAdapter);
		nofityAdapter.notifyDataSetChanged();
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
