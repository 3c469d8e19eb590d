/*
 * Base for the app's screens. It hides the window title, and while a screen is in the foreground
 * it listens to the proximity sensor and switches audio mode between normal and in-call. onResume
 * registers the sensor listener and asks BusinessManager to reconnect when its connection state is
 * 0; onPause unregisters the listener and resets audio to normal. Subclasses override onRefresh,
 * which DataUpdateTask calls on the main thread after a 300 ms background pause.
 */
package com.valtevel.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Window;

import com.valtevel.service.BusinessManager;

import in.srain.cube.views.progress.AudioCircleProgress;

public abstract class BaseFragmentActivity extends FragmentActivity implements SensorEventListener{
	MediaPlayer _mediaPlayer = null;
	AudioManager audioManager = null;
	SensorManager _sensorManager = null;
	Sensor mProximiny = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which subclasses call after super.onCreate returns.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		_mediaPlayer = new MediaPlayer();
		_sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mProximiny = _sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		_sensorManager.registerListener(this, mProximiny, SensorManager.SENSOR_DELAY_NORMAL);
		// 连接断开时重新连接
		if (BusinessManager.getInst().getConnectState() == 0) {
			BusinessManager.getInst().onNetworkConnect();
		}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		_sensorManager.unregisterListener(this);
		// Leaves no in-call mode behind; the sensor's next reading after onResume sets it again.
		audioManager.setMode(AudioManager.MODE_NORMAL);
	}
	
	@Override
	protected void onStart() {
		Log.d("onStart", getClass().getSimpleName());
		super.onStart();
		AudioCircleProgress.clear();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("onDestroy", getClass().getSimpleName());
	}
	
	/**
	 * Posting to the main looper lets any thread call this; finish then runs on the UI thread.
	 */
	public void closeActivity(){
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				finish();
			}
		});
	}
	
	float f_proximiny;

	@Override
	public void onSensorChanged(SensorEvent event) {
		f_proximiny = event.values[0];
		Log.v("tag", "-->  " + f_proximiny + "  |  " + mProximiny.getMaximumRange());
        // A reading equal to the sensor's maximum range means nothing is near, so audio goes back
        // to normal mode; any smaller value, for example 0 with the phone held to the ear, selects
        // in-call mode.
        if (f_proximiny == mProximiny.getMaximumRange())  {  
        	audioManager.setMode(AudioManager.MODE_NORMAL);
        } else  {  
        	audioManager.setMode(AudioManager.MODE_IN_CALL);
        } 
	}
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
	
	/**
	 * 用于刷新页面 子类实现具体逻辑
	 */
	public void onRefresh(){
		
	}
	
	/**
	 * Waits 300 ms off the UI thread, then calls onRefresh on the main thread; an interrupted
	 * sleep is ignored and the refresh still happens.
	 */
	class DataUpdateTask extends AsyncTask<Void, Void, Boolean>{

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			onRefresh();
			super.onPostExecute(result);
		}
		
	}
}
