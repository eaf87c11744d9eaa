/*
 * Tests the outcome screen, MainActivity3, which the test expects to show the message under
 * whichever key the intent carries, SUCCESS in one text view and FAILURE in the other, with the
 * unused view gone. It also checks that the new-entry button returns to the form and that back
 * asks, through a popup, before the app closes.
 */
package com.norvedex.gabonmap;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivity3Test {

    private static MainActivity3 open(String key, String message) {
        // Only one of the two keys is set per intent, so each call opens a screen for one outcome.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity3.class).putExtra(key, message);
        return Robolectric.buildActivity(MainActivity3.class, intent).setup().get();
    }

    @Test
    public void showsTheOutcomeAndStartsAgain() {
        MainActivity3 success = open(MainActivity3.SUCCESS, "Vos coordonnées ont été envoyés avec succès !");
        TextView successText = success.findViewById(R.id.txtView1_activity3);
        assertEquals(View.VISIBLE, successText.getVisibility());
        assertEquals("Vos coordonnées ont été envoyés avec succès !", successText.getText().toString());
        assertEquals(View.GONE, success.findViewById(R.id.txtView2_activity3).getVisibility());

        MainActivity3 failure = open(MainActivity3.FAILURE, "Impossible d'envoyer vos données");
        TextView failureText = failure.findViewById(R.id.txtView2_activity3);
        assertEquals(View.VISIBLE, failureText.getVisibility());
        assertEquals("Impossible d'envoyer vos données", failureText.getText().toString());
        assertEquals(View.GONE, failure.findViewById(R.id.txtView1_activity3).getVisibility());

        success.findViewById(R.id.btn_NouvelleSaisie).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
        // Starting a new entry is expected to finish the outcome screen as well as open
        // MainActivity.
        assertTrue(success.isFinishing());
    }

    @Test
    public void backAsksBeforeClosing() {
        MainActivity3 outcome = open(MainActivity3.SUCCESS, "ok");
        outcome.onBackPressed();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Voulez-vous fermer Gabon Map ?", ((TextView) popup.findViewById(R.id.txt_popup)).getText().toString());
        // btn_non is expected to close the popup and leave the screen open.
        popup.findViewById(R.id.btn_non).performClick();
        assertFalse(popup.isShowing());
        assertFalse(outcome.isFinishing());

        outcome.onBackPressed();
        // A new popup comes up on the second back; btn_oui on it is expected to finish the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_oui).performClick();
        assertTrue(outcome.isFinishing());
    }
}
