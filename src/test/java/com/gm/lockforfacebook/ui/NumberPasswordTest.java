/*
 * Drives the numeric-password screens end to end through button ids, checking their toasts, saved
 * settings and started components. It covers setting a password and confirming it, StartActivity's
 * choice of first screen, unlocking with LocalAskPassword, and the three-step change of an
 * existing password. Each test starts from the fresh settings AppTest provides.
 */
package com.gm.lockforfacebook.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.gm.lockforfacebook.AppTest;
import com.gm.lockforfacebook.R;
import com.gm.lockforfacebook.settings.Constants;
import com.gm.lockforfacebook.ui.lockpattern.LockPatternUiActivity;
import com.gm.lockforfacebook.ui.lockpattern.prefs.SecurityPrefs;
import com.gm.lockforfacebook.util.DetectorService;
import com.gm.lockforfacebook.util.ScreenStateChangeListner;

import org.junit.Test;

public class NumberPasswordTest extends AppTest {

    @Test
    public void setPasswordRefusesEmptyAndMismatchThenSavesAndOpensTabs() throws Exception {
        // OK with no digits must toast and keep the screen open.
        SetPassword set = open(SetPassword.class, null);
        click(set, R.id.btnOk);
        assertEquals(app.getString(R.string.set_password_empty), toast());
        assertFalse(set.isFinishing());

        // Four digits then OK hand over to ConfirmPasscode, which openNext builds from the started
        // intent.
        click(set, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btnOk);
        ConfirmPasscode confirm = (ConfirmPasscode) openNext();
        // A mismatched confirmation toasts and saves nothing, so the password stays the empty
        // string.
        click(confirm, R.id.btn1, R.id.btn2, R.id.btnOk);
        assertEquals(app.getString(R.string.set_password_confirm_error), toast());
        assertEquals("", pref.getPassword());

        // After Cancel, retyping 1234 matches; this saves it, enables the service and starts the
        // next screens.
        click(confirm, R.id.btnCancel, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btnOk);
        assertEquals("1234", pref.getPassword());
        assertTrue(pref.isServiceEnabled());
        // The tabs screen must be the next activity, and the two services must start in this
        // order, listener first.
        assertEquals(TabsActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(ScreenStateChangeListner.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(DetectorService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void startRoutesByLockTypeAndWhatIsSaved() {
        // With nothing saved, the start screen asks for a password to be set.
        open(StartActivity.class, null);
        assertEquals(SetPassword.class.getName(), nextStarted().getComponent().getClassName());

        // A saved password routes to LocalAskPassword.
        pref.savePassword("12");
        open(StartActivity.class, null);
        assertEquals(LocalAskPassword.class.getName(), nextStarted().getComponent().getClassName());

        // Pattern lock with no saved pattern opens the pattern screen for a result in create mode,
        // and turns auto-save on so the created pattern is stored.
        pref.setPatternLockEnable(true);
        StartActivity start = open(StartActivity.class, null);
        Intent create = shadowOf(start).getNextStartedActivityForResult().intent;
        assertEquals(LockPatternUiActivity.class.getName(), create.getComponent().getClassName());
        assertEquals(Constants.ACTION_CREATE_PATTERN, create.getAction());
        assertTrue(SecurityPrefs.isAutoSavePattern(app));

        // Once a pattern exists, the same screen opens in compare mode.
        SecurityPrefs.setPattern(app, "0124".toCharArray());
        start = open(StartActivity.class, null);
        assertEquals(Constants.ACTION_COMPARE_PATTERN, shadowOf(start).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void localAskPasswordUnlocksOnTheRightDigitsAndRefusesAWrongOk() {
        pref.savePassword("1234");
        LocalAskPassword ask = open(LocalAskPassword.class, null);
        // Two digits then OK is wrong: a toast, a cleared field, and the screen stays open.
        click(ask, R.id.btn1, R.id.btn2, R.id.btnOk);
        assertEquals(app.getString(R.string.enter_password_wrong), toast());
        assertEquals("", ((TextView) ask.findViewById(R.id.txtPassword)).getText().toString());
        assertFalse(ask.isFinishing());

        // No OK is pressed here; the right four digits alone unlock, finish the screen and open
        // the tabs.
        click(ask, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4);
        assertTrue(ask.isFinishing());
        assertEquals(TabsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void changePasswordTakesOldNewAndConfirmWithTheirRefusals() {
        pref.savePassword("1234");
        ChangePassword change = open(ChangePassword.class, null);
        // The prompt text shows which of the three steps is current.
        TextView prompt = (TextView) change.findViewById(R.id.txtSetPass);
        assertEquals(app.getString(R.string.please_enter_old_pwd), prompt.getText().toString());
        click(change, R.id.btnOk);
        assertEquals(app.getString(R.string.password_empty), toast());
        // A wrong old password toasts and stays on the old-password step.
        click(change, R.id.btn9, R.id.btnOk);
        assertEquals(app.getString(R.string.old_password_not_match), toast());

        // The wrong entry does not carry over: 1234 alone moves on to the new-password step.
        click(change, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btnOk);
        assertEquals(app.getString(R.string.please_enter_new_pwd), prompt.getText().toString());
        click(change, R.id.btnOk);
        assertEquals(app.getString(R.string.new_password_empty), toast());
        click(change, R.id.btn5, R.id.btn6, R.id.btnOk);
        assertEquals(app.getString(R.string.please_enter_conform_pwd), prompt.getText().toString());
        click(change, R.id.btnOk);
        assertEquals(app.getString(R.string.confirm_password_empty), toast());
        // A confirmation of 5 against the new 56 toasts an error and leaves the saved password
        // unchanged.
        click(change, R.id.btn5, R.id.btnOk);
        assertEquals(app.getString(R.string.change_password_error), toast());
        assertEquals("1234", pref.getPassword());

        // Matching 56 saves it, toasts success and finishes the screen.
        click(change, R.id.btn5, R.id.btn6, R.id.btnOk);
        assertEquals("56", pref.getPassword());
        assertEquals(app.getString(R.string.password_change_success), toast());
        assertTrue(change.isFinishing());
    }
}
