/*
 * Numeric unlock screen. Each digit press appends to the entry field, and checkPwd compares the
 * whole entry with the stored password after every press, so a correct code unlocks without
 * pressing OK. OK runs verifyPwd, which counts failed attempts and, once enough have failed,
 * reveals the forgot-password link. Success in either path starts TabsActivity and finishes this
 * screen. A banner ad is created in onCreate and follows the activity's pause, resume and destroy
 * calls.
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
import com.gm.lockforfacebook.util.Util;
import com.google.android.gms.ads.AdView;

public class LocalAskPassword extends Activity {

    /**
     * Failed OK presses; starts at 0 and is never reset while this activity lives.
     */
    private int count;
    private TextView pwdField;
    private AQuery aq;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_number);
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
        // The link text gets underline, bold and italic spans over its full length; clicks go to
        // forgotPwd.
        TextView text = aq.id(R.id.txtForgetPwd).clicked(this, "forgotPwd").getTextView();
        SpannableString spanString = new SpannableString(getString(R.string.forgot_pwd));
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
        spanString.setSpan(new StyleSpan(Typeface.BOLD), 0,
                spanString.length(), 0);
        spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0,
                spanString.length(), 0);
        text.setText(spanString);

        //Advertisement Code
        LinearLayout layout = (LinearLayout) findViewById(R.id.adViewLayout);
        mAdView = new AdView(this);
        Util.showBannerAd(mAdView,layout);
    }

    @Override
    protected void onPause() {
        // Any exception from the ad view is swallowed so super.onPause is still reached.
        try {
            mAdView.pause();
        } catch (Exception e) {

        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        try {
            mAdView.destroy();
        } catch (Exception e) {

        }
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        try {
            mAdView.resume();
        } catch (Exception e) {

        }
    }

    public void forgotPwd(View view) {
        // The screen is not finished, so backing out of the security-answer screen returns here.
        Intent i = new Intent(getApplicationContext(), Ask_Security_Answer.class);
        startActivity(i);
    }

    public void press0(View view) {

        pwdField.append("0");
        // Runs after every digit, so with a stored code of 12, typing 1 then 2 unlocks at the
        // second press; a wrong digit never counts as a failure here.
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
        // Clears only the entry; the failure count is kept.
        pwdField.setText("");

    }

    private void checkPwd() {

        AppLockerPreference pref = AppLockerPreference.getInstance(getApplicationContext());
        String pwd = pref.getPassword();

        // The full entry must equal the stored password; a longer entry cannot match until Cancel
        // clears it.
        if (pwd.equals(pwdField.getText().toString())) {

            Intent i = new Intent(getApplicationContext(), TabsActivity.class);
            startActivity(i);
            finish();
        }
    }

    private void verifyPwd() {

        AppLockerPreference pref = AppLockerPreference.getInstance(getApplicationContext());
        // The check runs before this attempt is judged: failures take count from 0 to 1 to 2, so
        // the link appears on the third OK press.
        if (count >= 2) {

            // The link is shown only if a security question is stored, since the answer screen
            // needs one.
            if (!pref.getQuestion().equals("") && pref.getQuestion() != null) {
                aq.id(R.id.txtForgetPwd).visible();
            }
        }
        String pwd = pref.getPassword();

        if (pwd.equals(pwdField.getText().toString())) {

            Intent i = new Intent(getApplicationContext(), TabsActivity.class);
            startActivity(i);
            finish();
        } else {
            count++;
            // The entry is cleared after each failure so the next attempt starts empty.
            pwdField.setText("");
            Toast msg = Toast.makeText(getApplicationContext(), getResources().getString(R.string.enter_password_wrong), Toast.LENGTH_SHORT);
            msg.setGravity(Gravity.CENTER, 0, 0);
            msg.show();
        }
    }


}
