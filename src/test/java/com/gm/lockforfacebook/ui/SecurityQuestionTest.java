/*
 * Drives the security-question flows through Robolectric and checks the saved prefs, toasts and
 * started activities after each step. Each test sets prefs first, then opens an activity and
 * follows the chain of activities it starts. The chains cover setting the question from the tabs
 * screen, answering it after a forgotten number password, answering it after failed patterns, and
 * the prompt raised by the SETTINGS tab.
 */
package com.gm.lockforfacebook.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gm.lockforfacebook.AppTest;
import com.gm.lockforfacebook.R;
import com.gm.lockforfacebook.settings.Constants;
import com.gm.lockforfacebook.ui.lockpattern.prefs.SecurityPrefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SecurityQuestionTest extends AppTest {

    /**
     * Replaces the field's whole text, so a later call on the same field overwrites it rather than
     * appending; the id must name an EditText or the cast fails.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void setQuestionRefusesAnEmptyQuestionOrAnswerAndSavesBoth() throws Exception {
        click(open(TabsActivity.class, null), R.id.setQuestion);
        Activity set = openNext();
        // Both fields are still empty, and the toast names the question, so the question is
        // checked before the answer.
        click(set, R.id.btnOk);
        assertEquals(app.getString(R.string.enter_question), toast());
        type(set, R.id.edtQuestion, "Pet?");
        click(set, R.id.btnOk);
        assertEquals(app.getString(R.string.enter_answer), toast());
        // The question typed in between is still not saved, so a refusal stores neither field.
        assertEquals("", pref.getQuestion());

        // Only with both fields filled is the pair saved and the screen finished.
        type(set, R.id.edtAnswer, "Rex");
        click(set, R.id.btnOk);
        assertEquals("Pet?", pref.getQuestion());
        assertEquals("Rex", pref.getAnswer());
        assertTrue(set.isFinishing());
    }

    @Test
    public void forgotPasswordLinkLeadsThroughTheAnswerToANewPassword() throws Exception {
        // Number password 1234, question Pet? and answer Rex, all set before the lock screen
        // opens.
        pref.savePassword("1234");
        pref.setQuestion("Pet?");
        pref.setAnswer("Rex");
        LocalAskPassword ask = open(LocalAskPassword.class, null);
        // Two OK presses without the right number keep the forgot link GONE. The next call's first
        // press makes it VISIBLE, and that call then taps the link to open the answer screen.
        click(ask, R.id.btnOk, R.id.btnOk);
        assertEquals(View.GONE, ask.findViewById(R.id.txtForgetPwd).getVisibility());
        click(ask, R.id.btnOk, R.id.txtForgetPwd);
        assertEquals(View.VISIBLE, ask.findViewById(R.id.txtForgetPwd).getVisibility());

        Activity answer = openNext();
        // The question is shown after the R.string.question label and one space, giving "<label>
        // Pet?".
        assertEquals(app.getString(R.string.question) + " Pet?",
                ((TextView) answer.findViewById(R.id.txtQuestion)).getText().toString());
        click(answer, R.id.btnOk);
        assertEquals(app.getString(R.string.enter_answer), toast());
        type(answer, R.id.edtAnswer, "Max");
        click(answer, R.id.btnOk);
        // A wrong answer only toasts, and the password stays 1234.
        assertEquals(app.getString(R.string.wrong_answer), toast());
        assertEquals("1234", pref.getPassword());

        // Lower-case rex is accepted for Rex, so the comparison ignores case. The right answer
        // clears the password to "" and leads on to SetPassword.
        type(answer, R.id.edtAnswer, "rex");
        click(answer, R.id.btnOk);
        assertEquals("", pref.getPassword());
        openNext();
        assertEquals(SetPassword.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void failedPatternsOfferTheQuestionWhoseAnswerClearsThePattern() throws Exception {
        // Pattern lock is on with the cells 0, 1, 2, 5 stored.
        pref.setPatternLockEnable(true);
        SecurityPrefs.setPattern(app, "0125".toCharArray());
        pref.setQuestion("Pet?");
        pref.setAnswer("Rex");
        StartActivity start = open(StartActivity.class, null);
        // The compare screen that StartActivity asked for is never run. Its RESULT_FAILED is
        // handed straight back, and the question dialog is read after that.
        Intent compare = shadowOf(start).getNextStartedActivityForResult().intent;
        shadowOf(start).receiveResult(compare, Constants.RESULT_FAILED, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // btn_no declines, which closes both the dialog and StartActivity.
        click(dialog.findViewById(R.id.btn_no));
        assertTrue(start.isFinishing());
        assertFalse(dialog.isShowing());

        start = open(StartActivity.class, null);
        // The compare intent taken from the first StartActivity also serves as the request for the
        // second one's result.
        shadowOf(start).receiveResult(compare, Constants.RESULT_FAILED, null);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes));
        Activity answer = openNext();
        // The ForPattern extra tells the answer screen that it resets a pattern, not the number
        // password.
        assertTrue(answer.getIntent().getBooleanExtra("ForPattern", false));
        type(answer, R.id.edtAnswer, "Rex");
        click(answer, R.id.btnOk);
        // The right answer deletes the stored pattern but leaves pattern lock enabled. The
        // StartActivity opened next therefore asks for ACTION_CREATE_PATTERN instead of a compare.
        assertNull(SecurityPrefs.getPattern(app));
        assertTrue(pref.isPatternLockEnable());
        start = (StartActivity) openNext();
        assertEquals(Constants.ACTION_CREATE_PATTERN, shadowOf(start).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void settingsPromptForAQuestionFromTheSecondVisitOn() {
        // setNotFirstTime makes the SETTINGS tab raise the question prompt; SettingsTest shows
        // that the very first visit raises none.
        pref.setNotFirstTime();
        TabsActivity tabs = open(TabsActivity.class, null);
        ((ViewGroup) tabs.findViewById(R.id.indicator)).getChildAt(1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.btn_no));
        assertFalse(dialog.isShowing());
        // Declining the prompt starts no activity.
        assertNull(nextStarted());

        tabs = open(TabsActivity.class, null);
        ((ViewGroup) tabs.findViewById(R.id.indicator)).getChildAt(1).performClick();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes));
        assertEquals(Set_Security_Question.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Clicks a view that was found in a dialog rather than looked up by id in an activity.
     */
    private static void click(View view) {
        view.performClick();
    }
}
