/*
 * Runs a three-step change on one keypad screen: old password, then new password, then
 * confirmation. Which step OK handles depends on which of oldPwd, newPwd and confirmPwd are still
 * null or empty, so these fields hold the flow's state and the prompt text is swapped at each
 * step. Digits only append; nothing is checked until OK. The new password is saved only when the
 * confirmation equals it, after which the activity finishes.
 */
package com.gm.lockforfacebook.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.gm.lockforfacebook.R;
import com.gm.lockforfacebook.settings.AppLockerPreference;
import com.gm.lockforfacebook.util.Util;
import com.google.android.gms.ads.AdView;

public class ChangePassword extends Activity {

	private TextView pwdField;
	private AQuery aq;
	/**
	 * Set only once the entry matches the stored password, which moves OK on to step two.
	 */
	private String oldPwd;
	private String newPwd;
	/**
	 * Never assigned here, so after the new password is taken every OK goes to the third branch
	 * until a match saves and finishes.
	 */
	private String confirmPwd;
	private AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_password);

		aq = new AQuery(this);
		aq.id(R.id.btn0).clicked(this, "press0");
		aq.id(R.id.btn1).clicked(this, "press1");
		aq.id(R.id.btn2).clicked(this, "press2");
		aq.id(R.id.btn3).clicked(this, "press3");
		aq.id(R.id.btn4).clicked(this, "press4");
		aq.id(R.id.btn5).clicked(this, "press5");
		aq.id(R.id.btn6).clicked(this, "press6");
		aq.id(R.id.btn7).clicked(this, "press7");
		aq.id(R.id.btn8).clicked(this, "press8");
		aq.id(R.id.btn9).clicked(this, "press9");
		aq.id(R.id.btnOk).clicked(this, "pressOK");
		aq.id(R.id.btnCancel).clicked(this, "press_cancel");
		pwdField = aq.id(R.id.txtPassword).getTextView();
		aq.id(R.id.txtSetPass).text(R.string.please_enter_old_pwd);
		
		LinearLayout adViewLayout = (LinearLayout) findViewById(R.id.adViewLayout);
		mAdView = new AdView(this);
		Util.showBannerAd(mAdView, adViewLayout);
	}
	
	@Override
	protected void onPause() {
		try {
			mAdView.pause();
		} catch (Exception ex) {

		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		try {
			mAdView.destroy();
		} catch (Exception ex) {

		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			mAdView.resume();
		} catch (Exception ex) {

		}
	}

	/**
	 * Unlike AskPassword, digit presses do not trigger a check.
	 */
	public void press0(View view) {

		pwdField.append("0");
	}

	public void press1(View view) {

		pwdField.append("1");
	}

	public void press2(View view) {

		pwdField.append("2");
	}

	public void press3(View view) {

		pwdField.append("3");
	}

	public void press4(View view) {

		pwdField.append("4");
	}

	public void press5(View view) {

		pwdField.append("5");
	}

	public void press6(View view) {

		pwdField.append("6");
	}

	public void press7(View view) {

		pwdField.append("7");
	}

	public void press8(View view) {

		pwdField.append("8");
	}

	public void press9(View view) {

		pwdField.append("9");
	}

	public void pressOK(View view) {
		verifyPwd();
	}

	public void press_cancel(View view) {
		pwdField.setText("");
	}

	private void verifyPwd() {
		AppLockerPreference pref = AppLockerPreference
				.getInstance(getApplicationContext());

		// Step one: an empty entry only warns, and a wrong entry warns and clears the field but
		// stays on this step, with no limit on attempts.
		if (oldPwd == null || oldPwd.equals("")) {
			if (pwdField.getText().toString().equals("")) {
				Toast toast = Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.password_empty),
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else if (!pwdField.getText().toString()
					.equals(pref.getPassword())) {
				Toast toast = Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.old_password_not_match),
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				pwdField.setText("");
			} else {
				oldPwd = pwdField.getText().toString();
				pwdField.setText("");
				aq.id(R.id.txtSetPass)
				.text(R.string.please_enter_new_pwd);
			}
		} else if(newPwd == null || newPwd.equals("")){
			// Step two accepts any non-empty entry; it is not compared with the old password.
			if(pwdField.getText().toString()
					.equals("")){
				Toast toast = Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.new_password_empty),
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}else{
				newPwd = pwdField.getText().toString();
				pwdField.setText("");
				aq.id(R.id.txtSetPass)
				.text(R.string.please_enter_conform_pwd);
			}
		} else if(confirmPwd == null || confirmPwd.equals("")){
			if(pwdField.getText().toString()
					.equals("")){
				Toast toast = Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.confirm_password_empty),
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}else if(!newPwd.equals(pwdField.getText().toString())){
				Toast toast = Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.change_password_error),
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				pwdField.setText("");
			}else{
				// The stored password changes only here, after all three steps have passed.
				pref.savePassword(newPwd);
				Toast toast = Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.password_change_success),
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				
				finish();
			}
		}

	}
}
