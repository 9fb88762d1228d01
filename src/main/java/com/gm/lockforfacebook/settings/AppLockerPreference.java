/*
 * Stores the app's lock settings in the default SharedPreferences through one shared instance that
 * getInstance creates on first use. Some values are cached in fields and refreshed by
 * reloadPreferences whenever any key changes, while others are read straight from the store on
 * each call. Every setter commits synchronously. A cached setter updates its field first so the
 * getter is current at once, and the change listener then reloads the same value.
 */
package com.gm.lockforfacebook.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppLockerPreference implements SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Created by the first getInstance call and kept for the rest of the process; later calls
	 * ignore their Context argument.
	 */
	private static AppLockerPreference mInstance;

	private static final String PREF_SERVICE_ENABLED = "service_enabled";
	private static final String PREF_PASSWORD = "password";
	private SharedPreferences mPref;
	private static final String RELOCK_INDEX = "relockIndex";
	private static final String ISPATTERN_LOCK_ENABLE = "pattern_lock_value";
	/**
	 * The fields from here to isPatternLockEnable, plus the two lock flags below, are cached
	 * copies; their getters return the cache rather than reading mPref.
	 */
	private boolean mServiceEnabled;
	private String mPassword;
	private int index;
	private boolean isPatternLockEnable;
	private static final String facebook_app_lock = "facebook_app_lock";
	private static final String facebook_messenger_lock = "facebook_messenger_lock";
	private static final String SHOW_ICON_IN_STATUS_BAR = "show_icon_in_status_Bar";
	private static final String AD_TO_DEVICE_ADMIN = "ad_to_deviceadmin";
	private static final String AUTO_START_AFTER_REBOOT = "autostart_after_reboot";
	private static final String IS_FIRST_TIME="is_firstTime";
	private static final String SET_QUESTION= "Question_set";
	private static final String SET_ANSWER= "Set_answer";
	private boolean isFacebook_app_enable;
	private boolean isfacebook_messenger_lock_enable;

	/**
	 * Nothing in this class sets the flag back to true, so once cleared it stays cleared.
	 */
	public void setNotFirstTime()
	{
		mPref.edit().putBoolean(IS_FIRST_TIME, false).commit();
	}
	public boolean isFirstTime()
	{
		// Defaults to true when the key has never been written, so a fresh install counts as the
		// first time.
		return mPref.getBoolean(IS_FIRST_TIME, true);
	}
	
	public void setQuestion(String question)
	{
		mPref.edit().putString(SET_QUESTION,question).commit();
	}
	public void setAnswer(String answer)
	{
		mPref.edit().putString(SET_ANSWER,answer).commit();
		
	}
	
	public String getQuestion()
	{
		// Returns an empty string when no question has been stored.
		return mPref.getString(SET_QUESTION,"");
	}
	
	public String getAnswer()
	{
		return mPref.getString(SET_ANSWER,"");
	}
	
	public final void setToDeviceAdmin(boolean isAddtodeviceAdmin) {
		mPref.edit().putBoolean(AD_TO_DEVICE_ADMIN, isAddtodeviceAdmin)
				.commit();
	}

	public boolean isAddedInDeviceAdmin() {
		return mPref.getBoolean(AD_TO_DEVICE_ADMIN, false);
	}

	public void setAutoStartAfterReboot(boolean isAutoStart) {
		mPref.edit().putBoolean(AUTO_START_AFTER_REBOOT, isAutoStart).commit();
	}

	public boolean isAutoStart() {
		// Defaults to true, so auto start is on until the user turns it off.
		return mPref.getBoolean(AUTO_START_AFTER_REBOOT, true);
	}

	public void showIconInStatusbar(boolean isShowIcon) {
		mPref.edit().putBoolean(SHOW_ICON_IN_STATUS_BAR, isShowIcon).commit();
	}

	public boolean isShowIconInStatusBar() {
		return mPref.getBoolean(SHOW_ICON_IN_STATUS_BAR, false);
	}

	/**
	 * The array always has exactly three slots: 0 for the app package, 1 for the messenger package
	 * and 2 for the installer. A disabled slot stays null, so callers must skip nulls. For
	 * example, with both lock flags on and device admin off, the result is the first two package
	 * names followed by null.
	 */
	public String[] getApplicationList() {
		String[] list = new String[3];

		if (isFacebook_app_enable) {
			list[0] = "com.facebook.katana";
		}

		if (isfacebook_messenger_lock_enable) {
			list[1] = "com.facebook.orca";
		}
		
		// Unlike the two flags above, this value is read from the store on each call rather than
		// from a cached field.
		if(isAddedInDeviceAdmin())
		{
			list[2] = Constants.PACKAGE_INSTALLER;
		}
		return list;
	}

	public boolean isFacebookApp_enable() {
		return isFacebook_app_enable;
	}

	public boolean isFacebookMessenger_enable() {
		return isfacebook_messenger_lock_enable;
	}

	public void setFacebookAppEnable(boolean value) {
		// The field is set before the commit so isFacebookApp_enable reflects the new value even
		// before the listener fires.
		this.isFacebook_app_enable = value;
		mPref.edit().putBoolean(facebook_app_lock, value).commit();
	}

	public void setFacebookMessangerEnable(boolean value) {
		this.isfacebook_messenger_lock_enable = value;

		mPref.edit().putBoolean(facebook_messenger_lock, value).commit();

	}

	public boolean isPatternLockEnable() {
		return isPatternLockEnable;

	}

	public int getRelockIndex() {
		return index;
	}

	public boolean isServiceEnabled() {
		return mServiceEnabled;
	}

	public void setRelockIndex(int ind) {
		index = ind;
		SharedPreferences.Editor edit = mPref.edit();
		edit.putInt(RELOCK_INDEX, index).commit();
	}

	public void setPatternLockEnable(boolean isEnable) {
		isPatternLockEnable = isEnable;

		mPref.edit().putBoolean(ISPATTERN_LOCK_ENABLE, isEnable).commit();
	}

	public void saveServiceEnabled(boolean serviceEnabled) {
		mServiceEnabled = serviceEnabled;
		SharedPreferences.Editor edit = mPref.edit();
		edit.putBoolean(PREF_SERVICE_ENABLED, mServiceEnabled).commit();

	}

	/**
	 * The instance registers itself as a change listener before the first reload, so later writes
	 * from any code path refresh the cached fields.
	 */
	private AppLockerPreference(Context context) {
		mPref = PreferenceManager.getDefaultSharedPreferences(context);
		mPref.registerOnSharedPreferenceChangeListener(this);

		reloadPreferences();
	}

	private void reloadPreferences() {
		mServiceEnabled = mPref.getBoolean(PREF_SERVICE_ENABLED, false);
		// Both lock flags default to true, so on first run both apps count as locked; the service
		// defaults to off and the relock index defaults to 0.
		isFacebook_app_enable = mPref.getBoolean(facebook_app_lock, true);
		isfacebook_messenger_lock_enable = mPref.getBoolean(
				facebook_messenger_lock, true);
		mPassword = mPref.getString(PREF_PASSWORD, "");
		index = mPref.getInt(RELOCK_INDEX, 0);
		isPatternLockEnable = mPref.getBoolean(ISPATTERN_LOCK_ENABLE, false);

	}

	public static AppLockerPreference getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new AppLockerPreference(context);
		}
		return mInstance;
	}

	/**
	 * Maps the stored relock index to a timeout value. Index 0, and any index outside 1 to 7,
	 * gives -1. For example, index 3 gives 5. The positions must match the order of the
	 * relock_policy_array choices, because the dialog stores the chosen position directly.
	 */
	public int getRelockTimeout() {
		int timeout = -1;
		switch (index) {
		case 0:
			timeout = -1;
			break;

		case 1:
			timeout = 1;
			break;

		case 2:
			timeout = 2;
			break;

		case 3:
			timeout = 5;
			break;

		case 4:
			timeout = 10;
			break;

		case 5:
			timeout = 15;
			break;

		case 6:
			timeout = 30;
			break;

		case 7:
			timeout = 60;
			break;
		}

		return timeout;
	}

	public String getPassword() {
		return mPassword;
	}

	public void savePassword(String password) {
		mPassword = password;
		mPref.edit().putString(PREF_PASSWORD, password).commit();
	}

	/**
	 * Every key change reloads all of the cached fields, even when the key is not one of them.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		reloadPreferences();

	}

}
