/*
 * A single-button information dialog built from the popupinfo layout. Callers set the title and
 * the button's listener, then call build, which writes the title into its view before showing the
 * dialog.
 */
package com.norvedex.gabonmap;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

public class MypopUpInfo extends Dialog {

    // Pop up information attributs
    private Button btnOui;
    private TextView titleView;
    private String title;

    public MypopUpInfo(Activity activity) {
        super(activity,androidx.appcompat.R.style.Theme_AppCompat_DayNight_Dialog );
        setContentView(R.layout.popupinfo); // Layout

        title = "Mon titre";

        // Get references to the Buttons
        btnOui= findViewById(R.id.btn_oui);
        titleView= findViewById(R.id.txt_popup);

    }

    // Methods
    public void setTitle (String title){

        // Only stores the text, which reaches the view when build runs, so calling this after
        // build leaves the shown title unchanged.
        this.title = title;
    }

    public Button getBtnOui() {
        return btnOui;
    }


    // Build the popup
    public void build (){
        // Show the popup
        titleView.setText(title);
        this.show();
    }
}
