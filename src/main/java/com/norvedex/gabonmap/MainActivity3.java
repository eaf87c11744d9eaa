/*
 * Shows the outcome of a send by revealing the success or failure message, or both, found in the
 * intent extras, and makes web links in a text view tappable. Its button starts MainActivity and
 * closes this screen. Pressing back asks for confirmation in a two-button popup before finishing.
 */
package com.norvedex.gabonmap;

import android.content.Intent;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity3 extends AppCompatActivity {

    // Attributs
    private MainActivity3 activity;
    TextView txt_lien, txt2, txt1;
    Button btn;
    public static String SUCCESS = "success";
    public static String FAILURE = "failure";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);

        // Mypopup preparation
        activity= this;

        // Get reference
        txt1 = findViewById(R.id.txtView1_activity3);
        txt2 = findViewById(R.id.txtView2_activity3);
        txt_lien = findViewById(R.id.txt_lien);
        btn = findViewById(R.id.btn_NouvelleSaisie);

        // Extras Intent
        Bundle mBundle = getIntent().getExtras();
        // Either key may be absent: a missing key gives null, and its text view keeps the
        // visibility set in the layout. The sender must still supply extras, because getExtras can
        // return null.
        String success = mBundle.getString(SUCCESS);
        String failure = mBundle.getString(FAILURE);

        if (success != null ){
            txt1.setText(success);
            txt1.setVisibility(View.VISIBLE);
        }
        if (failure != null ){
            txt2.setText(failure);
            txt2.setVisibility(View.VISIBLE);
        }
        // Make the web links of the text clickable
        txt_lien=findViewById(R.id.txt_lien);
        Linkify.addLinks(txt_lien,Linkify.WEB_URLS);

        // Listenner
        btn.setOnClickListener(view -> {
            // Launch the MainActivity
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();

        });
    }

    // Method close the application
    @Override
    public void onBackPressed(){

        // Overriding back replaces the default finish. The screen closes only when the yes button
        // is tapped; no just dismisses the popup.
        MypopUp mypopUp = new MypopUp(activity);
        mypopUp.setTitle("Voulez-vous fermer Gabon Map ?");
        mypopUp.getBtnNon().setOnClickListener(view -> {
            mypopUp.dismiss(); // to close the pop up
        });
        mypopUp.getBtnOui().setOnClickListener(view -> {
            mypopUp.dismiss();
            finish();
        });
        mypopUp.build();
    }
}
