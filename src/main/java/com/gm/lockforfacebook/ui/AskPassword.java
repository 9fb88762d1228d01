/*
 * Shows a numeric keypad and unlocks once the typed digits equal the stored password, reporting
 * success for the package named in the launching intent. Each digit press appends to the field and
 * compares right away, so a correct code unlocks without pressing OK. OK runs the same comparison
 * but also counts misses, and after enough misses with a security question set it reveals a link
 * to Ask_Security_Answer. On success it broadcasts ACTION_APPLICATION_PASSED and finishes; Back
 * goes to the home screen instead.
 */
package com.gm.lockforfacebook.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.gm.lockforfacebook.R;
import com.gm.lockforfacebook.settings.AppLockerPreference;
import com.gm.lockforfacebook.settings.Constants;
import com.gm.lockforfacebook.util.Util;
import com.google.android.gms.ads.AdView;

public class AskPassword extends Activity implements Constants {

	private TextView pwdField;
	/**
	 * Failed OK presses in this activity instance; the per-digit checks never increment it.
	 */
	private int count;
	private AQuery aq;
	/**
	 * Created in onCreate; the lifecycle callbacks forward pause, resume and destroy to it.
	 */
	private AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_number);

		aq = new AQuery(this);
		// AQuery binds each button to a public method by its name, so renaming press0..press9,
		// pressOK, press_cancel or forgotPwd breaks the click wiring without any compile error.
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
		TextView txtForgetPwd = aq.id(R.id.txtForgetPwd)
				.clicked(this, "forgotPwd").getTextView();
		SpannableString content = new SpannableString(
				getString(R.string.forgot_pwd));
		// Underline, bold and italic each span the whole string, from 0 to its length, so all of
		// the link text is styled.
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		content.setSpan(new StyleSpan(Typeface.BOLD), 0, content.length(), 0);
		content.setSpan(new StyleSpan(Typeface.ITALIC), 0, content.length(), 0);
		txtForgetPwd.setText(content);

		LinearLayout adViewLayout = (LinearLayout) findViewById(R.id.adViewLayout);
		mAdView = new AdView(this);
		Util.showBannerAd(mAdView, adViewLayout);

	}

	@Override
	protected void onPause() {
		// Exceptions from the ad view are ignored so that an ad failure cannot stop the lifecycle
		// call from reaching super.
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

	public void forgotPwd(View view) {
		startActivity(new Intent(getApplicationContext(),
				Ask_Security_Answer.class));
	}

	public void press0(View view) {
		pwdField.append("0");
		checkPwd();
	}

	public void press1(View view) {
		pwdField.append("1");
		checkPwd();
	}

	public void press2(View view) {
		pwdField.append("2");
		checkPwd();
	}

	public void press3(View view) {
		pwdField.append("3");
		checkPwd();
	}

	public void press4(View view) {
		pwdField.append("4");
		checkPwd();
	}

	public void press5(View view) {
		pwdField.append("5");
		checkPwd();
	}

	public void press6(View view) {
		pwdField.append("6");
		checkPwd();
	}

	public void press7(View view) {
		pwdField.append("7");
		checkPwd();
	}

	public void press8(View view) {
		pwdField.append("8");
		checkPwd();
	}

	public void press9(View view) {
		pwdField.append("9");
		checkPwd();
	}

	public void pressOK(View view) {
		verifyPwd();
	}

	public void press_cancel(View view) {
		pwdField.setText("");
	}

	/**
	 * Runs after every digit on the full field text; with stored "1234", typing 1, 2, 3, 4 unlocks
	 * on the fourth press, while a wrong prefix keeps growing until cancel or OK clears it.
	 */
	private void checkPwd() {
		AppLockerPreference pref = AppLockerPreference
				.getInstance(getApplicationContext());

		String pwd = pref.getPassword();
		String enteredPwd = pwdField.getText().toString();

		if (pwd.equals(enteredPwd)) {
			Intent i = new Intent();
			i.setAction(ACTION_APPLICATION_PASSED);
			// Passes on the package name received under BlockedPackageName so the broadcast
			// receiver knows which package was passed.
			i.putExtra(EXTRA_PACKAGE_NAME, getIntent().getStringExtra(
					BlockedPackageName));
			sendBroadcast(i);

			finish();
		}
	}

	private void verifyPwd() {
		AppLockerPreference pref = AppLockerPreference
				.getInstance(getApplicationContext());

		String pwd = pref.getPassword();
		String enteredPwd = pwdField.getText().toString();

		// count is read before this attempt updates it: wrong presses one and two raise it to 2,
		// so the link appears on the third OK press, and only when a non-empty question is stored.
		if (count >= 2 && !pref.getQuestion().equals("")
				&& pref.getQuestion() != null) {
			aq.id(R.id.txtForgetPwd).visible();
		}

		if (pwd.equals(enteredPwd)) {
			Intent i = new Intent();
			i.setAction(ACTION_APPLICATION_PASSED);
			i.putExtra(EXTRA_PACKAGE_NAME, getIntent().getStringExtra(
					BlockedPackageName));
			sendBroadcast(i);

			finish();
		} else {
			// A miss is counted and the field cleared so the next attempt starts from nothing.
			count++;
			pwdField.setText("");
			Toast toast = Toast
					.makeText(
							getApplicationContext(),
							getResources().getString(
									R.string.enter_password_wrong),
							Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	@Override
	public void onBackPressed() {

		// Back launches the home screen, so leaving never returns to what this screen was
		// covering.
		Intent i = new Intent();
		i.setAction(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_HOME);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}

}
