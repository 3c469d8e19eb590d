/*
 * Shows one image that, when tapped, opens ShowChatMineActivity and finishes this screen, so going
 * back from there does not return here. The title bar has only a back button, which also finishes
 * the activity.
 */
package com.valtevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.valtevel.R;

public class ApplyShowChatActivity  extends TitleBaseFragmentActivity implements View.OnClickListener {

	private ImageView iv_show_apply;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_show_chat);
		String title = "申请我的秀";
		initActionBar(getWindow().getDecorView(),title,R.drawable.default_btn_back_style,-1,-1);
		iv_show_apply = (ImageView) findViewById(R.id.iv_show_apply);
		
		iv_show_apply.setOnClickListener(this);
	}
	
	
	@Override
	public void onLeftButtonClick() {
		this.finish();
	}

	@Override
	public void onRight1ButtonClick() {
	}

	@Override
	public void onRight2ButtonClick() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_show_apply:
			Intent intent=new Intent();
			intent.setClass(getApplicationContext(),ShowChatMineActivity.class);
			startActivity(intent);
			// Finishing right after starting the next screen takes this one out of the back stack.
			this.finish();
			break;

		default:
			break;
		}
	}
}
