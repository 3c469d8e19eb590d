/*
 * Chat tab for a layout without a pager, where the only action-bar button opens the help page from
 * STContext.helpUrl in WebViewActivity.
 */
package com.valtevel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valtevel.R;
import com.valtevel.activity.WebViewActivity;
import com.valtevel.utils.STContext;

public class TabChatRoomNullFragment extends TabBaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_tabs_null, container, false);
		// Only r2 gets a drawable, so the left and r1 buttons are hidden.
		initActionBar(view, "聊天室", -1, -1, R.drawable.default_btn_help_style);
		return view;
	}

	@Override
	public void onLeftButtonClick() {

	}

	@Override
	public void onRight1ButtonClick() {

	}

	@Override
	public void onRight2ButtonClick() {
		Intent intent = new Intent(getActivity(), WebViewActivity.class);
		intent.putExtra("title", "帮助");
		intent.putExtra("url", STContext.getInst().helpUrl);
		startActivity(intent);
	}
}
