/*
 * Exercises the pattern lock screens by drawing cell sequences on lockPatternView. The tests cover
 * creating and changing a pattern from the settings tab, the start-up compare with its five-try
 * limit, and the background lock screen that lets a blocked package through. Results come back
 * either as activity results, passed to the opener by hand with receiveResult, or as a broadcast.
 * SecurityPrefs keeps a pattern as its cell digits, so cells 0, 1, 2, 5 are stored as "0125".
 */
package com.gm.lockforfacebook.ui.lockpattern;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.gm.lockforfacebook.AppTest;
import com.gm.lockforfacebook.R;
import com.gm.lockforfacebook.settings.Constants;
import com.gm.lockforfacebook.ui.StartActivity;
import com.gm.lockforfacebook.ui.TabsActivity;
import com.gm.lockforfacebook.ui.lockpattern.prefs.DisplayPrefs;
import com.gm.lockforfacebook.ui.lockpattern.prefs.SecurityPrefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class PatternTest extends AppTest {

    /**
     * Text of txtPrompt, where the pattern screens show their feedback.
     */
    private static String prompt(Activity activity) {
        return ((TextView) activity.findViewById(R.id.txtPrompt)).getText().toString();
    }

    /** Opens the pattern screen that the activity asked for, draws the pattern twice and returns the result. */
    private Intent createPattern(TabsActivity tabs, int... cells) {
        // Takes the tabs activity's pending request and removes it from the queue, unlike the peek
        // in the first test.
        IntentForResult request = shadowOf(tabs).getNextStartedActivityForResult();
        LockPatternChangePwdActivity screen = open(LockPatternChangePwdActivity.class, request.intent);
        View view = screen.findViewById(R.id.lockPatternView);
        // The first draw sets the pattern and the second confirms it; a matching pair finishes the
        // screen with RESULT_OK.
        draw(view, cells);
        draw(view, cells);
        assertTrue(screen.isFinishing());
        ShadowActivity result = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        // Robolectric does not return a finished activity's result by itself, so the code and data
        // are passed to tabs here.
        shadowOf(tabs).receiveResult(request.intent, result.getResultCode(), result.getResultIntent());
        return result.getResultIntent();
    }

    @Test
    public void settingsCreateAndChangeAPatternDrawnByTouch() {
        SecurityPrefs.setAutoSavePattern(app, true);
        pref.savePassword("12");
        TabsActivity tabs = open(TabsActivity.class, null);
        ((ViewPager) tabs.findViewById(R.id.pager)).setCurrentItem(1);
        click(tabs, R.id.rb_pattern);

        // peek leaves the request queued, so createPattern can take the same request and finish
        // it.
        IntentForResult request = shadowOf(tabs).peekNextStartedActivityForResult();
        assertEquals(Constants.ACTION_CREATE_PATTERN, request.intent.getAction());
        LockPatternChangePwdActivity screen = open(LockPatternChangePwdActivity.class, request.intent);
        View view = screen.findViewById(R.id.lockPatternView);
        // Three cells are too short. Four cells are accepted and ask for confirmation, and a
        // different fourth cell (4 instead of 5) is refused as differing.
        draw(view, 0, 1, 2);
        assertEquals(app.getString(R.string.pattern_too_short), prompt(screen));
        draw(view, 0, 1, 2, 5);
        assertEquals(app.getString(R.string.pattern_confirm), prompt(screen));
        draw(view, 0, 1, 2, 4);
        assertEquals(app.getString(R.string.pattern_differs), prompt(screen));
        // The draw after a mismatch does not finish this screen. The test drops it, and
        // createPattern starts again on a fresh screen from the same request.
        draw(view, 0, 1, 2, 5);
        assertFalse(screen.isFinishing());

        // The result stores "0125", turns pattern lock on and shows the change-pattern and
        // visibility rows.
        createPattern(tabs, 0, 1, 2, 5);
        assertArrayEquals("0125".toCharArray(), SecurityPrefs.getPattern(app));
        assertTrue(pref.isPatternLockEnable());
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.layout_change_pattern).getVisibility());
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.layout_make_pattern_visible).getVisibility());

        click(tabs, R.id.layout_change_pattern);
        // A change goes through the same screen, and its result carries FOR_CHANGE_PWD. Tabs
        // answers with the Pattern Changed toast and stores "6420".
        assertTrue(createPattern(tabs, 6, 4, 2, 0).getBooleanExtra(Constants.FOR_CHANGE_PWD, false));
        assertEquals("Pattern Changed", toast());
        assertArrayEquals("6420".toCharArray(), SecurityPrefs.getPattern(app));

        // Each tap toggles stealth mode, starting from off.
        click(tabs, R.id.chk_pattern_visible);
        assertTrue(DisplayPrefs.isStealthMode(app));
        click(tabs, R.id.chk_pattern_visible);
        assertFalse(DisplayPrefs.isStealthMode(app));

        // Choosing the number lock turns pattern lock off and confirms with a toast.
        click(tabs, R.id.rb_number);
        assertFalse(pref.isPatternLockEnable());
        assertEquals("Number Lock Enabled", toast());
    }

    @Test
    public void compareOpensTabsOnTheRightPatternAndFailsOnTheFifthWrong() throws Exception {
        SecurityPrefs.setPattern(app, "0125".toCharArray());
        pref.setPatternLockEnable(true);
        StartActivity start = open(StartActivity.class, null);
        IntentForResult request = shadowOf(start).getNextStartedActivityForResult();
        LockPatternUiActivity screen = open(LockPatternUiActivity.class, request.intent);
        View view = screen.findViewById(R.id.lockPatternView);
        // On tries 1 to 4, the three-cell draw (too short for creation) counts as a wrong pattern
        // and the screen stays open. The fifth try ends it with RESULT_FAILED and
        // EXTRA_RETRY_COUNT 5.
        for (int i = 1; i < 5; i++) {
            draw(view, 0, 1, 2);
            assertEquals(app.getString(R.string.pattern_wrong), prompt(screen));
            assertFalse(screen.isFinishing());
        }
        draw(view, 0, 1, 2);
        assertEquals(Constants.RESULT_FAILED, shadowOf(screen).getResultCode());
        assertEquals(5, shadowOf(screen).getResultIntent().getIntExtra(Constants.EXTRA_RETRY_COUNT, 0));

        // A fresh screen from the same request finishes with RESULT_OK on one right draw.
        screen = open(LockPatternUiActivity.class, request.intent);
        draw(screen.findViewById(R.id.lockPatternView), 0, 1, 2, 5);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Handing RESULT_OK back to StartActivity makes it open TabsActivity.
        shadowOf(start).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(TabsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void lockScreenLetsTheLockedPackageThroughOnlyOnTheRightPattern() {
        SecurityPrefs.setPattern(app, "0125".toCharArray());
        // The blocked package name goes in under BlockedPackageName and comes back in the
        // broadcast under EXTRA_PACKAGE_NAME.
        Intent intent = new Intent(Constants.ACTION_COMPARE_PATTERN, null, app, LockPatternBGActivity.class)
                .putExtra(Constants.BlockedPackageName, "com.facebook.katana");
        LockPatternBGActivity screen = open(LockPatternBGActivity.class, intent);
        View view = screen.findViewById(R.id.lockPatternView);
        // Six wrong draws neither close this screen nor send a broadcast, so it has no five-try
        // exit like LockPatternUiActivity.
        for (int i = 0; i < 6; i++) {
            draw(view, 3, 4, 5);
        }
        assertFalse(screen.isFinishing());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

        // The right draw finishes the screen and broadcasts ACTION_APPLICATION_PASSED for the
        // blocked package.
        draw(view, 0, 1, 2, 5);
        assertTrue(screen.isFinishing());
        Intent passed = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Constants.ACTION_APPLICATION_PASSED, passed.getAction());
        assertEquals("com.facebook.katana", passed.getStringExtra(Constants.EXTRA_PACKAGE_NAME));
    }
}
