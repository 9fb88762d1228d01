/*
 * Entry point with no layout of its own. It reads the lock preferences and either forwards to a
 * numeric-password screen and finishes at once, or starts the pattern screen for a result and
 * stays alive to handle it. onActivityResult maps each result to opening TabsActivity, offering
 * the security-question recovery dialog, or closing.
 */
package com.gm.lockforfacebook.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gm.lockforfacebook.R;
import com.gm.lockforfacebook.settings.AppLockerPreference;
import com.gm.lockforfacebook.settings.Constants;
import com.gm.lockforfacebook.ui.lockpattern.LockPatternUiActivity;
import com.gm.lockforfacebook.ui.lockpattern.prefs.SecurityPrefs;

// Decides which lock screen to show.
public class StartActivity extends Activity implements Constants {

    /**
     * Routing: pattern lock off with no password goes to SetPassword; pattern lock off with a
     * password goes to LocalAskPassword; pattern lock on with no stored pattern goes to create
     * (REQ_CREATE_PATTERN); otherwise compare (REQ_ENTER_PATTERN).
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppLockerPreference pref = AppLockerPreference.getInstance(getApplicationContext());
        // Turns on the pattern screen's auto-save preference on every launch, before either
        // pattern request is started.
        SecurityPrefs.setAutoSavePattern(this, true);
        if (!pref.isPatternLockEnable()) {
            if (pref.getPassword().equals("") || pref.getPassword() == null) {
                Intent setPassword = new Intent(getApplicationContext(), SetPassword.class);
                startActivity(setPassword);
                finish();
            } else {
                Intent localPassword = new Intent(getApplicationContext(), LocalAskPassword.class);
                startActivity(localPassword);
                finish();
            }

        } else {
            // A null pattern means none is stored yet, so the user is sent to create one instead
            // of entering one.
            char[] pattern = SecurityPrefs.getPattern(getApplicationContext());
            if (pattern == null) {
                Intent lockPatternIntent = new Intent(LockPatternUiActivity.ACTION_CREATE_PATTERN, null, this,
                        LockPatternUiActivity.class);
                startActivityForResult(lockPatternIntent, REQ_CREATE_PATTERN);
            } else {
                Intent lockPatternIntent = new Intent(LockPatternUiActivity.ACTION_COMPARE_PATTERN, null, this,
                        LockPatternUiActivity.class);
                startActivityForResult(lockPatternIntent, REQ_ENTER_PATTERN);
            }

        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes other than these two are ignored.
        switch (requestCode) {
            case REQ_CREATE_PATTERN:
                switch (resultCode) {
                    // Only a successful create opens the tabs. Any other result for
                    // REQ_CREATE_PATTERN leaves this activity open.
                    case RESULT_OK:
                        Intent i = new Intent(getApplicationContext(), TabsActivity.class);
                        startActivity(i);
                        finish();
                        break;
                    default:
                        break;
                }
                break;
            case REQ_ENTER_PATTERN:
                switch (resultCode) {
                    case RESULT_FAILED:
                        // A failed pattern entry offers recovery only if a security question is
                        // stored; otherwise the activity just closes.
                        AppLockerPreference pref = AppLockerPreference.getInstance(getApplicationContext());

                        if (!pref.getQuestion().equals("") && pref.getQuestion() != null) {
                            // The dialog's buttons are routed through this overridden onClick. Yes
                            // opens the answer screen, and No only dismisses; both finish this
                            // activity.
                            CustomDialogClass cdd = new CustomDialogClass(StartActivity.this) {
                                @Override
                                public void onClick(View v) {
                                    if (v.getId() == R.id.btn_yes) {
                                        Intent i = new Intent(StartActivity.this.getApplicationContext(), Ask_Security_Answer.class);
                                        // The ForPattern flag tells the answer screen that
                                        // recovery was started from the pattern lock.
                                        i.putExtra("ForPattern", true);
                                        StartActivity.this.startActivity(i);
                                        dismiss();
                                        StartActivity.this.finish();
                                    } else if (v.getId() == R.id.btn_no) {
                                        dismiss();
                                        StartActivity.this.finish();
                                    }
                                }
                            };
                            cdd.show();
                        } else {
                            finish();
                        }
                        break;
                    case RESULT_OK:
                        Intent ii = new Intent(getApplicationContext(), TabsActivity.class);
                        startActivity(ii);
                        finish();
                        break;
                    // A forgotten pattern and a cancel both just close, with no recovery offered
                    // here.
                    case RESULT_FORGOT_PATTERN:
                        finish();
                        break;
                    case RESULT_CANCELED:
                        finish();
                        break;
                    default:
                        break;
                }
                break;
        }
    }
}
