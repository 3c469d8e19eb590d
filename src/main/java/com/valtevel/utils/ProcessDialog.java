package com.valtevel.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * One shared loading dialog showing the given layout; a new show closes the previous one.
 */
public class ProcessDialog {

	private static ProcessDialog mInstance = null;

	private Dialog mDialog = null;

	public static ProcessDialog getInst() {
		if (mInstance == null) {
			mInstance = new ProcessDialog();
		}
		return mInstance;
	}

	public void showRoundProcessDialog(Context context, int layoutId) {
		closeRoundProcessDialog();
		mDialog = new Dialog(context);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setContentView(layoutId);
		mDialog.show();
	}

	/**
	 * May be called from any thread: Dialog.dismiss posts itself to the dialog's thread.
	 */
	public void closeRoundProcessDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}
}
