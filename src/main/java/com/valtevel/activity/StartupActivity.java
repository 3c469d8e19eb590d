/*
 * Acts as a splash screen. It starts MessageService, shows a layout with no title, and then
 * chooses the next screen from flags stored in MyDatabase2. Each onStart builds a new Handler and
 * posts a message delayed by SPLASHTIME (1000 ms). When that message arrives, initFinish launches
 * the chosen activity and finishes this one.
 */
package com.valtevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.valtevel.R;
import com.valtevel.service.MessageService;
import com.valtevel.utils.AppContext;
import com.valtevel.utils.MyDatabase2;
import com.valtevel.utils.STContext;

public class StartupActivity extends BaseFragmentActivity {

	private final int SPLASH = 0;
	private final long SPLASHTIME = 1000L;
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		startService(new Intent(StartupActivity.this, MessageService.class));

		// requestWindowFeature has to run before setContentView; Android throws if a feature is
		// requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_startup);
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		// This runs on every onStart, so returning to this screen schedules another delayed
		// message; onStop removes the one still pending.
		tryToInit();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// mHandler is always assigned in tryToInit from onStart, so it is non-null here.
		mHandler.removeMessages(SPLASH);
	}

	private void tryToInit() {
		Message msg = new Message();
		msg.what = SPLASH;
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case SPLASH: {
					String flag = MyDatabase2.getInst().getLoginFlag();
					// An empty stored login flag is treated as "1", which sends the user to
					// IntroductionActivity unless the welcome flag is 0.
					if("".equals(flag)){
						flag = "1";
					}
					initFinish(flag);
				}
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		mHandler.sendMessageDelayed(msg, SPLASHTIME);
	}


	public void initFinish(String flag) {
		// A welcome flag of 0 takes priority over the login flag. For flag "0", the stored login
		// name is copied into the shared user before LoginActivity opens. Any other flag starts no
		// activity, but this activity still finishes.
		if(MyDatabase2.getInst().getWelFlag()==0){
			AppContext.getInst().startActivity(WelcomePageActivity.class);
		}else if(flag.equals("1")){
			AppContext.getInst().startActivity(IntroductionActivity.class);
		}else if(flag.equals("0")){
			STContext.getInst().user.setUserCode(MyDatabase2.getInst().getLoginName());
			AppContext.getInst().startActivity(LoginActivity.class);
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
