/*
 * Lets the user set, change or reset a password, chosen by the integer "type" extra. Values 1, 2
 * and 3 give different titles, and 3 hides the old-password field and uses sendForgetPwd instead
 * of sendUpdatePwd. The old-password field is also hidden when the current user has no stored
 * password. The complete button runs check, which reads and validates the fields, and then sends
 * the request. Replies come back as EventBus events; the activity registers in onCreate and
 * unregisters in onDestroy.
 */
package com.valtevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.valtevel.R;
import com.valtevel.bean.event.PassWordResetEvent;
import com.valtevel.bean.event.UpdatePwdEvent;
import com.valtevel.service.BusinessManager;
import com.valtevel.utils.AppContext;
import com.valtevel.utils.MyDatabase2;
import com.valtevel.utils.STContext;

import de.greenrobot.event.EventBus;

public class UpdatePwdActivity extends TitleBaseFragmentActivity {

	private EditText oldPwd, newPwd, newPwdOk;
	private String oldPassword = "", newPassword = "", newPasswordAgain = "";
	private String title = "";

	/**
	 * After a successful change the screen closes and a fresh login is started with
	 * BusinessManager.
	 */
	public void onEventMainThread(UpdatePwdEvent event) {
		finish();
		BusinessManager.getInst().login();
	}

	/**
	 * Only code 1 is handled: the login flag is stored as "1" and MainActivity opens. Other codes
	 * leave this screen open with no message.
	 */
	public void onEventMainThread(PassWordResetEvent event) {
		if (event.code == 1) {
			MyDatabase2.getInst().updateLoginFlag("1");
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			intent.putExtra("flag", "登录成功");
			startActivity(intent);
			finish();
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_update_pwd);
		// A missing or unknown type falls through to default and leaves the title empty.
		switch (getIntent().getIntExtra("type", 0)) {
		case 1:
			title = "密码初始化";
			break;
		case 2:
			title = "修改密码";
			break;
		case 3:
			title = "密码重置";
			break;
		default:
			break;
		}
		initActionBar(getWindow().getDecorView(), title,
				R.drawable.default_btn_back_style, -1, -1, R.string.complete);
		oldPwd = (EditText) findViewById(R.id.oldPwd);
		newPwd = (EditText) findViewById(R.id.newPwd);
		newPwdOk = (EditText) findViewById(R.id.newPwdOk);

		if (getIntent().getIntExtra("type", 0) == 3) {
			oldPwd.setVisibility(View.GONE);
		} else {
			// The old-password field is shown only when the current user has a non-empty stored
			// password.
			if (STContext.getInst().user.getUserPassword() != null
					&& !"".equals(STContext.getInst().user.getUserPassword())) {
				oldPwd.setVisibility(View.VISIBLE);
			} else {
				oldPwd.setVisibility(View.GONE);
			}
		}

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
		if (check()) {
			if (getIntent().getIntExtra("type", 0) == 3) {
				BusinessManager.getInst().sendForgetPwd(newPassword);
			} else {
				// oldPassword is empty when the old-password field was hidden.
				BusinessManager.getInst().sendUpdatePwd(oldPassword, newPassword);
			}
		}
	}

	/**
	 * Also fills the oldPassword, newPassword and newPasswordAgain fields that onRight3ButtonClick sends, so it must run
	 * first.
	 */
	public boolean check() {
		newPasswordAgain = newPwdOk.getText().toString().trim();
		newPassword = newPwd.getText().toString().trim();
		oldPassword = oldPwd.getText().toString().trim();

		// A reset (type 3) skips the old-password rule, because that field is hidden.
		if (getIntent().getIntExtra("type", 0) == 3) {

		} else {
			if (STContext.getInst().user.getUserPassword() != null
					&& !"".equals(STContext.getInst().user.getUserPassword())
					&& "".equals(oldPassword)) {
				AppContext.getInst().showToast("原密码不能为空");
				return false;
			}
		}
		// The empty checks run before the length check, so an empty field gets its own message
		// rather than the length message.
		if ("".equals(newPassword)) {
			AppContext.getInst().showToast("新密码不能为空");
			return false;
		}
		if ("".equals(newPasswordAgain)) {
			AppContext.getInst().showToast("再次输入密码");
			return false;
		}
		// The length is measured after trimming and must be 6 to 15 inclusive. For example,
		// "abc12" (5) fails and "abc123" (6) passes.
		if (newPassword.length() < 6 || newPassword.length() > 15) {
			AppContext.getInst().showToast("密码长度为6-15位");
			return false;
		}
		// Both values are trimmed, so "abc123 " and "abc123" count as equal.
		if (!newPassword.equals(newPasswordAgain)) {
			AppContext.getInst().showToast("两次输入的密码不相同");
			return false;
		}

		return true;
	}
}
