/*
 * Shows the stored security question and, when the typed answer equals the stored one ignoring
 * case, clears the lock credential so a new one can be set. With the ForPattern extra only the
 * saved pattern is cleared; otherwise the numeric password is blanked and pattern lock is turned
 * off. It then stops DetectorService if Util reports it running and opens StartActivity.
 */
package com.gm.lockforfacebook.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.gm.lockforfacebook.R;
import com.gm.lockforfacebook.settings.AppLockerPreference;
import com.gm.lockforfacebook.ui.lockpattern.prefs.SecurityPrefs;
import com.gm.lockforfacebook.util.DetectorService;
import com.gm.lockforfacebook.util.Util;
import com.google.android.gms.ads.AdView;

public class Ask_Security_Answer extends Activity {

	private AQuery aq;
	private AdView mAdView;
	private EditText edtAnswer;
	/**
	 * Defaults to false, so a launch without the extra, as from AskPassword, resets the numeric
	 * password.
	 */
	private boolean forPattern;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer);
		aq = new AQuery(this);
		
		forPattern = getIntent().getBooleanExtra("ForPattern", false);
		
		AppLockerPreference pref = AppLockerPreference.getInstance(getApplicationContext());
		
		aq.id(R.id.txtQuestion).text(getString(R.string.question) + " " + pref.getQuestion());
		edtAnswer = aq.id(R.id.edtAnswer).getEditText();
		aq.id(R.id.btnOk).clicked(this, "btnClick");
		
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
	
	public void btnClick(View view){
		// Only the typed answer is trimmed; the stored answer is compared as saved.
		String answer = edtAnswer.getText().toString().trim();
		
		// An empty answer only shows a prompt and is never compared.
		if(answer.equals("") || answer == null){
			Toast toast = Toast
					.makeText(
							getApplicationContext(),
							R.string.enter_answer,
							Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}else{
			AppLockerPreference pref = AppLockerPreference.getInstance(getApplicationContext());
			
			String ans = pref.getAnswer();
			
			if(ans.equalsIgnoreCase(answer)){
				if(forPattern)
					SecurityPrefs.setPattern(getApplicationContext(), null);
				else{
					pref.savePassword("");
					pref.setPatternLockEnable(false);
				}
				
				// The service is stopped only when Util reports it running, before StartActivity
				// opens.
				boolean isServiceRunning = Util.isMyServiceRunning(getApplicationContext());
				if(isServiceRunning){
					stopService(new Intent(getApplicationContext(),
							DetectorService.class));
				}
				
				startActivity(new Intent(getApplicationContext(),
						StartActivity.class));
				finish();
			}else{
				Toast toast = Toast
						.makeText(
								getApplicationContext(),
								R.string.wrong_answer,
								Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}
}
