/*
 * Tests the address form, MainActivity: the city list it opens with, validation of the street
 * number and street name, and the delayed opening of the locate screen with the entered values.
 * The helpers fill and submit the two fields and read which drawable resource a field's background
 * was loaded from, which is how the error and success marks are checked. Virtual time on the main
 * looper is advanced by hand, because the form waits before it starts the next screen.
 */
package com.norvedex.gabonmap;

import android.app.Dialog;
import android.content.Intent;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void submit(MainActivity form, String number, String street) {
        ((EditText) form.findViewById(R.id.editText1_ecran1)).setText(number);
        ((EditText) form.findViewById(R.id.editText2_ecran1)).setText(street);
        form.findViewById(R.id.btn_ecran1).performClick();
    }

    private static int background(MainActivity form, int id) {
        // getCreatedFromResId gives the drawable resource id the background was loaded from, so
        // backgrounds compare against R.drawable ids.
        return shadowOf(form.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void formOpensWithTheCitiesAndNoMarks() {
        MainActivity form = open();
        Spinner cities = form.findViewById(R.id.spin_ecran1);
        // Exactly two cities, in the order Libreville then Port-Gentil; position 1 is used below.
        assertEquals(2, cities.getCount());
        assertEquals("Libreville", cities.getItemAtPosition(0));
        assertEquals("Port-Gentil", cities.getItemAtPosition(1));
        for (int id : new int[] {R.id.txtV_erreur1, R.id.txtV_erreur2, R.id.logo_check1, R.id.logo_check2}) {
            assertEquals(View.GONE, form.findViewById(id).getVisibility());
        }
        TextView link = form.findViewById(R.id.txt_lien);
        // The link text must carry at least one URL span, so it can be clicked.
        assertTrue(link.getUrls().length > 0);
    }

    @Test
    public void emptyOrBlankFieldsAreMarkedAsErrors() {
        MainActivity both = open();
        // Both fields are empty, so both are expected to show the error background and their error
        // text.
        submit(both, "", "");
        assertEquals(R.drawable.input_error, background(both, R.id.editText1_ecran1));
        assertEquals(R.drawable.input_error, background(both, R.id.editText2_ecran1));
        assertEquals(View.VISIBLE, both.findViewById(R.id.txtV_erreur1).getVisibility());
        assertEquals(View.VISIBLE, both.findViewById(R.id.txtV_erreur2).getVisibility());
        // Submitting again with a number is expected to clear that field's error, while the street
        // error stays.
        submit(both, "12", "");
        assertEquals(R.drawable.input_succes, background(both, R.id.editText1_ecran1));
        assertEquals(View.GONE, both.findViewById(R.id.txtV_erreur1).getVisibility());

        MainActivity number = open();
        // A number of only spaces counts as empty.
        submit(number, "   ", "rue de la paix");
        assertEquals(R.drawable.input_error, background(number, R.id.editText1_ecran1));
        assertEquals(View.VISIBLE, number.findViewById(R.id.txtV_erreur1).getVisibility());
        assertEquals(View.GONE, number.findViewById(R.id.txtV_erreur2).getVisibility());

        MainActivity street = open();
        submit(street, "12", " ");
        assertEquals(R.drawable.input_error, background(street, R.id.editText2_ecran1));
        assertEquals(View.VISIBLE, street.findViewById(R.id.txtV_erreur2).getVisibility());
        assertEquals(View.GONE, street.findViewById(R.id.txtV_erreur1).getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds, longer than the form's delay, pass without a next screen, so an invalid
        // street opens nothing.
        assertEquals(null, shadowOf(street).getNextStartedActivity());
    }

    @Test
    public void validAddressShowsChecksThenOpensTheLocateScreen() {
        MainActivity form = open();
        ((Spinner) form.findViewById(R.id.spin_ecran1)).setSelection(1);
        // idle lets the spinner's selection listener run before the submit, so Port-Gentil is the
        // city sent.
        shadowOf(getMainLooper()).idle();
        submit(form, " 12 ", "rue de la paix");
        // A second click right after the first; the checks at the end show that only one screen is
        // opened.
        form.findViewById(R.id.btn_ecran1).performClick();
        assertEquals(R.drawable.input_succes, background(form, R.id.editText1_ecran1));
        assertEquals(R.drawable.input_succes, background(form, R.id.editText2_ecran1));
        assertEquals(View.VISIBLE, form.findViewById(R.id.logo_check1).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.logo_check2).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.txtV_erreur1).getVisibility());
        // Nothing has started yet, because the next screen is opened only after the delay.
        assertEquals(null, shadowOf(form).getNextStartedActivity());

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(MainActivity2.class.getName(), next.getComponent().getClassName());
        // The padded " 12 " is expected to arrive trimmed as "12".
        assertEquals("12", next.getStringExtra(MainActivity2.NUMERO_VOIE));
        assertEquals("rue de la paix", next.getStringExtra(MainActivity2.NOM_VOIE));
        assertEquals("Port-Gentil", next.getStringExtra(MainActivity2.VILLE_VOIE));
        assertTrue(form.isFinishing());
        // The double click started only one activity.
        assertEquals(null, shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void backAsksBeforeClosing() {
        MainActivity form = open();
        form.onBackPressed();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("Voulez-vous fermer Gabon Map ?", ((TextView) popup.findViewById(R.id.txt_popup)).getText().toString());
        popup.findViewById(R.id.btn_non).performClick();
        assertFalse(popup.isShowing());
        assertFalse(form.isFinishing());

        form.onBackPressed();
        Dialog again = ShadowDialog.getLatestDialog();
        // Every back press is expected to build a new popup, not show the old one again.
        assertNotEquals(popup, again);
        submit(form, "12", "rue de la paix");
        // A valid submit is pending while the popup is up; closing the app through btn_oui must
        // stop it from opening the locate screen after the delay.
        again.findViewById(R.id.btn_oui).performClick();
        assertTrue(form.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(null, shadowOf(form).getNextStartedActivity());
    }
}
