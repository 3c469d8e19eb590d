/*
 * Caches the screen size in static fields and scales bitmaps to fill the screen width.
 * calcHeightAndWidth must run before resizeImageView, which reads width; until then width is 0.
 */
package com.bellaza.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;

public class BitmapUtil {
	public static int width = 0;
	public static int height = 0;
	
	public static void calcHeightAndWidth(Context ctx) {

		DisplayMetrics dm = new DisplayMetrics();

		WindowManager WM = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);

		WM.getDefaultDisplay().getMetrics(dm);

		height = dm.heightPixels;
		width = dm.widthPixels;
	}
	
	public static void resizeImageView(ImageView _imgView,Bitmap _bitmap) {
		int _bitmapWidth = _bitmap.getWidth();
		// The same factor on both axes keeps the aspect ratio: a screen 1080 wide and a bitmap 540
		// by 300 give 2.0, so the result is 1080 by 600.
		float _zoomFactor = (float) width/_bitmapWidth;
		Matrix matrix = new Matrix();
	    matrix.postScale(_zoomFactor, _zoomFactor);
	    Bitmap resizeBmp = Bitmap.createBitmap(_bitmap, 0, 0, _bitmap.getWidth(),_bitmap.getHeight(), matrix, true);
	    _imgView.setImageBitmap(resizeBmp);
	}
}
