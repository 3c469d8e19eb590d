/*
 * Shows the app's version, opens the feedback screen, and asks the business layer to check for a
 * newer apk, then reacts to the answer delivered over EventBus. onCreate registers the activity
 * with the default EventBus before building the views, and onDestroy unregisters it, so update
 * results reach only a live screen. A click on the update row calls sendUpdateAPK. The reply
 * arrives later as an UpdateApkEvent on the main thread: type 1 shows a forced-update dialog and
 * type 0 shows an up-to-date notice.
 */
package com.valtevel.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevel.R;
import com.valtevel.bean.event.UpdateApkEvent;
import com.valtevel.service.BusinessManager;
import com.valtevel.utils.AppContext;
import com.umeng.fb.FeedbackAgent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

/**关于页面：版本信息、意见反馈与检查更新
 * 
 *
 */
public class AboutActivity extends TitleBaseFragmentActivity implements View.OnClickListener,Serializable{

	private LinearLayout user_advice,update;
	private TextView tv_version_code;
	
	String versionName="";
	int versionCode;
	
	/**
	 * EventBus calls this on the main thread because of the method name, which the dialogs need;
	 * any type other than 0 or 1 is ignored.
	 */
	public void onEventMainThread(UpdateApkEvent event) {
		if (event.type == 1) {
			final String url = event.apkUrl;
			AlertDialog.Builder dialog = new AlertDialog.Builder(AboutActivity.this);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {		
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Only the first back press counts, since the repeat count must be 0, and it
					// ends the whole process; returning false leaves the key to normal handling
					// otherwise.
					if (keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0) {
						System.exit(0);
					}
					return false;
				}
			});
			// Not cancelable, so the dialog can be left only through the update button or the back
			// key, and both end the process.
			dialog.setCancelable(false);
			dialog.setTitle("更新提示").setMessage("发现新版本").setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Hands the apk link to whatever app handles ACTION_VIEW for that URI, then
					// exits the process.
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
					System.exit(0);
				}
			}).show();
		} else if (event.type == 0) {
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(AboutActivity.this);  
		        builder.setTitle("我嘿嘿 "+ AppContext.getInst().getVersionName());  
		        builder.setMessage("当前为最新版本");  
		        builder.setPositiveButton("确定",null);
		        builder.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_about);
		initActionBar(getWindow().getDecorView(),"关于我嘿嘿", R.drawable.default_btn_back_style,-1,-1);
		user_advice = (LinearLayout) findViewById(R.id.user_advice);

		update = (LinearLayout) findViewById(R.id.update);
		tv_version_code = (TextView) findViewById(R.id.tv_version_code);
		user_advice.setOnClickListener(this);
		update.setOnClickListener(this);
		// If reading the version name throws, the error is only logged and the label keeps the
		// text from the layout.
		try {
			tv_version_code.setText("我嘿嘿  "+ AppContext.getInst().getVersionName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLeftButtonClick() {
		finish();
	}

	@Override
	public void onRight1ButtonClick() {
	}

	@Override
	public void onRight2ButtonClick() {
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_advice:
			FeedbackAgent agent = new FeedbackAgent(this);
		     agent.startFeedbackActivity();
			break;
		case R.id.update:
			// Nothing comes back here; the result arrives as an UpdateApkEvent handled in
			// onEventMainThread.
			BusinessManager.getInst().sendUpdateAPK();
			break;
		default:
			break;
		}

	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	
}
