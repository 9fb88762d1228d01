/*
 * Follows the app's launch chain under Robolectric. It builds StartActivity from a launcher
 * intent, then builds each activity named by the next started intent until none is left, so the
 * last one is the screen that stays open. It then prints that activity's class and the visible
 * non-empty texts of its view tree, and renders the decor view into a PNG.
 */
package com.gm.lockforfacebook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gm.lockforfacebook.ui.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start, as `mvn -q test -Dtest=Launch` runs it: Robolectric is the Android host. Opens
 * StartActivity as the launcher icon does, then each activity the open one starts, prints the
 * screen that stays open and saves it as target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, StartActivity.class);
        Activity activity = null;
        // Each built activity may start another; the loop ends when the application records no
        // further start.
        while (intent != null) {
            activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            // getNextStartedActivity consumes the intent and returns null once nothing else was
            // started.
            intent = shadowOf(app).getNextStartedActivity();
        }
        System.out.println(activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        print(root);
        // NATIVE graphics mode makes this draw real pixels, and the decor view has a size because
        // setup made the activity visible.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target directory must exist, as it
        // does when Maven runs from the project root.
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view) {
        // Hidden or gone subtrees are skipped whole, so their texts are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Depth-first, so texts print in view-tree order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
