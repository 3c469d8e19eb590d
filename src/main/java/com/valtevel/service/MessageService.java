/*
 * Started service that keeps the server link up through BusinessManager: each start, and each
 * broadcast that reports a network, connects only while getConnectState returns 0.
 */
package com.valtevel.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

/**
 * Keeps the connection to the server up while the app runs: connects on start, and follows the
 * network going away and coming back.
 */
public class MessageService extends Service {

	private BroadcastReceiver mConnectivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast with no network left reports a disconnect; any other broadcast connects
			// only when the state is 0.
			if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
				BusinessManager.getInst().onNetworkDisconnect();
			} else if (BusinessManager.getInst().getConnectState() == 0) {
				BusinessManager.getInst().onNetworkConnect();
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(mConnectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (BusinessManager.getInst().getConnectState() == 0) {
			BusinessManager.getInst().onNetworkConnect();
		}
		// Asks Android to recreate the service after it is killed, which calls onStartCommand
		// again.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate.
		unregisterReceiver(mConnectivityReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
