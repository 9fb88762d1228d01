/*
 * Keeps a screen on/off receiver registered for as long as this service lives. Screen off stops
 * DetectorService regardless of settings. Screen on starts it again only when the service is
 * enabled, and the new DetectorService then begins with no remembered top activity.
 */
package com.gm.lockforfacebook.util;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.gm.lockforfacebook.settings.AppLockerPreference;

/**
 * Stops DetectorService while the screen is off, and starts it again when the screen comes on
 * with the service enabled.
 */
public class ScreenStateChangeListner extends Service {

	private final BroadcastReceiver mScreenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Intent detector = new Intent(context, DetectorService.class);
			if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
				stopService(detector);
			} else if (AppLockerPreference.getInstance(context).isServiceEnabled()) {
				startService(detector);
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		// Screen on/off broadcasts reach only receivers registered in code, so the registration
		// here is tied to onCreate and paired with the unregister in onDestroy.
		registerReceiver(mScreenReceiver, filter);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mScreenReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
