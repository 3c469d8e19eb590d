/*
 * A full-screen popup offering two share buttons, shown at the bottom of parent as soon as it is
 * constructed, with a fade-in on the whole view and a slide-in on the button panel. The buttons
 * only report 1 or 2 to the listener and leave the popup open; a tap on the blank area around the
 * panel dismisses it.
 */
package com.valtevel.widgets;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.valtevel.R;

/***
 * 弹出插件
 *
 */
public class PopupWindowsShare extends PopupWindow {

	private String[] pname;
	
	/**
	 * Called without a null check on each button click, so it must not be null.
	 */
	PopupWindowsListener plistener;
	public PopupWindowsShare(Context mContext, View parent,
			PopupWindowsListener listener) {
		super(mContext);
		plistener=listener;

		View view = View.inflate(mContext, R.layout.popup_window_share, null);
		view.startAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.fade_ins));
		LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		// 动画效果
		ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.push_bottom_in_2));

		// 属性设置
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		// Setting a background drawable lets the focusable popup close on the back key.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setContentView(view);
		this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		this.update();
		ImageButton weixin = (ImageButton) view.findViewById(R.id.weixin);
		ImageButton weixin_pengyou = (ImageButton) view.findViewById(R.id.weixin_pengyou);
		LinearLayout kongbai = (LinearLayout) view.findViewById(R.id.kongbai);//内容之外
		weixin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				plistener.onPopupClick(1);
			}
		});
		weixin_pengyou.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				plistener.onPopupClick(2);
			}
		});
		kongbai.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

	}
}
