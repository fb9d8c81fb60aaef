/*
 * Drives the app in Robolectric from its launcher intent and records the screen it ends up on.
 * launch follows up to three activity starts, each after two seconds of simulated main-looper
 * time. It then renders the final activity's decor view through the recursive dump, plus the
 * latest dialog if it still shows.
 */
package com.privonex.health.hppatient;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * "Run the app": starts the stand-in server and the manifest's LAUNCHER activity, follows the
 * screens the app itself opens (the splash hands on to the login page, or to the home screen when a
 * token is stored), and prints the view tree of the screen that shows and of a dialog showing over
 * it (also written to target/launch/). Run it with  mvn -B test -Plaunch
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // The server is started before any activity is built, so it is up before the first screen
        // is created.
        StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", intent);
        // The activity class is loaded from the intent's component name, so the launcher activity
        // need not be known at compile time.
        Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().visible().get();
        // There are at most three hops. Each idles two seconds so delayed starts such as a timer
        // can fire, then builds the activity that was started. If no new start is found, the loop
        // ends early.
        for (int hop = 0; hop < 3; hop++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // getNextStartedActivity takes the intent off Robolectric's list, so each start is
            // followed only once.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                break;
            }
            System.out.println("the app opens " + next.getComponent().getClassName());
            activity = Robolectric.buildActivity(activityClass(next), next).setup().visible().get();
        }
        // A real half-second pause lets work on other threads finish, and the idle that follows
        // runs what they posted to the main thread.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        StringBuilder tree = new StringBuilder("screen: " + activity.getClass().getName() + "\n");
        dump(activity.getWindow().getDecorView(), 0, tree);
        // Only the most recently created dialog is checked, and only while it still shows; its
        // tree is indented one level under the screen's.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            tree.append("dialog over it: ").append(dialog.getClass().getName()).append('\n');
            dump(dialog.getWindow().getDecorView(), 1, tree);
        }
        // The launch.dir system property can change the output folder. The file is named after the
        // final activity, so a later run that ends on the same screen overwrites it.
        File dir = new File(System.getProperty("launch.dir", "target/launch"));
        dir.mkdirs();
        Files.write(new File(dir, activity.getClass().getSimpleName() + ".txt").toPath(), tree.toString().getBytes(StandardCharsets.UTF_8));
        System.out.println(tree);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static void dump(View v, int depth, StringBuilder out) {
        // Each view gets one line, indented by two spaces per level, with its class, then its id
        // name, its text and a hidden mark where they apply.
        out.append("  ".repeat(depth)).append(v.getClass().getName());
        if (v.getId() != View.NO_ID) {
            try {
                out.append(" id=").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                // ids made at run time have no name
            }
        }
        if (v instanceof TextView) {
            out.append(" text=\"").append(((TextView) v).getText()).append('"');
        }
        // Both INVISIBLE and GONE are written as hidden.
        out.append(v.getVisibility() == View.VISIBLE ? "" : " (hidden)").append('\n');
        // Children are walked depth-first in child order, one level deeper than their parent.
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), depth + 1, out);
            }
        }
    }
}
