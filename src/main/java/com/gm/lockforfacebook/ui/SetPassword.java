/*
 * First step of setting a numeric password. Digit presses only append to the entry field, with no
 * checks while typing; Cancel clears it, and OK runs verifyPwd, which hands the entry to
 * ConfirmPasscode for a second entry. The password is not saved here. A banner ad is created in
 * onCreate and follows the activity's pause, resume and destroy calls.
 */
package com.gm.lockforfacebook.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.gm.lockforfacebook.R;
import com.gm.lockforfacebook.settings.Constants;
import com.gm.lockforfacebook.util.Util;
import com.google.android.gms.ads.AdView;

public class SetPassword extends Activity implements Constants {

    /**
     * Holds the digits typed so far; it is the only state this screen keeps.
     */
    private TextView pwdField;
    private AQuery aq;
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
        // The entry field starts empty, so pressing OK before any digit shows the empty-password
        // message.
        pwdField = aq.id(R.id.txtPassword).getTextView();

        //Advertisement Code
        LinearLayout layout = (LinearLayout) findViewById(R.id.adViewLayout);
        mAdView = new AdView(this);
        Util.showBannerAd(mAdView,layout);

    }

    @Override
    protected void onPause() {
        try {
            // Exceptions from the ad view are caught and ignored so each lifecycle call still
            // reaches super.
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
    public void press0(View view) {

        // Digits are only appended; no length or match check happens until OK.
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
        // Clears the whole entry; there is no single-digit delete.
        pwdField.setText("");

    }

    /**
     * Only an empty entry is refused. Any non-empty digit string, with no length limit, goes to
     * ConfirmPasscode under the APP_PWD extra. Nothing is saved here.
     */
    private void verifyPwd() {

        if (pwdField.getText().length() == 0) {
            Toast msg = Toast.makeText(getApplicationContext(), R.string.set_password_empty, Toast.LENGTH_LONG);
            msg.setGravity(Gravity.CENTER, 0, 0);
            msg.show();

        } else {
            Intent i = new Intent(getApplicationContext(), ConfirmPasscode.class);
            // APP_PWD comes from the Constants interface this class implements, and
            // ConfirmPasscode reads the entry back under that key.
            i.putExtra(APP_PWD, pwdField.getText().toString());
            startActivity(i);
            // Finishing means backing out of the confirmation screen does not return to this one.
            finish();
        }
    }


}
