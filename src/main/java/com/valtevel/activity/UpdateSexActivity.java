/*
 * Lets the user pick a sex with two radio buttons and returns it to the caller as the "result"
 * extra: "1" for male, "0" for female. The title and the initial choice come from the "title" and
 * "default" extras. Save sets RESULT_OK and finishes; back finishes without setting a result.
 */
package com.valtevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valtevel.R;

public class UpdateSexActivity extends TitleBaseFragmentActivity implements
		RadioGroup.OnCheckedChangeListener{
	RadioButton rb_female, rb_male;
	RadioGroup rg_sex;
	/**
	 * Starts as "1" to match the male button, which is checked when no default is given.
	 */
	private String selectedSex = "1";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_sex);
		
		String title=getIntent().getStringExtra("title");
		String defaultValue=getIntent().getStringExtra("default");
		
		initActionBar(getWindow().getDecorView(), title,
				R.drawable.default_btn_back_style, -1,-1,R.string.save);
		
		rb_female = (RadioButton) findViewById(R.id.rb_female);
		rb_male = (RadioButton) findViewById(R.id.rb_male);
		rg_sex = (RadioGroup) this.findViewById(R.id.rg_sex);

		// The listener is attached before setChecked, so the initial check also updates
		// selectedSex. For example, default "0" checks rb_female and sets "0". A default other
		// than null, "1" or "0" checks nothing and leaves "1".
		rg_sex.setOnCheckedChangeListener(this);
		if ((null == defaultValue || "1".equals(defaultValue))) {
			rb_male.setChecked(true);
		} else if ("0".equals(defaultValue)) {
			rb_female.setChecked(true);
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
		Intent intent=new Intent();
		intent.putExtra("result",selectedSex);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.rb_female) {
			selectedSex="0";
		}
		if (checkedId == R.id.rb_male) {
			selectedSex = "1";
		}

	}
}
