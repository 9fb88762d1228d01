/*
 * Shared keys, action names and request and result codes used by the settings screens and the lock
 * activities. The pattern action and extra names are built by prefixing
 * LockPatternChangePwdActivity's class name, so they cannot clash with names from other classes.
 */
package com.gm.lockforfacebook.settings;

import android.app.Activity;

import com.gm.lockforfacebook.ui.lockpattern.LockPatternChangePwdActivity;

public interface Constants {

	public static final String PACKAGE_INSTALLER = "com.android.packageinstaller";
	public static final String AD_ID ="YOUR_AD_ID";

	public static final String EXTRA_PACKAGE_NAME="com.gm.lockforfacebook.pro..extra.package.name";
	public static final String BlockedActivityName= "locked activity name";
	public static final String BlockedPackageName ="locked package name";
	public static final String ACTION_APPLICATION_PASSED="com.gm.lockforfacebook.pro.applicationpassedtest";
	/**
	 * The leading dot makes this name relative to the application package.
	 */
	public static final String passwordLockActivityName=".ui.AskPassword";
	public static final String APP_PWD = "Password";
	public static final String FOR_CHANGE_PWD = "for_change_pwd";

	public static final String patternLockActivityName = ".ui.lockpattern.LockPatternBGActivity";
	/**
	 * Computed when the interface is initialised, so every name derived from it changes if that
	 * activity is renamed or moved.
	 */
	public final static String CLASSNAME = LockPatternChangePwdActivity.class.getName();

	public final static String ACTION_CREATE_PATTERN = CLASSNAME + ".create_pattern";
	public final static String ACTION_COMPARE_PATTERN = CLASSNAME + ".compare_pattern";
	public final static String ACTION_VERIFY_CAPTCHA = CLASSNAME + ".verify_captcha";
	public final static String EXTRA_RETRY_COUNT = CLASSNAME + ".retry_count";
	public final static String EXTRA_THEME = CLASSNAME + ".theme";
	public final static String EXTRA_PATTERN = CLASSNAME + ".pattern";
	public final static String EXTRA_RESULT_RECEIVER = CLASSNAME + ".result_receiver";
	public final static String EXTRA_PENDING_INTENT_OK = CLASSNAME + ".pending_intent_ok";
	public final static String EXTRA_PENDING_INTENT_CANCELLED = CLASSNAME + ".pending_intent_cancelled";
	public final static String EXTRA_INTENT_ACTIVITY_FORGOT_PATTERN = CLASSNAME + ".intent_activity_forgot_pattern";

	/**
	 * Offsets from RESULT_FIRST_USER keep these results distinct from RESULT_OK and
	 * RESULT_CANCELED. Since RESULT_FIRST_USER is 1, the values are 2 and 3.
	 */
	public final static int RESULT_FAILED = Activity.RESULT_FIRST_USER + 1;
	public final static int RESULT_FORGOT_PATTERN = Activity.RESULT_FIRST_USER + 2;
	
	/**
	 * Passed to startActivityForResult when a pattern is created or changed from the settings
	 * screen.
	 */
	public final static int REQ_CREATE_PATTERN = 1;
	public final static int REQ_ENTER_PATTERN = 2;
}
