/*
 * Binds a phone number. The user enters a number and asks the server for a verification code
 * through BusinessManager, then submits the number and code with the third title button. Server
 * replies arrive as EventBus events on the main thread: BindingPhoneEvent drives the send button
 * and may start a TimeCount countdown, and UserUpdateEvent closes the screen. The countdown's
 * remaining milliseconds are kept in STContext.residueTime, so reopening the screen mid-countdown
 * resumes it instead of allowing a new request.
 */
package com.valtevel.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.TextView;

import com.valtevel.R;
import com.valtevel.bean.event.BindingPhoneEvent;
import com.valtevel.bean.event.UserUpdateEvent;
import com.valtevel.service.BusinessManager;
import com.valtevel.utils.AppContext;
import com.valtevel.utils.STContext;

import de.greenrobot.event.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdatePhoneActivity extends TitleBaseFragmentActivity implements
		View.OnClickListener {

	private EditText tv_phone, check_code;
	private TextView tv_send_code;
	private Chronometer mChronometer;
	/**
	 * Holds the most recently started countdown; starting a new one only reassigns this field.
	 */
	private TimeCount time;

	/**
	 * The update succeeded on the server, so the screen closes.
	 */
	public void onEventMainThread(UserUpdateEvent event) {
		finish();
	}

	/**
	 * Code 0 means the server is busy, and the send button is re-enabled for a retry. Code 2 means
	 * the number is taken, and the send button is re-enabled. Code 1 means the code was sent, and
	 * a 120000 ms countdown starts.
	 */
	public void onEventMainThread(final BindingPhoneEvent event) {
		if (event.code == 0) {
			AppContext.getInst().showToast("服务器忙，请稍后重试");
			tv_send_code.setClickable(true);
		} else if (event.code == 2) {
			AppContext.getInst().showToast("手机号已存在");
			// Only code 2 resets the background; code 0 just makes the button clickable again.
			tv_send_code
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.btn_send_phone));
			tv_send_code.setText("重新发送");
			tv_send_code.setClickable(true);
		} else if (event.code == 1) {
			AppContext.getInst().showToast("验证码已下发至您的手机，请注意查收");
			time = new TimeCount(2 * 60 * 1000, 1000);
			time.start();
		}
	}

	public void onDestroy() {
		super.onDestroy();
		// Unregistering stops the bus from delivering events to a destroyed activity.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration happens before any request is sent, so server replies reach the handlers
		// above.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_phone);

		initActionBar(getWindow().getDecorView(), "手机验证",
				R.drawable.default_btn_back_style, -1, -1, R.string.complete);

		tv_phone = (EditText) findViewById(R.id.tv_phone);
		check_code = (EditText) findViewById(R.id.check_code);
		tv_send_code = (TextView) findViewById(R.id.tv_send_code);
		mChronometer = (Chronometer) findViewById(R.id.chronometer);

		tv_phone.setText(getIntent().getStringExtra("userPhone"));

		// A stored remaining time means a countdown was still running. For example, "45000"
		// resumes at 45 s. In that case no send listener is set here; onFinish installs one when
		// the countdown ends.
		if (STContext.getInst().residueTime != null
				&& !"".equals(STContext.getInst().residueTime)) {
			time = new TimeCount(Long.parseLong(STContext.getInst().residueTime), 1000);
			time.start();
		} else {
			// Used only when no countdown is pending. This first send waits for the server's code
			// 1 before starting the countdown.
			tv_send_code.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (check(tv_phone.getText().toString())) {
						BusinessManager.getInst().sendMobileCode(
								tv_phone.getText().toString());
						// Disabled until the server replies. Codes 0 and 2 re-enable it directly.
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
		// The code is sent only when it is not empty. The phone number is not checked again
		// against the pattern here.
		if(check_code.getText().toString()!=null&&!"".equals(check_code.getText().toString())){
			BusinessManager.getInst().sendUpdateMobile(tv_phone.getText().toString(), check_code.getText().toString());
		}else{
			AppContext.getInst().showToast("验证码不能为空");
		}
	}

	/**
	 * Accepts exactly 11 digits starting with 13x, 147, 15x other than 154, or 18x. For example,
	 * "13812345678" passes and "15412345678" fails.
	 */
	public boolean check(String phone) {
		Pattern pattern = Pattern
				.compile("^((13[0-9])|(147)|(15[^4,\\D])|(18[0123456789]))\\d{8}$");
		Matcher m = pattern.matcher(phone);
		return m.matches();
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Clearing the stored time lets the next opening of the screen offer an immediate
			// send.
			STContext.getInst().residueTime = "";
			tv_send_code.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_send_phone));
			tv_send_code.setText("重新验证");
			tv_send_code.setClickable(true);
			// After a countdown ends, a resend starts a new 120000 ms countdown right away,
			// without waiting for the server's reply.
			tv_send_code.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (check(tv_phone.getText().toString())) {
						BusinessManager.getInst().sendMobileCode(
								tv_phone.getText().toString());
						time = new TimeCount(2 * 60 * 1000, 1000);
						time.start();
					} else {
						AppContext.getInst().showToast("手机输入有误，请检查");
					}
				}
			});
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// The remaining time is stored as a string so the countdown can be resumed. The label
			// uses whole seconds by integer division; for example, 119500 ms shows as "119秒".
			STContext.getInst().residueTime = millisUntilFinished + "";
			tv_send_code.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_wait_phone));
			tv_send_code.setClickable(false);
			tv_send_code
					.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
