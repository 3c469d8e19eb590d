/*
 * Shows the search layout under a title bar whose back button closes the screen; the two
 * right-hand title buttons do nothing.
 */
package com.valtevel.activity;

import android.os.Bundle;

import com.valtevel.R;

/**
 * 搜索界面：各标签页右上角的搜索按钮打开它
 */
public class SearchActivity extends TitleBaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initActionBar(getWindow().getDecorView(), "搜索", R.drawable.default_btn_back_style, -1, -1);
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
