/*
 * Tests the locate screen, MainActivity2, reached through the real form so that it gets exactly
 * the extras MainActivity sends. The helpers fake a GPS fix through LocationManager, take the
 * network away through ConnectivityManager, and count documents in the in-memory Firestore, whose
 * tasks are already complete, so getResult can be read at once. The tests cover the address shown
 * on the screen, the permission request and its answers, the cases where the send button stays
 * disabled (no fix, no network), adding and then updating a stored address, sending while offline,
 * and a rotation after a fix.
 */
package com.norvedex.gabonmap;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivity2Test {

    /** Fills the form of MainActivity and opens MainActivity2 with the intent the form starts. */
    private static ActivityController<MainActivity2> locate(String number, String street) {
        // The form is filled and submitted so the intent for the next screen comes from
        // MainActivity itself, not from a hand-built intent.
        MainActivity form = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.editText1_ecran1)).setText(number);
        ((EditText) form.findViewById(R.id.editText2_ecran1)).setText(street);
        form.findViewById(R.id.btn_ecran1).performClick();
        // The form opens the next screen only after a delay; two seconds of virtual time let that
        // posted work run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        return Robolectric.buildActivity(MainActivity2.class, shadowOf(form).getNextStartedActivity()).setup();
    }

    private static void gpsFix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    private static void click(MainActivity2 screen, int id) {
        screen.findViewById(id).performClick();
        // idle runs the work the click posted, such as showing a popup or a location result,
        // before the test asserts.
        shadowOf(getMainLooper()).idle();
    }

    private static String text(MainActivity2 screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String popupText() {
        Dialog popup = ShadowDialog.getLatestDialog();
        // null means no popup is showing, so assertEquals(null, popupText()) checks that a popup
        // was closed.
        return popup != null && popup.isShowing() ? ((TextView) popup.findViewById(R.id.txt_popup)).getText().toString() : null;
    }

    /**
     * A depth-first search of the view tree for a TextView showing exactly this text; used for
     * messages that may not have a fixed id.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void offline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static int stored(Query query) {
        // getResult is read at once because the in-memory store's tasks are always already
        // complete.
        return query.get().getResult().getDocuments().size();
    }

    @Test
    public void showsTheAddressToLocate() {
        MainActivity2 screen = locate("12", "rue de la paix").get();
        assertEquals("12", text(screen, R.id.txt1));
        // The street is expected in upper case, and the city defaults to the spinner's first
        // entry, Libreville.
        assertEquals("RUE DE LA PAIX", text(screen, R.id.txt2));
        assertEquals("Libreville", text(screen, R.id.txt3));
        // Send stays disabled until a fix has been shown.
        assertFalse(screen.findViewById(R.id.btn_Envoyer).isEnabled());
    }

    @Test
    public void permissionIsAskedThenAFixIsTaken() {
        MainActivity2 screen = locate("12", "rue de la paix").get();
        click(screen, R.id.btn_Location);
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        // The same request code is used for both answers below, as a second request would use it
        // again.
        int requestCode = shadowOf(screen).getLastRequestedPermission().requestCode;

        screen.onRequestPermissionsResult(requestCode, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                new int[] {PackageManager.PERMISSION_DENIED});
        shadowOf(getMainLooper()).idle();
        // A refusal is expected to bring up a popup asking the user to grant the permission.
        assertTrue(popupText().startsWith("Vous devez accorder"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_oui).performClick();

        // The fix must exist before the grant, because handling the granted answer reads the last
        // known location at once.
        gpsFix(0.39, 9.45);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        screen.onRequestPermissionsResult(requestCode, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                new int[] {PackageManager.PERMISSION_GRANTED});
        shadowOf(getMainLooper()).idle();
        // The coordinates are expected exactly as given, after the "Latitude : " prefix.
        assertEquals("Latitude : 0.39", text(screen, R.id.txt_latitude));
        assertEquals("Longitude : 9.45", text(screen, R.id.txt_longitude));
        assertTrue(screen.findViewById(R.id.btn_Envoyer).isEnabled());
    }

    @Test
    public void noFixOrNoNetworkLeavesSendDisabled() {
        // Here the permission is already granted, so the click goes straight to reading a fix, and
        // none has been simulated yet.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity2 screen = locate("12", "rue de la paix").get();
        click(screen, R.id.btn_Location);
        assertEquals("Vérifiez que votre localisation est activé !", popupText());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_oui).performClick();
        // btn_oui is expected to close the popup.
        assertEquals(null, popupText());

        gpsFix(0.39, 9.45);
        // With a fix but no active network, the screen is expected to show the connection message
        // and leave the latitude at its placeholder "0.0000000000".
        offline();
        click(screen, R.id.btn_Location);
        assertTrue(shows(screen.getWindow().getDecorView(), "Vérifiez votre connection internet !"));
        assertEquals("Latitude : 0.0000000000", text(screen, R.id.txt_latitude));
        assertFalse(screen.findViewById(R.id.btn_Envoyer).isEnabled());
    }

    @Test
    public void sendAddsThenUpdatesTheAddress() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Stored addresses are expected to join the number and the upper-cased street with one
        // space, so "7" and "rue des essais" become "7 RUE DES ESSAIS".
        Query address = FirebaseFirestore.getInstance().collection("address_map").whereEqualTo("Adresse", "7 RUE DES ESSAIS");
        gpsFix(0.39, 9.45);
        MainActivity2 first = locate("7", "rue des essais").get();
        click(first, R.id.btn_Location);
        click(first, R.id.btn_Envoyer);
        Intent outcome = shadowOf(first).getNextStartedActivity();
        assertEquals(MainActivity3.class.getName(), outcome.getComponent().getClassName());
        assertEquals("Vos coordonnées ont été envoyés avec succès !", outcome.getStringExtra(MainActivity3.SUCCESS));
        // A successful send is expected to open MainActivity3 with the success message and finish
        // the locate screen.
        assertTrue(first.isFinishing());
        // The new document is expected to hold the city and the coordinates as doubles equal to
        // the fix.
        assertEquals(1, stored(address.whereEqualTo("Ville", "Libreville").whereEqualTo("Latitude", 0.39).whereEqualTo("Longitude", 9.45)));

        gpsFix(0.41, 9.46);
        // "Rue des Essais" upper-cases to the same address, so the second send must update the
        // first document instead of adding another.
        MainActivity2 again = locate("7", "Rue des Essais").get();
        click(again, R.id.btn_Location);
        click(again, R.id.btn_Envoyer);
        assertEquals("Coordonnées ont été mises à jour avec succès !",
                shadowOf(again).getNextStartedActivity().getStringExtra(MainActivity3.SUCCESS));
        // Still one document for the address, now holding the second fix, 0.41 and 9.46.
        assertEquals(1, stored(address));
        assertEquals(1, stored(address.whereEqualTo("Latitude", 0.41).whereEqualTo("Longitude", 9.46)));
    }

    @Test
    public void sendWithoutNetworkStoresNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        gpsFix(0.39, 9.45);
        MainActivity2 screen = locate("9", "rue hors ligne").get();
        click(screen, R.id.btn_Location);
        // The network is dropped after the fix is shown, so only the send step meets the offline
        // case.
        offline();
        click(screen, R.id.btn_Envoyer);
        assertTrue(shows(screen.getWindow().getDecorView(), "Vérifiez votre connexion internet !"));
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        // Nothing may be stored, and no outcome screen may open.
        assertEquals(0, stored(FirebaseFirestore.getInstance().collection("address_map").whereEqualTo("Adresse", "9 RUE HORS LIGNE")));
    }

    @Test
    public void rotationKeepsTheShownFix() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        gpsFix(0.39, 9.45);
        ActivityController<MainActivity2> controller = locate("12", "rue de la paix");
        click(controller.get(), R.id.btn_Location);
        // After recreate the shown coordinates are expected to survive, but send is expected to be
        // disabled again.
        controller.recreate();
        MainActivity2 screen = controller.get();
        assertEquals("Latitude : 0.39", text(screen, R.id.txt_latitude));
        assertEquals("Longitude : 9.45", text(screen, R.id.txt_longitude));
        assertFalse(screen.findViewById(R.id.btn_Envoyer).isEnabled());
    }
}
