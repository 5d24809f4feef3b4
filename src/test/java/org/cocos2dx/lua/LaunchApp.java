/*
 * Launches the app's launcher activity under Robolectric and prints the view tree of its content,
 * one view per line. It can also tap one view, named by the launch.click property, and then print
 * the screen of the activity that the tap starts, if any. start builds an activity from an intent,
 * brings it to the resumed state and hands its content to print, which walks the views depth
 * first.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app the way a device's launcher does and prints its screen. Not part of the test run:
 * mvn -q test -Dtest=LaunchApp [-Dlaunch.click=VIEW_ID_NAME]
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        // android.util.Log output, including the stubs' log lines, then appears among the printed
        // screens.
        ShadowLog.stream = System.out;
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = start(intent);
        String click = System.getProperty("launch.click");
        if (click == null || click.isEmpty())
            return;
        // The name is looked up as an id resource in the app's package, the same as R.id.<name>.
        int id = app.getResources().getIdentifier(click, "id", app.getPackageName());
        System.out.println("== tap " + click);
        activity.findViewById(id).performClick();
        // Robolectric records an intent passed to startActivity but does not launch it, so the
        // first recorded intent is started here by hand.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null)
            start(next);
        // Shows whether the tap also closed the first screen, as a splash screen that opens the
        // next one does.
        System.out.println("== finishing: " + activity.isFinishing());
    }

    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume, so the view tree is filled before it is printed.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        System.out.println("== screen of " + cls.getName());
        // android.R.id.content is the frame that setContentView fills, so window decor is left
        // out.
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
        return activity;
    }

    private static void print(View view, String indent) {
        // Only positive ids are looked up, so a view without an id (-1) prints an empty name, as
        // in "FrameLayout" followed by its indented children.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
