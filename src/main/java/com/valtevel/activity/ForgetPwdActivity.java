/*
 * Runs the password-recovery screen in two steps: the send button checks an 11-digit number and
 * asks BusinessManager to send a code, then the completion button submits the code the user typed.
 * Replies come back as EventBus events handled on the main thread, so the activity registers in
 * onCreate and unregisters in onDestroy. A TimeCount countdown locks the send button and stores
 * the remaining milliseconds in STContext on each tick. That lets a recreated screen resume the
 * lockout instead of allowing an immediate resend.
 */
package com.valtevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.valtevel.R;
import com.valtevel.bean.event.ForgetPwdEvent;
import com.valtevel.bean.event.PassWordClearEvent;
import com.valtevel.service.BusinessManager;
import com.valtevel.utils.AppContext;
import com.valtevel.utils.STContext;

import de.greenrobot.event.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPwdActivity extends TitleBaseFragmentActivity implements
		OnClickListener {

	private EditText tv_phone;
	private TextView tv_send_code;
	private EditText check_code;
	/**
	 * Countdown for the resend button; recreated on each successful send and on restore from
	 * STContext.forgetPwdResidueTime.
	 */
	private TimeCount time;

	/**
	 * Handles the reply to sendMobilePwdCode. Code 1 starts a 120-second lockout that ticks once
	 * per second, and code 2 re-enables the send button that the click handler greyed out. Code 0
	 * and any other value leave the button disabled.
	 */
	public void onEventMainThread(ForgetPwdEvent event) {
		if (event.code == 0)
			AppContext.getInst().showToast("服务器忙，请稍后重试");
		else if (event.code == 2) {
			AppContext.getInst().showToast("与绑定手机号码不符，请确认");
			tv_send_code.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_send_phone));
			tv_send_code.setText("重新发送");
			tv_send_code.setClickable(true);
		} else if (event.code == 1) {
			AppContext.getInst().showToast("验证码已下发至您的手机，请注意查收");
			time = new TimeCount(120000, 1000);
			time.start();
		}
	}

	/**
	 * Handles the reply to sendForgetPwdOver. Only code 1 moves on, opening UpdatePwdActivity with
	 * type 3; codes 0, 2 and 3 show a toast and keep the screen open.
	 */
	public void onEventMainThread(PassWordClearEvent event) {
		switch (event.code) {
		case 0:
			AppContext.getInst().showToast("服务器忙，修改失败");
			break;
		case 1:
			Intent intent = new Intent();
			intent.setClass(this, UpdatePwdActivity.class);
			intent.putExtra("type", 3);
			startActivity(intent);
			break;
		case 2:
			AppContext.getInst().showToast("验证码超时");
			break;
		case 3:
			AppContext.getInst().showToast("验证码输入不正确，请确认输入");
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_phone);
		// 初始化定义View
		initActionBar(getWindow().getDecorView(), "忘记密码",
				R.drawable.default_btn_back_style, -1, -1, R.string.complete);
		tv_phone = (EditText) findViewById(R.id.tv_phone);
		check_code = (EditText) findViewById(R.id.check_code);
		tv_send_code = (TextView) findViewById(R.id.tv_send_code);
		// A non-empty forgetPwdResidueTime means an earlier countdown was still running, so the lockout
		// resumes with the remaining milliseconds instead of re-enabling sending.
		if (!(STContext.getInst().forgetPwdResidueTime == null) && !("".equals(STContext.getInst().forgetPwdResidueTime))) {
			time = new TimeCount(Long.parseLong(STContext.getInst().forgetPwdResidueTime), 1000);
			time.start();
		} else {
			// This listener is only set when no countdown is pending. In the restore branch, the
			// button gets its listener from TimeCount.onFinish instead.
			tv_send_code.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (check(tv_phone.getText().toString())) {
						BusinessManager.getInst().sendMobilePwdCode(
								tv_phone.getText().toString());
						tv_send_code.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.btn_wait_phone));
						// The button is disabled right after the request so repeated taps cannot
						// send again before the ForgetPwdEvent reply arrives.
						tv_send_code.setClickable(false);
					} else {
						AppContext.getInst().showToast("手机输入有误，请检查");
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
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
		// An empty code is rejected here without a request. Otherwise the code goes to
		// sendForgetPwdOver, and the result arrives as a PassWordClearEvent.
		if (check_code.getText().toString() == null
				|| "".equals(check_code.getText().toString())) {
			AppContext.getInst().showToast("验证码不能为空");
		} else {
			BusinessManager.getInst().sendForgetPwdOver(
					check_code.getText().toString());
		}
	}

	/**
	 * Returns true only when the whole string is 11 digits starting with 13x, 147, 15x other than
	 * 154, or 18x. For example, 13812345678 passes and 15412345678 fails.
	 */
	public boolean check(String str) {
		String str_jiaoyan = "^((13[0-9])|(147)|(15[^4,\\D])|(18[0123456789]))\\d{8}$";
		Pattern p = Pattern.compile(str_jiaoyan);
		Matcher m = p.matcher(str);
		return m.matches();
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Clearing the stored remainder tells the next onCreate that there is no lockout to
			// resume.
			STContext.getInst().forgetPwdResidueTime = "";
			tv_send_code.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_send_phone));
			tv_send_code.setText("重新发送");
			tv_send_code.setClickable(true);
			// Replaces the earlier listener. This one starts a fresh 120-second countdown straight
			// after sending, without waiting for the ForgetPwdEvent reply.
			tv_send_code.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (check(tv_phone.getText().toString())) {
						BusinessManager.getInst().sendMobilePwdCode(
								tv_phone.getText().toString());
						time = new TimeCount(120000, 1000);
						time.start();
					} else {
						AppContext.getInst().showToast("手机输入有误，请检查");
					}
				}
			});
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// The remainder is saved on every tick as a decimal string of milliseconds, which
			// onCreate reads back with Long.parseLong.
			STContext.getInst().forgetPwdResidueTime = millisUntilFinished + "";
			tv_send_code.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_wait_phone));
			tv_send_code.setClickable(false);
			// Integer division truncates, so 45800 ms left shows as 45 followed by the seconds
			// suffix.
			tv_send_code.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
