/*
 * Builds the settings screen. Each row is bound to a handler by method name through AQuery, and
 * each checkbox starts from AppLockerPreference, DisplayPrefs or SecurityPrefs. On creation, the
 * running DetectorService is brought in line with the stored enabled flag. Handlers write their
 * setting at once and start, stop or restart the services as needed. Choosing number or pattern
 * lock opens SetPassword or pattern creation when no secret exists yet. The first time the
 * fragment becomes visible, it may prompt the user to set a security question.
 */
package com.gm.lockforfacebook.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.gm.lockforfacebook.R;
import com.gm.lockforfacebook.settings.AppLockerPreference;
import com.gm.lockforfacebook.settings.Constants;
import com.gm.lockforfacebook.ui.lockpattern.LockPatternChangePwdActivity;
import com.gm.lockforfacebook.ui.lockpattern.prefs.DisplayPrefs;
import com.gm.lockforfacebook.ui.lockpattern.prefs.SecurityPrefs;
import com.gm.lockforfacebook.util.DetectorService;
import com.gm.lockforfacebook.util.ScreenStateChangeListner;
import com.gm.lockforfacebook.util.Util;
import com.google.android.gms.ads.AdView;

public class ApplicationSettingsFragment extends Fragment {

	private AQuery aq;
	private AQuery aq1;
	/**
	 * Counts how many times this fragment instance became visible; setUserVisibleHint prompts only
	 * when it is still 0.
	 */
	int count;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		aq1 = new AQuery(getActivity());
		View rootView = inflater.inflate(R.layout.settings, container, false);
		aq = aq1.recycle(rootView);

		
		aq.id(R.id.editPwd).clicked(this, "change_pwd");
		aq.id(R.id.relock_policy).clicked(this, "relock_policy");

		
		// The change-pattern and visibility rows are revealed only when a pattern has already been
		// saved.
		if (SecurityPrefs.getPattern(this.getActivity()) != null) {
			aq.id(R.id.layout_change_pattern).clicked(this, "changePattern")
					.visible();
			aq.id(R.id.layout_make_pattern_visible).visible();
		}

		if (Util.isFbMessangerInstalled(getActivity())) {
			aq.id(R.id.fb_messanger).visible();
			aq.id(R.id.btnfb_msngrEnable_disable).clicked(getActivity(), "");
		}

		AppLockerPreference instance = AppLockerPreference
				.getInstance(getActivity());
		
		if(!instance.getQuestion().equals("") && instance.getQuestion()!= null)
		{
			aq.id(R.id.security_question2).invisible();
			aq.id(R.id.security_question1).text(R.string.change_security_question);
			
		}
		
		boolean isPatternLock = instance.isPatternLockEnable();

		
		CheckBox chkPattern_visible = aq.id(R.id.chk_pattern_visible)
				.clicked(this, "change_pattern_visiblity").getCheckBox();
		// Checked means the pattern is shown while drawing, which is the opposite of stealth mode.
		chkPattern_visible.setChecked(!DisplayPrefs
				.isStealthMode(getActivity()));
		aq.id(R.id.rb_pattern).clicked(this, "radio_btnPattern")
				.checked(isPatternLock);
		aq.id(R.id.rb_number).clicked(this, "radio_btnNumber")
				.checked(!isPatternLock);
		
		
		CheckBox addToDeviceAdmin = aq.id(R.id.chk_ad_to_deviceadmin)
				.clicked(this, "addToDeviceAdmin").getCheckBox();
		addToDeviceAdmin.setChecked(instance.isAddedInDeviceAdmin());

		
		// Reconciles the service with the stored flag: it is started if enabled but not running,
		// and stopped if disabled but still running.
		boolean isEnable = instance.isServiceEnabled();
		//Check Service running or not
		if (isEnable) {
			boolean isServiceRunning = Util
					.isMyServiceRunning(getActivity());
			if (!isServiceRunning) {
				startService();
			}
		} else {
			boolean isServiceRunning = Util
					.isMyServiceRunning(getActivity());
			if (isServiceRunning) {
				stopService();
			}
		}
		
