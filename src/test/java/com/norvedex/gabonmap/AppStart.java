/*
 * Runs the app under Robolectric as an interactive console. main starts the single JUnit test,
 * run, which opens the launcher activity and then passes each line of standard input to act. Every
 * action ends in settle, which advances the main looper and then does one of three things: it
 * reopens the controller on a newly started activity, keeps a started intent with no component as
 * a pending permission request for allow or deny, or prints the screen. act and settle both read
 * the current activity from controller, and settle nulls it when the app finishes, which ends the
 * input loop.
 */
package com.norvedex.gabonmap;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: hosts the app under Robolectric as a phone would. It opens the manifest's launcher
 * activity and prints the shown views (id and text), then reads one action a line from standard
 * input and prints the screen after each: type ID TEXT, click ID, pick ID POSITION, back, rotate,
 * fix LAT LON (the GPS fix), allow or deny (the pending permission request), offline, quit.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * JUnitCore runs the class through its RobolectricTestRunner, so the Android environment
     * exists even when started as a plain Java program; the exit code is 0 only if run passed.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The screen being driven; replaced by open on every activity switch and null once the app has
     * closed.
     */
    private ActivityController<? extends Activity> controller;
    /**
     * The intent recorded for the last permission request; non-null only between that request and
     * the allow or deny that answers it.
     */
    private Intent permissionAsked;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        // The loop ends on a closed app, end of input or the word quit, whichever comes first.
        while (controller != null && (line = in.readLine()) != null && !line.trim().equals("quit")) {
            try {
                // The split limit of 3 keeps spaces in the last word, so "type editText2_ecran1
                // rue de la paix" gives the three words type, editText2_ecran1 and "rue de la
                // paix".
                if (!line.trim().isEmpty()) act(app, line.trim().split("\\s+", 3));
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                System.out.println("(not understood: " + line.trim() + ")");
            }
        }
    }

    private void open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup drives the activity through create, start and resume so it is on screen before
        // settle looks at it.
        controller = Robolectric.buildActivity(type, intent).setup();
        settle();
    }

    private void act(Application app, String[] words) throws Exception {
        Activity activity = controller.get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // While a popup shows, view lookups go to the popup's window, so its buttons can be
        // clicked; otherwise they go to the activity's window.
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        switch (words[0]) {
            // Without a third word the field is cleared.
            case "type": ((TextView) find(root, words[1])).setText(words.length > 2 ? words[2] : ""); break;
            case "click": find(root, words[1]).performClick(); break;
            case "pick": ((Spinner) find(root, words[1])).setSelection(Integer.parseInt(words[2])); break;
            case "back": activity.onBackPressed(); break;
            // recreate destroys and rebuilds the activity as a configuration change would, with
            // its saved instance state.
            case "rotate": controller.recreate(); break;
            case "fix":
                Location fix = new Location(LocationManager.GPS_PROVIDER);
                fix.setLatitude(Double.parseDouble(words[1]));
                fix.setLongitude(Double.parseDouble(words[2]));
                // simulateLocation makes this fix the last known GPS location, which is what the
                // stub FusedLocationProviderClient hands back.
                shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
                break;
            case "allow": case "deny":
                // Returning here skips settle, so the screen is not printed again.
                if (permissionAsked == null) { System.out.println("(no permission asked)"); return; }
                boolean allow = words[0].equals("allow");
                // The grant comes before the answer so that a permission check made while handling
                // the answer agrees with it.
                if (allow) shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
                // the answer of the system's permission screen, as a phone hands it back
                Intent answer = new Intent().putExtras(permissionAsked).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[] {allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
                // The answer is delivered as the result of the request intent the activity
                // started.
                shadowOf(activity).receiveResult(permissionAsked, Activity.RESULT_OK, answer);
                // Cleared so that a second allow or deny reports that no permission was asked.
                permissionAsked = null;
                break;
            case "offline":
                shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
                break;
            // Unknown words return before settle, so nothing is reprinted.
            default: System.out.println("(unknown action: " + words[0] + ")"); return;
        }
        settle();
    }

    /** Lets the app's posted work run, as a user looking at the screen for a few seconds would. */
    private void settle() throws ClassNotFoundException {
        // The three seconds are virtual time, enough for delayed posts such as the form's wait of
        // about two seconds before opening the locate screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity activity = controller.get();
        // Each started intent is read once; the next call to settle sees only intents started
        // after this one.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            // The old activity is left as it is; from here on, only the new controller is driven.
            open(next);
            return;
        }
        // A started intent with no component is taken as the permission request; the screen is not
        // printed until it is answered.
        if (next != null) {
            permissionAsked = next;
            System.out.println("== the system asks: allow " + String.join(", ",
                    shadowOf(activity).getLastRequestedPermission().requestedPermissions) + "? (allow or deny)");
            return;
        }
        // Finishing with nothing started means the app has closed; the null controller stops the
        // loop in run.
        if (activity.isFinishing()) {
            System.out.println("== the app is closed");
            controller = null;
            return;
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("== " + activity.getClass().getSimpleName() + (dialog != null && dialog.isShowing() ? " with a popup" : ""));
        print(activity.getWindow().getDecorView());
        if (dialog != null && dialog.isShowing()) {
            // A showing popup is printed after the activity's views, under the same header.
            print(dialog.getWindow().getDecorView());
        }
    }

    private static View find(View root, String idName) {
        // getIdentifier gives 0 for a name not in the app's package, which matches no view, so an
        // unknown name ends in the exception below.
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        View view = root.findViewById(id);
        if (view == null) throw new IllegalArgumentException("no view " + idName + " on this screen");
        return view;
    }

    private static void print(View view) {
        // A hidden view is skipped together with its whole subtree.
        if (!view.isShown()) return;
        // Only views with an id are printed, and only leaves and Spinners; a Spinner shows its
        // selected item instead of its child rows.
        if (view.getId() != View.NO_ID && (view instanceof Spinner || !(view instanceof ViewGroup))) {
            String text = view instanceof TextView ? ((TextView) view).getText().toString()
                    : view instanceof Spinner ? String.valueOf(((Spinner) view).getSelectedItem()) : "(shown)";
            // An empty field prints its hint so the user can tell what belongs there.
            if (view instanceof TextView && text.isEmpty()) text = "(empty; hint: " + ((TextView) view).getHint() + ")";
            System.out.println(view.getResources().getResourceEntryName(view.getId()) + ": " + text
                    + (view.isEnabled() ? "" : " [disabled]"));
        }
        if (view instanceof ViewGroup && !(view instanceof Spinner)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
