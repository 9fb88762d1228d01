/*
 * Decides, each time an activity start is reported, whether to put a lock screen in front of it. A
 * start is ignored if its package is the last recorded running package, is temporarily allowed, or
 * is this app's own password or pattern activity; otherwise a package in the locked list triggers
 * blockActivity. When a broadcast reports that a package passed the lock, it becomes the last
 * running package and, if a relock timeout is set, is temporarily allowed until a delayed runnable
 * removes it. lastRunningPackage and tempAllowedPackages are shared by these callbacks, and
 * unregister must be called to drop the receiver.
 */
package com.gm.lockforfacebook.util;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.gm.lockforfacebook.Manifest;
import com.gm.lockforfacebook.settings.AppLockerPreference;
import com.gm.lockforfacebook.settings.Constants;
import com.gm.lockforfacebook.ui.AskPassword;
import com.gm.lockforfacebook.ui.lockpattern.LockPatternBGActivity;

import java.util.Hashtable;
import java.util.List;

/**
 * Shows the lock screen when a locked application's activity is starting.
 */
public class ActivityStartingHandler implements ActivityStartingListener, Constants {
    // a buffer used to prevent 2 times locking
    private String lastRunningPackage;
    /**
     * Maps each package that passed the lock to the pending runnable that will remove it; while a
     * package is present it is never locked.
     */
    private Hashtable<String, Runnable> tempAllowedPackages = new Hashtable<String, Runnable>();
    // Receives the package that passed the lock test and schedules its relock
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
             String packagename = intent.getStringExtra(EXTRA_PACKAGE_NAME);
            // The relock timeout is in minutes, so 5 gives 5*1000*60 = 300000 ms; zero or less
            // skips temporary allowance, leaving only lastRunningPackage to stop relocking.
            if (AppLockerPreference.getInstance(mContext).getRelockTimeout() > 0) {
                // Cancels the earlier pending removal so that a repeated pass restarts the timer
                // instead of letting an older runnable remove the entry early.
                if (tempAllowedPackages.containsKey(packagename))
                    handler.removeCallbacks(tempAllowedPackages.get(packagename));
                Runnable r = new RemoveFromTempRunnable(packagename);
                tempAllowedPackages.put(packagename, r);
                handler.postDelayed(r, AppLockerPreference.getInstance(mContext).getRelockTimeout() * 1000 * 60);
            }
            // Recording the passed package stops the lock screen reappearing when the unlocked
            // app's activity starts.
            lastRunningPackage = packagename;
        }
    };
    private Context mContext;
    private ActivityManager mAm;
    private Handler handler;

    public ActivityStartingHandler(Context context) {
        mContext = context;
        handler = new Handler();
        mAm = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // set the last activity to avoid unnecessary locking
        lastRunningPackage = getRunningPackage();
        // Only broadcasts sent by holders of the APPLICATION_PASSED permission are delivered; the
        // Handler uses the constructor thread's looper, so the relock runnables run there.
        context.registerReceiver(broadcastReceiver, new IntentFilter(ACTION_APPLICATION_PASSED), Manifest.permission.APPLICATION_PASSED, null);
    }

    private String getRunningPackage() {
        // Only the top task is requested; its top activity's package counts as running, and the
        // result is null when no task is returned.
        List<ActivityManager.RunningTaskInfo> info = mAm.getRunningTasks(1);
        String packageName = null;
        if (info.size() < 1) {
            // there is no running application
        } else {
            ActivityManager.RunningTaskInfo taskInfo = info.get(0);
            packageName = taskInfo.topActivity.getPackageName();
        }
        return packageName;
    }

    @Override
    public void onActivityStarting(String packageName, String activityName) {
        synchronized (this) {
            // The last condition exempts this app's own lock activities, so showing the lock
            // screen never triggers another lock.
            if (!packageName.equals(lastRunningPackage) && !tempAllowedPackages.containsKey(packageName) && !(packageName.equals(mContext.getPackageName()) && ((activityName.equals(passwordLockActivityName) || activityName.equals(patternLockActivityName))))) {
                String[] lockedPackages = AppLockerPreference.getInstance(mContext).getApplicationList();
                for (int i = 0; i < lockedPackages.length; i++) {
                    if (lockedPackages[i] != null) {
                        if (lockedPackages[i].equals(packageName)) {
                            // lastRunningPackage is left unchanged, so every start of a locked
                            // package locks again until a pass broadcast records it.
                            blockActivity(packageName, activityName);
                            return;
                        }
                    }
                }
                // it's not in blocked list
                lastRunningPackage = packageName;
            }
        }
    }

    private void blockActivity(String packageName, String activityName) {
        Intent i;
        AppLockerPreference mLockerPreference = AppLockerPreference.getInstance(mContext);
        // Pattern lock takes precedence over the password screen, and either one receives the
        // blocked package and activity names as extras.
        if (mLockerPreference.isPatternLockEnable()) {
            i = new Intent(LockPatternBGActivity.ACTION_COMPARE_PATTERN, null, mContext, LockPatternBGActivity.class);
        } else {
            i = new Intent(mContext, AskPassword.class);
        }
        // NEW_TASK is required because the starting context need not be an activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra(BlockedActivityName, activityName).putExtra(BlockedPackageName, packageName);
        mContext.startActivity(i);
    }

    public void unregister(Context context) {
       context.unregisterReceiver(broadcastReceiver);
    }

    private class RemoveFromTempRunnable implements Runnable {
        private String mPackageName;

        public RemoveFromTempRunnable(String pname) {
            mPackageName = pname;
        }

        @Override
        public void run() {
            // Runs on the handler once the timeout has passed; from then on the package is locked
            // on its next start unless it is still lastRunningPackage.
            tempAllowedPackages.remove(mPackageName);
        }

    }

}