		aq.id(R.id.setQuestion).clicked(this, "setQuestion");

		CheckBox chkAutoStart = aq.id(R.id.chk_auto_start)
				.clicked(this, "setAutoStart").getCheckBox();
		chkAutoStart.setChecked(instance.isAutoStart());

		CheckBox chk_service_on_off = aq.id(R.id.chk_service_on_off)
				.clicked(this, "serviceOnOff").getCheckBox();
		chk_service_on_off.setChecked(isEnable);

		CheckBox chkShowIcon = aq.id(R.id.chk_show_icon)
				.clicked(this, "show_notification_bar").getCheckBox();
		chkShowIcon.setChecked(instance
				.isShowIconInStatusBar());
		
		LinearLayout layout = (LinearLayout)rootView.findViewById(R.id.adViewLayout);
		AdView mAdView = new AdView(getActivity());
		Util.showBannerAd(mAdView, layout);
		return rootView;

	}
	
	public void change_pattern_visiblity(View view) {

		CheckBox chkPattern_visible = aq.id(R.id.chk_pattern_visible)
				.getCheckBox();
		// By the time the click handler runs, the checkbox has already toggled. An unchecked box
		// therefore enables stealth mode.
		boolean value = !chkPattern_visible.isChecked();

		DisplayPrefs.setStealthMode(this.getActivity(), value);

	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
	    super.setUserVisibleHint(isVisibleToUser);
	    if (isVisibleToUser) {
	      
	    	AppLockerPreference instance = AppLockerPreference.getInstance(getActivity());
			String question = instance.getQuestion();
			
	      if(question==null || question.equals("") )
	    	{
	    		
	    		// On a fresh install, the first visibility clears the first-time flag without
	    		// prompting. The prompt appears on the first visibility of a later fragment
	    		// instance, and only while no question is stored.
	    		if(!instance.isFirstTime() && count == 0)
	    		{
	    			askForSetQuestion();
	    		}
	    		instance.setNotFirstTime();
	    	}
	      
	    	count++;
	    }
	}
	
	private void askForSetQuestion() {
	
		// An anonymous subclass supplies the button handling: yes opens Set_Security_Question and
		// no just dismisses.
		final NoticeDialogClass dialogClass = new NoticeDialogClass(getActivity()){
        	
        	@Override
        	public void onClick(View v){
        		if(v.getId()== R.id.btn_yes){
        			ApplicationSettingsFragment.this.startActivity(new Intent(ApplicationSettingsFragment.this.getActivity(),Set_Security_Question.class));
        			dismiss();
        		
        		}
        		else if(v.getId()==R.id.btn_no){
        			dismiss();
        		
        		}
        	
        	}
		};
		
		dialogClass.show();
		
		
	}

	
	public void setQuestion(View view){

		startActivity(new Intent(getActivity(),Set_Security_Question.class));
}
	
	public void addToDeviceAdmin(View view) {
		CheckBox chk_AddToDeviceAdmin = aq.id(R.id.chk_ad_to_deviceadmin)
				.getCheckBox();
		AppLockerPreference instance = AppLockerPreference
				.getInstance(getActivity());
		instance.setToDeviceAdmin(chk_AddToDeviceAdmin.isChecked());
	}

	
	public void show_notification_bar(View view) {
		CheckBox checkBox = aq.id(R.id.chk_show_icon).getCheckBox();
		boolean value = checkBox.isChecked();
		AppLockerPreference instance = AppLockerPreference
				.getInstance(getActivity());
		instance.showIconInStatusbar(value);

		// Stops DetectorService and starts it again, together with ScreenStateChangeListner, only
		// while the service is enabled, so a fresh instance runs after the setting changes.
		if (instance.isServiceEnabled()) {
			stopService();
			startService();
		}

	}
	
	public void serviceOnOff(View view) {
		CheckBox checkBox = aq.id(R.id.chk_service_on_off).getCheckBox();
		boolean isAppEnable = checkBox.isChecked();

		// The flag is committed before the services are started or stopped, matching what the
		// reconcile step in onCreateView checks.
		AppLockerPreference.getInstance(getActivity()).saveServiceEnabled(
				isAppEnable);

		if (isAppEnable) {
			startService();
		} else {
			stopService();
		}
	}
	
	public void setAutoStart(View view) {
		CheckBox checkBox = aq.id(R.id.chk_auto_start).getCheckBox();
		boolean value = checkBox.isChecked();
		AppLockerPreference instance = AppLockerPreference
				.getInstance(getActivity());
		instance.setAutoStartAfterReboot(value);
	}
		private void stopService() {
			getActivity().stopService(
					new Intent(getActivity(), DetectorService.class));
		}
	
		public void radio_btnNumber(View view) {

			AppLockerPreference instance = AppLockerPreference
					.getInstance(getActivity());
			// The pattern flag is cleared before the password check, so number lock is selected
			// even if SetPassword is then left without saving.
			instance.setPatternLockEnable(false);
			String password = instance.getPassword();
			if (password.equals("") || password == null) {
				
				startActivity(new Intent(getActivity(), SetPassword.class));

			} else {
				
				Toast toast = Toast.makeText(getActivity(),
						"Number Lock Enabled", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		
	}

	
	public void radio_btnPattern(View view) {

		AppLockerPreference instance = AppLockerPreference
				.getInstance(getActivity());

		char[] pattern = SecurityPrefs.getPattern(this.getActivity());

		// When no pattern exists, the pattern flag is left unchanged here; only the branch with an
		// existing pattern sets it.
		if (pattern == null) {

			setPatternLock();

		} else {

			
			instance.setPatternLockEnable(true);
			Toast toast = Toast.makeText(getActivity(), "Pattern Lock Enabled",
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		
		}

	}

	private void setPatternLock() {
		
		Intent intent = new Intent(
				LockPatternChangePwdActivity.ACTION_CREATE_PATTERN, null,
				getActivity(), LockPatternChangePwdActivity.class);
		// Because the request is started through the activity, the result is delivered to the
		// activity's onActivityResult and not to this fragment's.
		getActivity().startActivityForResult(intent,
				Constants.REQ_CREATE_PATTERN);

		// Only the click is bound here; the row's visibility is not changed.
		aq.id(R.id.layout_change_pattern).clicked(this, "changePattern");

	}



	public void changePattern(View view) {
	
		Intent intent = new Intent(
				LockPatternChangePwdActivity.ACTION_CREATE_PATTERN, null,
				getActivity(), LockPatternChangePwdActivity.class);
		// The FOR_CHANGE_PWD extra marks this launch as a change of an existing pattern rather
		// than a first creation.
		intent.putExtra(Constants.FOR_CHANGE_PWD, true);
		getActivity().startActivityForResult(intent,
				Constants.REQ_CREATE_PATTERN);

	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

	}
	
	
	private void startService() {
		// Starts two services, while stopService stops only DetectorService.
		getActivity().startService(
				new Intent(getActivity(), ScreenStateChangeListner.class));
		
		Intent startService = new Intent(getActivity(),
				DetectorService.class);
		getActivity().startService(startService);
	}
	
	
	public void relock_policy(View view) {
		
		AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
		b.setTitle("Relock Policy");
		
		final AppLockerPreference instance = AppLockerPreference.getInstance(getActivity());

		// The stored index is preselected, and the tapped position is saved as is, to be mapped
		// later by getRelockTimeout.
		b.setSingleChoiceItems(R.array.relock_policy_array,
				instance.getRelockIndex(),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int pos) {

						instance.setRelockIndex(pos);
						dialog.dismiss();

					}
				});
		
		// With a null listener, Cancel only closes the dialog and leaves the index unchanged.
		b.setNegativeButton("Cancel", null);

		b.create().show();
	}

	
	public void change_pwd(View view) {
	
		startActivity(new Intent(getActivity(), ChangePassword.class));
			
	}

}
