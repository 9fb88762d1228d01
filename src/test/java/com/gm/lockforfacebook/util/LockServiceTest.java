/*
 * Runs DetectorService and ScreenStateChangeListner under Robolectric, faking the front app
 * through the ActivityManager task list and moving the main looper on so that work the service
 * posted there runs. Each check then reads which lock screen, if any, was started: AskPassword for
 * the number lock or LockPatternBGActivity for the pattern lock, with the locked package in the
 * intent. A pass comes back as an ACTION_APPLICATION_PASSED broadcast. Prefs decide which apps are
 * locked, how long a pass lasts, whether the installer is covered, the status-bar icon, and
 * whether boot and screen events start or stop the services.
 */
package com.gm.lockforfacebook.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.gm.lockforfacebook.AppTest;
import com.gm.lockforfacebook.R;
import com.gm.lockforfacebook.settings.Constants;
import com.gm.lockforfacebook.ui.AskPassword;
import com.gm.lockforfacebook.ui.TabsActivity;
import com.gm.lockforfacebook.ui.lockpattern.LockPatternBGActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.Collections;

public class LockServiceTest extends AppTest {

    private static final String FACEBOOK = "com.facebook.katana";

    /** Brings an activity to the front and lets the service poll; returns the lock screen it started, if any. */
    private Intent front(String pkg, String cls) {
        // A single running task whose top activity is the given component.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(pkg, cls);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        // Moves the fake clock one second and runs the looper work due by then; nextStarted giving
        // null means no lock screen was started for this front app.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return nextStarted();
    }

    private Intent facebook() {
        return front(FACEBOOK, FACEBOOK + ".LoginActivity");
    }

    /**
     * Expects the number lock for the locked package and presses 1 then 2, matching
     * savePassword("12"). It then puts this app's own AskPassword in front, as the service would
     * see after the unlock.
     */
    private void unlockWithNumber(Intent lock) {
        assertEquals(AskPassword.class.getName(), lock.getComponent().getClassName());
        assertEquals(FACEBOOK, lock.getStringExtra(Constants.BlockedPackageName));
        click(open(AskPassword.class, lock), R.id.btn1, R.id.btn2);
        front(app.getPackageName(), app.getPackageName() + ".ui.AskPassword");
    }

    @Test
    public void lockedAppsAskForTheLockUntilPassedAndWhileTheirToggleIsOn() throws Exception {
        pref.savePassword("12");
        Robolectric.buildService(DetectorService.class).create();
        // An app outside the locked list starts nothing.
        assertNull(front("com.android.chrome", "com.google.Main"));
        PackageInfo other = new PackageInfo();
        other.packageName = "com.other";
        shadowOf(app.getPackageManager()).installPackage(other);
        // ACTION_APPLICATION_PASSED sent from another installed package's context does not count
        // as a pass. The next front of the locked app still starts AskPassword, which
        // unlockWithNumber asserts.
        app.createPackageContext("com.other", 0).sendBroadcast(new Intent(Constants.ACTION_APPLICATION_PASSED)
                .putExtra(Constants.EXTRA_PACKAGE_NAME, FACEBOOK));

        unlockWithNumber(facebook());
        // After the pass, the app comes to the front with no new lock.
        assertNull(facebook());
        assertNull(front("com.android.chrome", "com.google.Main"));

        // The app was left for another one, so it is locked again on return, now by the pattern
        // screen. The second package is locked too, even before it is installed.
        pref.setPatternLockEnable(true);
        assertEquals(LockPatternBGActivity.class.getName(), facebook().getComponent().getClassName());
        assertNotNull(front("com.facebook.orca", "com.facebook.orca.Main"));

        PackageInfo messenger = new PackageInfo();
        messenger.packageName = "com.facebook.orca";
        shadowOf(app.getPackageManager()).installPackage(messenger);
        TabsActivity tabs = open(TabsActivity.class, null);
        // With that package installed, the two toggles turn the lock off for both packages, and no
        // front app starts anything.
        click(tabs, R.id.btnEnable_disable, R.id.btnfb_msngrEnable_disable);
        assertNull(front("com.android.chrome", "com.google.Main"));
        assertNull(facebook());
        assertNull(front("com.facebook.orca", "com.facebook.orca.Main"));
    }

    @Test
    public void relockTimeoutKeepsAPassedAppOpenUntilItEnds() {
        pref.savePassword("12");
        // Index 3 means a timeout of 5 (see SettingsTest). Four minutes after leaving, the app
        // still opens freely; one more minute passes the five-minute mark and the lock returns.
        pref.setRelockIndex(3);
        Robolectric.buildService(DetectorService.class).create();
        unlockWithNumber(facebook());
        front("com.android.chrome", "com.google.Main");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertNull(facebook());
        front("com.android.chrome", "com.google.Main");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertNotNull(facebook());
    }

    @Test
    public void installerIsLockedOnlyWhileTheDeviceAdminBoxIsOn() {
        Robolectric.buildService(DetectorService.class).create();
        // The installer is not locked by default.
        assertNull(front(Constants.PACKAGE_INSTALLER, ".InstallStart"));
        // Another app comes in between, so the next installer check is a new arrival at the front.
        front("com.android.chrome", "com.google.Main");
        pref.setToDeviceAdmin(true);
        assertNotNull(front(Constants.PACKAGE_INSTALLER, ".InstallStart"));
    }

    @Test
    public void statusBarIconShowsOnlyWhileItsBoxIsOn() {
        ServiceController<DetectorService> service = Robolectric.buildService(DetectorService.class).create();
        // No foreground notification by default.
        assertNull(shadowOf(service.get()).getLastForegroundNotification());
        service.destroy();

        // With the box on, the service posts one on create and stops being foreground on destroy.
        pref.showIconInStatusbar(true);
        service = Robolectric.buildService(DetectorService.class).create();
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        service.destroy();
        assertTrue(shadowOf(service.get()).isForegroundStopped());
    }

    /**
     * The boot receiver runs on the main looper, so idle() is needed before the started services
     * can be read.
     */
    private void boot() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bootStartsTheServicesOnlyWithAutostartAndTheServiceOn() {
        // Boot starts nothing with default prefs, and nothing with the service on but autostart
        // off.
        boot();
        assertNull(shadowOf(app).getNextStartedService());

        pref.saveServiceEnabled(true);
        pref.setAutoStartAfterReboot(false);
        boot();
        assertNull(shadowOf(app).getNextStartedService());

        // With both on, boot starts the listener and then the detector, the same order as the
        // settings checkbox.
        pref.setAutoStartAfterReboot(true);
        boot();
        assertEquals(ScreenStateChangeListner.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(DetectorService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void screenOffStopsTheDetectorAndScreenOnStartsIt() {
        // With the service pref on, screen off stops DetectorService and screen on starts it
        // again.
        pref.saveServiceEnabled(true);
        Robolectric.buildService(ScreenStateChangeListner.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DetectorService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DetectorService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
