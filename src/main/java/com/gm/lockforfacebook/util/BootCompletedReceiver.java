/*
 * On any broadcast it receives, it checks AppLockerPreference and starts ScreenStateChangeListner
 * and then DetectorService, but only when autostart and the service are both enabled; otherwise it
 * does nothing.
 */
package com.gm.lockforfacebook.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gm.lockforfacebook.settings.AppLockerPreference;

/**
 * Starts the lock service after a reboot, when autostart and the service are both on.
 */
public class BootCompletedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AppLockerPreference pref = AppLockerPreference.getInstance(context);
		if (pref.isAutoStart() && pref.isServiceEnabled()) {
			context.startService(new Intent(context, ScreenStateChangeListner.class));
			context.startService(new Intent(context, DetectorService.class));
		}
	}
}
