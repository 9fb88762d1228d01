/*
 * Polls the running tasks every half second on a Handler created with the service. When the top
 * activity differs from the last one seen, it passes that activity's package and short class name
 * to ActivityStartingHandler. The poll reposts itself, so it runs from onCreate until onDestroy
 * removes it. With the status-bar option on, onCreate also makes the service foreground with an
 * ongoing notification.
 */
package com.gm.lockforfacebook.util;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.gm.lockforfacebook.R;
import com.gm.lockforfacebook.settings.AppLockerPreference;

import java.util.List;

/**
 * Watches the foreground app and tells the ActivityStartingHandler whenever its top activity
 * changes. While the status-bar icon is on, it runs in the foreground with an ongoing
 * notification.
 */
public class DetectorService extends Service {

	private static final long POLL_INTERVAL = 500;
	private static final int NOTIFICATION_ID = 1;

	private ActivityStartingHandler mStartingHandler;
	private ActivityManager mAm;
	/**
	 * Starts null, so a new instance always reports the current top activity on its first poll,
	 * including after ScreenStateChangeListner restarts the service.
	 */
	private ComponentName mLastTopActivity;
	private final Handler mHandler = new Handler();

	private final Runnable mPoll = new Runnable() {
		@Override
		public void run() {
			// Asks for only the most recent task; an empty list skips straight to the repost.
			List<ActivityManager.RunningTaskInfo> tasks = mAm.getRunningTasks(1);
			if (!tasks.isEmpty()) {
				ComponentName top = tasks.get(0).topActivity;
				if (!top.equals(mLastTopActivity)) {
					mLastTopActivity = top;
					mStartingHandler.onActivityStarting(top.getPackageName(), top.getShortClassName());
				}
			}
			// Reposted on every run, including after an empty result, which keeps the loop alive.
			mHandler.postDelayed(this, POLL_INTERVAL);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		mAm = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		mStartingHandler = new ActivityStartingHandler(this);

		if (AppLockerPreference.getInstance(this).isShowIconInStatusBar()) {
			Notification notification = new Notification.Builder(this)
					.setSmallIcon(R.drawable.ic_stat_lock)
					.setContentTitle(getString(R.string.app_name))
					.setContentText(getString(R.string.service_running))
					.setOngoing(true)
					.build();
			startForeground(NOTIFICATION_ID, notification);
		}
		mHandler.post(mPoll);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed, and onCreate
		// then restarts the poll.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Without removing the self-posting Runnable, the loop would keep running after the
		// service is destroyed.
		mHandler.removeCallbacks(mPoll);
		stopForeground(true);
		mStartingHandler.unregister(this);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
