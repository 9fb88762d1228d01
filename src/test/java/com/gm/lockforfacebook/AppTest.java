/*
 * Base for Robolectric UI tests. Before each test, it clears AppLockerPreference's singleton by
 * reflection so getInstance builds a fresh one on the new application. Tests then open activities
 * with open, follow started intents with openNext or nextStarted, press buttons by id, read the
 * latest toast, and draw patterns with draw.
 */
package com.gm.lockforfacebook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.gm.lockforfacebook.settings.AppLockerPreference;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Fresh settings for each test, and the user's taps and strokes. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Application app;
    protected AppLockerPreference pref;

    @Before
    public void freshSettings() throws Exception {
        // The field is found by name, so renaming mInstance makes every test fail here.
        Field instance = AppLockerPreference.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
        pref = AppLockerPreference.getInstance(app);
    }

    protected <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start and resume and makes it visible. Without
        // an intent, a plain explicit intent for the class is used.
        return Robolectric.buildActivity(cls, intent == null ? new Intent(app, cls) : intent).setup().get();
    }

    /** Opens the activity that the app started last, as the system would. */
    protected Activity openNext() throws Exception {
        // Consumes the next started intent, so a later nextStarted sees the one after it.
        Intent next = shadowOf(app).getNextStartedActivity();
        return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    protected static void click(Activity activity, int... ids) {
        for (int id : ids) {
            // performClick runs the listener synchronously, so the ids act in the order given.
            activity.findViewById(id).performClick();
        }
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Draws through the given cells (row * 3 + column) of a pattern view in one stroke. */
    protected static void draw(View view, int... cells) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // Aims at each cell's centre. For example, cell 5 on a 300-px view is x=250, y=150,
            // well inside LockPatternView's one-third hit zone.
            float x = (cells[i] % 3 + 0.5f) * view.getWidth() / 3, y = (cells[i] / 3 + 0.5f) * view.getHeight() / 3;
            // All events share one timestamp. Only the first is DOWN, which clears the view's
            // previous stroke.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            // UP is sent at the last point, so the listener fires once per call; with no cells,
            // nothing is sent.
            if (i == cells.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }
}
