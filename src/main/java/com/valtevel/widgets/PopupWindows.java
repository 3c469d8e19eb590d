package com.valtevel.widgets;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.valtevel.R;

/***
 * 选择图片来源的弹出插件：拍照、从相册选取、取消
 *
 */
public class PopupWindows extends PopupWindow {

	PopupWindowsListener plistener;

	/**
	 * Like PopupWindowsShare, the popup shows itself from the constructor. names labels the two
	 * source buttons; a tap on one dismisses the popup and reports 0 (first) or 1 (second).
	 */
	public PopupWindows(Context mContext, View parent, String[] names,
			PopupWindowsListener listener) {
		super(mContext);
		plistener = listener;

		View view = View.inflate(mContext, R.layout.popup_window_picture, null);
		view.startAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.fade_ins));
		LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		// 动画效果
		ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.push_bottom_in_2));

		// 属性设置
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setContentView(view);
		this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		this.update();

		Button camera = (Button) view.findViewById(R.id.btn_take_photo);
		Button album = (Button) view.findViewById(R.id.btn_album);
		Button cancel = (Button) view.findViewById(R.id.btn_cancel);
		LinearLayout kongbai = (LinearLayout) view.findViewById(R.id.kongbai);//内容之外
		camera.setText(names[0]);
		album.setText(names[1]);
		camera.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				plistener.onPopupClick(0);
			}
		});
		album.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				plistener.onPopupClick(1);
			}
		});
		OnClickListener close = new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		};
		cancel.setOnClickListener(close);
		kongbai.setOnClickListener(close);
	}
}
