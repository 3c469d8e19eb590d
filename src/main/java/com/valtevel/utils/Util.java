package com.valtevel.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers for the WeChat share thumbnails.
 */
public class Util {

	private static final int THUMB_SIZE = 100;

	/**
	 * PNG bytes of bmp; with needRecycle the bitmap is recycled afterwards.
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}

	/**
	 * A THUMB_SIZE square copy of bmp.
	 */
	public static Bitmap createBitmapThumbnail(Bitmap bmp) {
		return Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
	}
}
