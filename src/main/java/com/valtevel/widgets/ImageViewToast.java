/*
 * Builds a Toast whose view is an inflated layout showing a drawable, vertically centred with no
 * offset.
 */
package com.valtevel.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.valtevel.R;

public class ImageViewToast extends Toast {

	public ImageViewToast(Context context) {
		super(context);
	}

	/**
	 * Returns a plain Toast, not an ImageViewToast; the drawable is set as the background of
	 * iv_toast, and the caller still has to call show.
	 */
	public static Toast makeText(Context mContext, int res_drawable,
			CharSequence mText, int mDuration) {
		Toast result = new Toast(mContext);
		LayoutInflater inflate = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflate.inflate(R.layout.widget_toast_imageview, null);
		ImageView iv = (ImageView) v.findViewById(R.id.iv_toast);
		iv.setBackgroundResource(res_drawable);

		result.setView(v);
		result.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		result.setDuration(mDuration);
		return result;
	}

}
