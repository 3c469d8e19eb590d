/*
 * Full-screen image viewer. It takes the "url" extra, inserts "_big" before the last dot to
 * request the larger image, loads it with Universal Image Loader using the app's shared display
 * options, and closes on any touch.
 */
package com.valtevel.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.valtevel.R;
import com.valtevel.utils.AppContext;
import com.nostra13.universalimageloader.core.ImageLoader;

public class LookImgActivity extends BaseFragmentActivity {
	
	private ImageView iv_look;
	private String imgUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lookimg);
		imgUrl = getIntent().getStringExtra("url");
		iv_look = (ImageView) findViewById(R.id.iv_look);
		// Example: "pics/a.jpg" splits into "pics/a" and ".jpg" and becomes "pics/a_big.jpg".
		String urlStem = imgUrl.substring (0, imgUrl.lastIndexOf ("." ) );
		String urlExtension = imgUrl.substring (imgUrl.lastIndexOf ("." ) );
		imgUrl = urlStem+"_big"+urlExtension;
		ImageLoader.getInstance().displayImage(imgUrl, iv_look, AppContext.getInst().getImageOption());
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch event, including the first press, closes the viewer.
		finish();
		return true;
	}
}
