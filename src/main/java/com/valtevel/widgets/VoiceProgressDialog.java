/*
 * A styled, centred progress dialog built through createDialog, which keeps the newest instance in
 * a static field. setMessage and setBackground change that stored instance rather than this one
 * and return it, so calls chain off createDialog.
 */
package com.valtevel.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtevel.R;

/**
 * 有提示信息的加载框 <br>
 * 
 */
public class VoiceProgressDialog extends Dialog {
	/**
	 * Holds the dialog most recently returned by createDialog; it is null until the first call, so
	 * the setters need createDialog to have run.
	 */
	private static VoiceProgressDialog customProgressDialog = null;
	private Context context = null;

	public VoiceProgressDialog(Context context) {
		super(context);
		this.context = context;
	}

	public VoiceProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static VoiceProgressDialog createDialog(Context context) {

		customProgressDialog = new VoiceProgressDialog(context,
				R.style.CustomProgressDialog);
		customProgressDialog.setContentView(R.layout.customprogressdialog);
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

		return customProgressDialog;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (customProgressDialog == null) {
			return;
		}

		ImageView imageView = (ImageView) customProgressDialog
				.findViewById(R.id.loadingImageView);
	}

	public VoiceProgressDialog setTitile(String strTitle) {
		return customProgressDialog;
	}

	public VoiceProgressDialog setMessage(String strMessage) {
		TextView tvMsg = (TextView) customProgressDialog
				.findViewById(R.id.id_tv_loadingmsg);

		// findViewById returns null if the current layout lacks the id, and then the text is left
		// unchanged.
		if (tvMsg != null) {
			tvMsg.setText(strMessage);
		}

		return customProgressDialog;
	}
	public VoiceProgressDialog setBackground(int drawableId) {
		ImageView image = (ImageView) customProgressDialog
				.findViewById(R.id.loadingImageView);
		if(image!=null){
			image.setImageResource(drawableId);
		}
		return customProgressDialog;
	}
}
