/*
 * Shows the drafts held in the shared STContext draftsList in a list under a drafts title; the
 * back button finishes the activity.
 */
package com.valtevel.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.valtevel.R;
import com.valtevel.adapter.DraftsAdapter;
import com.valtevel.utils.STContext;

/**
 * 草稿箱
 */
public class DraftsActivity extends TitleBaseFragmentActivity {
	DraftsAdapter pAdapter;
	private ListView lv_drafts;
	private TextView tv_no_data;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drafts);
		initActionBar(getWindow().getDecorView(), "草稿箱", R.drawable.default_btn_back_style, -1, -1);
		lv_drafts = (ListView) findViewById(R.id.lv_drafts);
		tv_no_data = (TextView) findViewById(R.id.tv_no_data);
		// The adapter is given the shared list itself, so changes to draftsList show once the
		// adapter is notified.
		pAdapter = new DraftsAdapter(this, STContext.getInst().draftsList); 
		lv_drafts.setAdapter(pAdapter);
		pAdapter.notifyDataSetChanged();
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
