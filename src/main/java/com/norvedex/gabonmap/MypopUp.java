/*
 * A dialog with a title and yes/no buttons taken from the popup layout. Callers set the title,
 * attach listeners to the exposed buttons, then call build, which shows the dialog and only then
 * writes the stored title into its view.
 */
package com.norvedex.gabonmap;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

public class MypopUp extends Dialog {

    // Pop up information attributs
    private Button btnNon;
    private Button btnOui;
    private TextView titleView;
    private String title;

    public MypopUp(Activity activity) {
        super(activity,androidx.appcompat.R.style.Theme_AppCompat_DayNight_Dialog );
        setContentView(R.layout.popup); // Layout

        // This default appears if setTitle is not called before build.
        title = "Mon titre";

        // Get references to the Buttons
        btnNon= findViewById(R.id.btn_non);
        btnOui= findViewById(R.id.btn_oui);
        titleView= findViewById(R.id.txt_popup);

    }

    // Methods
    public void setTitle (String title){

        this.title = title;
    }

    public Button getBtnOui() {
        return btnOui;
    }

    public Button getBtnNon() {
        return btnNon;
    }

    // Build the popup
    public void build (){
        // Show the popup
        this.show();
        titleView.setText(title);
    }
}
