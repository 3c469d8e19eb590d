/*
 * Login screen. It fills the name field with the stored user code and switches between two login
 * buttons based on whether the password field, and then the name field, has text. Both buttons
 * send the same login request through BusinessManager. A StartMainActivityEvent, received through
 * EventBus, opens MainActivity with a "flag" extra and closes this screen. Focus on the name field
 * decides which of the paired bottom layouts is visible for each field. EventBus registration
 * lasts from onCreate to onDestroy.
 */
package com.valtevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valtevel.R;
import com.valtevel.bean.event.StartMainActivityEvent;
import com.valtevel.service.BusinessManager;
import com.valtevel.utils.STContext;

import de.greenrobot.event.EventBus;

public class LoginActivity extends TitleBaseFragmentActivity implements
		View.OnClickListener {
	
	private Button userLoginButton;
	/**
	 * Shown while the password is empty. It sends the same request as userLoginButton, so the swap
	 * changes only what is shown.
	 */
	private Button userLoginButton2;
	
	private EditText mUserLoginName = null;
	private EditText mUserLoginPwd = null;
	
	private ImageView userLoginName_clean = null;
	private ImageView userLoginPwd_clean = null;
	
	/**
	 * Each field has a bottom and a bottom2 layout, and the focus listener keeps exactly one of
	 * each pair visible.
	 */
	private LinearLayout userLoginName_bottom = null;
	private LinearLayout userLoginPwd_bottom = null;
	private LinearLayout userLoginName_bottom2 = null;
	private LinearLayout userLoginPwd_bottom2 = null;
	
	private LinearLayout ll_forget_pwd = null;
	String inputText = "";
	
	/**
	 * Finishing after the start keeps the login screen off the back stack.
	 */
	public void onEventMainThread(StartMainActivityEvent event) {
		Intent intent=new Intent();
    	intent.setClass(this, MainActivity.class);
    	intent.putExtra("flag", "登录成功");
    	startActivity(intent);
		finish();
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_login);
		initActionBar(getWindow().getDecorView(), "登录", -1,
				-1, -1);
		
		mUserLoginName = (EditText) findViewById(R.id.userLoginName);
		mUserLoginPwd = (EditText) findViewById(R.id.userLoginPwd);
		// The name comes from the user stored in STContext.
		mUserLoginName.setText(STContext.getInst().user.getUserCode());
		
		userLoginName_clean = (ImageView) findViewById(R.id.userLoginName_clean);
		userLoginPwd_clean = (ImageView) findViewById(R.id.userLoginPwd_clean);
		
		userLoginName_bottom = (LinearLayout) findViewById(R.id.userLoginName_bottom);
		userLoginPwd_bottom = (LinearLayout) findViewById(R.id.userLoginPwd_bottom);
		userLoginName_bottom2 = (LinearLayout) findViewById(R.id.userLoginName_bottom2);
		userLoginPwd_bottom2 = (LinearLayout) findViewById(R.id.userLoginPwd_bottom2);
		
		ll_forget_pwd = (LinearLayout) findViewById(R.id.ll_forget_pwd);
		

		userLoginButton = (Button) findViewById(R.id.userLoginButton);
		userLoginButton2 = (Button) findViewById(R.id.userLoginButton2);
		
		userLoginButton.setOnClickListener(this);
		userLoginButton2.setOnClickListener(this);
		
		ll_forget_pwd.setOnClickListener(this);
		
		// The clear icons start hidden for empty fields; the text watchers show them again once
		// there is text.
		if(mUserLoginName.getText().toString() == null || "".equals(mUserLoginName.getText().toString())){
			userLoginName_clean.setVisibility(View.GONE);
		}
		
		if(mUserLoginPwd.getText().toString() == null || "".equals(mUserLoginPwd.getText().toString())){
			userLoginPwd_clean.setVisibility(View.GONE);
		}
		
		mUserLoginName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				// Both watchers share inputText, so it holds whichever field changed last.
				inputText = s.toString().trim();
				// The text is trimmed, so a field of only spaces still counts as empty and hides
				// the icon.
				if (inputText == null || "".equals(inputText)) {
					userLoginName_clean.setVisibility(View.GONE);
				} else {
					userLoginName_clean.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		mUserLoginPwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				inputText = s.toString().trim();
				// An empty password always shows userLoginButton2. A non-empty one switches to
				// userLoginButton only if the name is non-empty. Example: name "abc" and password
				// "x" show userLoginButton. Only this watcher switches the buttons.
				if (inputText == null || "".equals(inputText)) {
					userLoginButton2.setVisibility(View.VISIBLE);
					userLoginButton.setVisibility(View.GONE);
					userLoginPwd_clean.setVisibility(View.GONE);
				} else {
					// Unlike the watchers, this check does not trim, so a name of spaces counts as
					// filled.
					if(mUserLoginName.getText().toString() != null && !"".equals(mUserLoginName.getText().toString())){
						userLoginButton.setVisibility(View.VISIBLE);
						userLoginButton2.setVisibility(View.GONE);
					}
					userLoginPwd_clean.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// The starting state matches the focused-name branch below.
		userLoginName_bottom.setVisibility(View.GONE);
		userLoginName_bottom2.setVisibility(View.VISIBLE);
		
		mUserLoginName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus shows bottom2 for the name and bottom for the password; losing
				// focus swaps both pairs.
				if(hasFocus){
					userLoginName_bottom.setVisibility(View.GONE);
					userLoginName_bottom2.setVisibility(View.VISIBLE);
					userLoginPwd_bottom.setVisibility(View.VISIBLE);
					userLoginPwd_bottom2.setVisibility(View.GONE);				
				}else{
					userLoginName_bottom2.setVisibility(View.GONE);
					userLoginName_bottom.setVisibility(View.VISIBLE);
					userLoginPwd_bottom2.setVisibility(View.VISIBLE);
					userLoginPwd_bottom.setVisibility(View.GONE);
					
				}
			}
		});
	}

	@Override
	public void onLeftButtonClick() {

	}

	@Override
	public void onRight1ButtonClick() {

	}

	@Override
	public void onRight2ButtonClick() {
	}

	@Override
	public void onClick(View v) {
		// Only the forgot-password case uses this intent.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.userLoginButton:
			// The untrimmed field text is sent as typed.
			BusinessManager.getInst()
					.sendLogin(mUserLoginName.getText().toString(), mUserLoginPwd.getText().toString());
			break;
		case R.id.userLoginButton2:
			BusinessManager.getInst()
					.sendLogin(mUserLoginName.getText().toString(), mUserLoginPwd.getText().toString());
			break;
		case R.id.userLoginName_clean:
			mUserLoginName.setText("");
			break;
		case R.id.userLoginPwd_clean:
			mUserLoginPwd.setText("");
			break;
		case R.id.ll_forget_pwd:
			intent.setClass(this, ForgetPwdActivity.class);
			startActivity(intent);
			break;
		}
	}
}
