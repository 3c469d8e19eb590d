/*
 * Edits one text value, chosen by the "type" extra compared with SettingActivity codes, and
 * returns it as the "result" extra. onCreate prefills the box from the groupName, userName or user
 * extra. Save checks length or format for the type, sends the change through BusinessManager, sets
 * RESULT_OK and finishes. A failed check shows a toast and keeps the screen open.
 */
package com.valtevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.valtevel.R;
import com.valtevel.bean.event.DelectFriendsEvent;
import com.valtevel.service.BusinessManager;
import com.valtevel.utils.AppContext;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateTextActivity extends TitleBaseFragmentActivity{
	private EditText et_text_input;
	
	public void onEventMainThread(DelectFriendsEvent event) {
		
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_text);
		
		String title=getIntent().getStringExtra("title");
		initActionBar(getWindow().getDecorView(), title,
				R.drawable.default_btn_back_style, -1,-1,R.string.save);
		et_text_input=(EditText)findViewById(R.id.et_text_input);
		
		if (getIntent().getIntExtra("type",0)==SettingActivity.CODE_GROUP_NAME){
			et_text_input.setText(getIntent().getStringExtra("groupName"));
		}else if (getIntent().getIntExtra("type",0)==SettingActivity.CODE_FRIEND_NAME){
			et_text_input.setText(getIntent().getStringExtra("userName"));
		} else {
			et_text_input.setText(getIntent().getStringExtra("user"));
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
		Intent intent = new Intent();
		intent.putExtra("result", et_text_input.getText().toString());
		// Lengths count Java chars: a signature may have at most 30 and a nickname at most 10, so
		// an 11-char nickname is rejected.
		if(getIntent().getIntExtra("type",0)==SettingActivity.CODE_USER_SIGN){
			if(et_text_input.getText().toString().length()>30){
				AppContext.getInst().showToast("个性签名不能超过30个字符");
				return;
			}
		}else if(getIntent().getIntExtra("type",0)==SettingActivity.CODE_USER_NAME){
			if (et_text_input.getText().toString().length() > 10) {
				AppContext.getInst().showToast("昵称不能超过10个字符");
				return;
			}
		}
		// A group rename uses the "groupId" extra together with the edited text.
		if (getIntent().getIntExtra("type", 0) == SettingActivity.CODE_GROUP_NAME) {
			BusinessManager.getInst().sendGroupRename(getIntent().getStringExtra("groupId"), et_text_input.getText().toString());
		}else if(getIntent().getIntExtra("type", 0) == SettingActivity.CODE_USER_EMAIL){
			if(checkEmail(et_text_input.getText().toString())){
				BusinessManager.getInst().sendEmail(et_text_input.getText().toString());
			}else{
				AppContext.getInst().showToast("邮箱格式有误，请检查");
				return ;
			}
		}else if(getIntent().getIntExtra("type", 0) == SettingActivity.CODE_USER_AGE){
			// A valid age goes to sendUpdateRemarksName only when a toUserId extra exists; without
			// one the age is only returned to the caller.
			if(checkAge(et_text_input.getText().toString())){
				if(getIntent().getStringExtra("toUserId")!=null)
				BusinessManager.getInst().sendUpdateRemarksName(getIntent().getStringExtra("toUserId"), et_text_input.getText().toString());	
			}else{
				AppContext.getInst().showToast("年龄输入有误，请重新输入");
				return ;
			}
		}else{
			// Every other type, including signature and nickname, is sent with
			// sendUpdateRemarksName only when toUserId is present.
			if (getIntent().getStringExtra("toUserId") != null) {	
				BusinessManager.getInst().sendUpdateRemarksName(getIntent().getStringExtra("toUserId"), et_text_input.getText().toString());
			}
		}
		setResult(RESULT_OK, intent);
		finish();
	}
	/**
	 * 邮箱验证
	 */
	public boolean checkEmail(String email) {
		//正则表达式
		Pattern pattern = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
		Matcher m = pattern.matcher(email);
		return m.matches();
	}

	/**
	 * 年龄验证
	 */
	public boolean checkAge(String age) {
		//正则表达式
		Pattern pattern = Pattern.compile("^[0-9]{1,2}$");
		// Only one or two digits pass, so "0" through "99" are accepted, while "100" and an empty
		// string fail.
		Matcher m = pattern.matcher(age);
		return m.matches();
	}
}
