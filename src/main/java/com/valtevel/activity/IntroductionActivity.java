/*
 * Splash screen. It shows an introduction image read from a fixed path on external storage, if
 * that file can be opened. One second after the screen starts, it opens MainActivity through
 * AppContext and finishes itself.
 */
package com.valtevel.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.ImageView;

import com.valtevel.R;
import com.valtevel.utils.AppContext;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class IntroductionActivity extends BaseFragmentActivity{
	ImageView iv_introduction;
	private final int SPLASH = 0;
	private final long SPLASHTIME = 1000; // 这里是个时间常量
	private final String SDPATH =Environment.getExternalStorageDirectory().getAbsolutePath()+"/woheihei/login/introduction.png" ;
	FileInputStream fis;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_introduction);
		
		iv_introduction = (ImageView)findViewById(R.id.iv_introduction);
		
		// If the file is missing, fis stays null and the image view keeps whatever its layout
		// gives it.
		try {
			fis = new FileInputStream(SDPATH);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		if(fis != null){
		// decodeStream returns null for data it cannot decode, and setImageBitmap(null) leaves the
		// view empty.
		Bitmap bitmap = BitmapFactory.decodeStream(fis);
		iv_introduction.setImageBitmap(bitmap);
		}
	}


	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs every time the activity becomes visible, so each start schedules its own
		// delayed launch.
		tryToInit();
	}


	private void tryToInit() {
		Message msg = new Message();
		msg.what = SPLASH;
		// A Handler made without a Looper binds to the calling thread, here the main thread, so
		// initFinish runs on the UI thread.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case SPLASH:					
					initFinish();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		handler.sendMessageDelayed(msg, SPLASHTIME);
	}
	
	public void initFinish(){		
		
		AppContext.getInst().startActivity(MainActivity.class);
		// Finishing removes the splash from the back stack, so Back from MainActivity does not
		// return here.
		finish();
	}
	
	

	
	

}
