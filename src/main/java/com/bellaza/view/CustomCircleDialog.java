/*
 * Wraps a Dialog whose content is the custom_circle_dialog layout with its circle image animating;
 * show, hide, dismiss and isShowing pass straight through to that dialog. The back key cancels it,
 * but touches outside do not.
 */
package com.bellaza.view;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import in.srain.cube.R;

public class CustomCircleDialog{
	Context context;
	Dialog dialog;
	/**
	 * Set by show; isShowing asks the dialog itself, which hide, dismiss and the back key clear.
	 */
	public boolean showing = false;

	public CustomCircleDialog(Context _context) {
		context=_context;
		dialog = new Dialog(context,R.style.custom_circle_dialog);
		dialog.setContentView(R.layout.custom_circle_dialog);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.dialog_view);
		ImageView circleImage = (ImageView) dialog.findViewById(R.id.dialog_circle_img);
		Animation circleAnimation = AnimationUtils.loadAnimation(_context,R.anim.dialog_circle_animation);
		circleImage.startAnimation(circleAnimation);
		// The first setContentView inflates the layout so dialog_view and the image can be found
		// and the animation started; dialog_view itself then becomes the content, sized to wrap
		// its contents.
		dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public void show() {
		showing = true;
		dialog.show();
	}

	public void hide() {
		dialog.hide();
	}
	
	public void dismiss() {
		dialog.dismiss();
	}
	
	public boolean isShowing() {
		return dialog.isShowing();
	}
	
	
}
