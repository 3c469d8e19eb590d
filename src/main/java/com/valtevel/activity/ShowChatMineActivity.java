/*
 * Shows a screen with a fixed title under the shared title bar, where only the back button is
 * shown and it closes the activity; the right-button handlers do nothing.
 */
package com.valtevel.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.valtevel.R;

public class ShowChatMineActivity extends TitleBaseFragmentActivity {

	private ImageView iv_show_chat_mine;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_chat_mine);
		String title="我的秀";
		// Passing -1 for both right buttons hides them, because init only shows a button whose
		// resource id is above zero.
		initActionBar(getWindow().getDecorView(), title,
				R.drawable.default_btn_back_style,-1,-1);
		iv_show_chat_mine=(ImageView)findViewById(R.id.iv_show_chat_mine);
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
