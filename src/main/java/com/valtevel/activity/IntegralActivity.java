/*
 * Points screen with three rows: lottery, exchange and history. The lottery row checks that the
 * user's mobile is validated and that sex and home region are set, showing a dialog that leads to
 * the right settings screen when they are not. When the checks pass, it clears STContext's
 * isJFFromTagMine flag and asks BusinessManager for the lottery URL. The reply arrives as a
 * ScoreIntegralEvent through EventBus, which this activity joins in onCreate and leaves in
 * onDestroy, and opens the page in WebViewActivity.
 */
package com.valtevel.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.valtevel.R;
import com.valtevel.bean.event.ScoreIntegralEvent;
import com.valtevel.service.BusinessManager;
import com.valtevel.utils.STContext;

import de.greenrobot.event.EventBus;

/***
 * @Title: 积分
 */
public class IntegralActivity extends TitleBaseFragmentActivity implements OnClickListener {

	private LinearLayout ll_et_cj;// 积分抽奖
	private LinearLayout ll_et_exchange;// 积分兑换
	private LinearLayout ll_et_history;// 积分历史

	/**
	 * 跳转积分抽奖
	 */
	public void onEventMainThread(ScoreIntegralEvent event) {
		// The click handler clears this flag just before requesting the URL, so the reply to that
		// request opens the page; while the flag is true the event is ignored.
		if (!STContext.getInst().isJFFromTagMine){
			Intent it = new Intent();
			it.setClass(this, WebViewActivity.class);
			// SINGLE_TOP reuses a WebViewActivity already at the top of the task instead of
			// stacking another one.
			it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			it.putExtra("url", STContext.getInst().url);
			it.putExtra("title", "积分抽奖");
			startActivity(it);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registration comes before setup, and the matching unregister is in onDestroy().
		EventBus.getDefault().register(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_integral);
		initActionBar(this.getWindow().getDecorView(), "积分", R.drawable.default_btn_back_style, -1, -1);
		ll_et_cj = (LinearLayout) findViewById(R.id.ll_et_cj);
		ll_et_exchange = (LinearLayout) findViewById(R.id.ll_et_exchange);
		ll_et_history = (LinearLayout) findViewById(R.id.ll_et_history);
		// 积分抽奖
		ll_et_cj.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// 判断是否绑定手机
				if ("1".equals(STContext.getInst().user.getIsMobileValid())){
					//绑定手机
					//判断是否设置了性别与家乡
					if(STContext.getInst().user.getUserSex() != null && !"".equals(STContext.getInst().user.getUserSex())
							&& STContext.getInst().user.getUserRegionName() != null && !"".equals(STContext.getInst().user.getUserRegionName())){
						//都设置好了
						STContext.getInst().isJFFromTagMine = false;
						BusinessManager.getInst().sendGetInintegralUrl();
					} else {
						//没有全部设置
						new AlertDialog.Builder(IntegralActivity.this).setTitle("提示").setMessage("请您先设置性别与家乡，方便中奖时与您联系").setPositiveButton("个人设置", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(IntegralActivity.this, SettingActivity.class);
								startActivity(intent);
							}
						}).setNegativeButton("取消", null).show();
					}
				} else {
					//未绑定手机
					new AlertDialog.Builder(IntegralActivity.this).setTitle("提示").setMessage("积分抽奖需要绑定手机，是否绑定？")
							.setPositiveButton("现在就去", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(IntegralActivity.this, UpdatePhoneActivity.class);
									startActivity(intent);
								}
							}).setNegativeButton("取消", null).show();
				}
			}
		});
		// 积分兑换
		ll_et_exchange.setOnClickListener(this);
		// 积分历史
		ll_et_history.setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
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
	public void onClick(View view) {
		// Exchange clicks also arrive here; only the history id starts an activity.
		switch (view.getId()) {
		case R.id.ll_et_history:
			Intent intent = new Intent();
			intent.setClass(this, IntegralHistoryActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

}
