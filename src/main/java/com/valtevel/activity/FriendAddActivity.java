/*
 * Sends a friend request to the user named by the toUserId extra, with an editable verification
 * message prefilled from the userName extra. Before sending, the completion button checks the
 * local database and refuses if a notice message for that user already exists for the signed-in
 * user.
 */
package com.valtevel.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.valtevel.R;
import com.valtevel.bean.NoticeMsgBean;
import com.valtevel.service.BusinessManager;
import com.valtevel.utils.AppContext;
import com.valtevel.utils.MyDatabase2;
import com.valtevel.utils.STContext;

import java.util.List;

public class FriendAddActivity extends TitleBaseFragmentActivity {
	private EditText et_infoverification = null;
	String InfoVerificationStr = null;
	String toUserId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_add);
		initActionBar(getWindow().getDecorView(), "添加好友",
				R.drawable.default_btn_back_style, -1, -1, R.string.info_send);

		et_infoverification = (EditText) findViewById(R.id.et_infoverification);
		toUserId = getIntent().getStringExtra("toUserId");
		et_infoverification.setText(getIntent().getStringExtra("userName"));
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

	@Override
	public void onRight3ButtonClick() {
		InfoVerificationStr = et_infoverification.getText().toString();
		// Scans each stored notice message for the current user. A match on toUserId stops here
		// with a toast, so the same request is not sent twice.
		List<NoticeMsgBean> listmsg = MyDatabase2.getInst().getNoticeMsgList(
				STContext.getInst().userId + "");
		for (NoticeMsgBean msg : listmsg) {
			if (msg.getToUserId().equals(toUserId)) {
				AppContext.getInst().showToast("好友请求已存在消息列表中");
				return;
			}
		}
		BusinessManager.getInst().sendFriendAdd(toUserId + "",
				InfoVerificationStr);
		// The screen closes straight after sending, without waiting for any reply.
		finish();
	}

}
