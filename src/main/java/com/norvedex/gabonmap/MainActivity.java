/*
 * Collects two text fields and a city from a spinner, then validates the fields when the button is
 * tapped. Each field is marked with an error or success background. Once both are filled,
 * MainActivity2 is launched after a two-second pause with the three values in a Bundle.
 * onItemSelected keeps the chosen city in item, which the delayed launch reads. onBackPressed asks
 * for confirmation through a popup before finishing.
 */
package com.norvedex.gabonmap;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.util.Linkify;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener {
	private EditText editText1;
	private EditText editText2;
	private TextView txt_erreur;
	private TextView txt_erreur2;
	private ImageView imgcheck1;
	private ImageView imgcheck2;
	private MainActivity activity;
	private String item;


	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		editText1 = findViewById(R.id.editText1_ecran1);
		editText2 = findViewById(R.id.editText2_ecran1);
		txt_erreur = findViewById(R.id.txtV_erreur1);
		txt_erreur2 = findViewById(R.id.txtV_erreur2);
		imgcheck1 = findViewById(R.id.logo_check1);
		imgcheck2 = findViewById(R.id.logo_check2);
		Spinner spin = findViewById(R.id.spin_ecran1);
		Button btn = findViewById(R.id.btn_ecran1);
		activity = this;
		TextView txt_lien = findViewById(R.id.txt_lien);
		Linkify.addLinks(txt_lien, Linkify.WEB_URLS);

		//Spinner element
		spin.setOnItemSelectedListener(this);
		//Spinner Drop down elements
		List<String> lesville = new ArrayList<>();
		// The order of these adds sets the spinner positions: position 0 is Libreville and 1 is
		// Port-Gentil, so onItemSelected with i = 1 stores "Port-Gentil".
		lesville.add("Libreville");
		lesville.add("Port-Gentil");
		//Creating adapter for spinner
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,
				android.R.layout.simple_spinner_item, lesville);
		// Drop down layout style -list view with radio button
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// attaching data adapter to spinner
		spin.setAdapter(dataAdapter);
		//Listener pour le bouton de mon interface
		btn.setOnClickListener(this);
	}
	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so Back alone never closes the screen; only the Oui
		// button finishes it, while Non just dismisses the dialog.
		MypopUp mypopUp = new MypopUp(activity);
		mypopUp.setTitle("Voulez-vous fermer Gabon Map ?");
		mypopUp.getBtnOui().setOnClickListener(
				v -> {
					mypopUp.dismiss();
					finish();
				}
		);
		mypopUp.getBtnNon().setOnClickListener(
				v -> mypopUp.dismiss()
		);
		mypopUp.build();
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
		item = parent.getItemAtPosition(i).toString();
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {}
	@Override
	public void onClick( View v ) {
		// Trimming makes a field of only spaces count as empty: "  " becomes "" and takes an error
		// branch.
		String edit1 = editText1.getText().toString().trim();
		String edit2 = editText2.getText().toString().trim();
		// The both-empty case must be tested first, or the single-empty branches below would each
		// flag only one field. Every branch sets both fields' background and error text, so an
		// error left from an earlier tap is cleared.
		if (edit1.isEmpty() && edit2.isEmpty()) {
			editText1.setBackgroundResource(R.drawable.input_error);
			txt_erreur.setVisibility(View.VISIBLE);
			editText2.setBackgroundResource(R.drawable.input_error);
			txt_erreur2.setVisibility(View.VISIBLE);
		} else if (edit1.isEmpty()) {
			editText1.setBackgroundResource(R.drawable.input_error);
			txt_erreur.setVisibility(View.VISIBLE);
			editText2.setBackgroundResource(R.drawable.input_succes);
			txt_erreur2.setVisibility(View.GONE);
		} else if (edit2.isEmpty()) {
			editText2.setBackgroundResource(R.drawable.input_error);
			txt_erreur2.setVisibility(View.VISIBLE);
			editText1.setBackgroundResource(R.drawable.input_succes);
			txt_erreur.setVisibility(View.GONE);
		} else {
			txt_erreur.setVisibility(View.GONE);
			txt_erreur2.setVisibility(View.GONE);
			editText1.setBackgroundResource(R.drawable.input_succes);
			editText2.setBackgroundResource(R.drawable.input_succes);
			imgcheck1.setVisibility(View.VISIBLE);
			imgcheck2.setVisibility(View.VISIBLE);
			//Lorsque tous ces champs sont remplis, j'affiche les coches et 2 secondes après je passe à la deuxieme page qui est MainActivity2
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// A second tap, or a closing confirmed during the delay, has already finished the form.
					if (isFinishing()) return;
					Intent intent = new Intent(getApplicationContext(), MainActivity2.class);
					Bundle bundle = new Bundle();
					bundle.putString(MainActivity2.NUMERO_VOIE, edit1);
					bundle.putString(MainActivity2.NOM_VOIE, edit2);
					bundle.putString(MainActivity2.VILLE_VOIE, item);
					intent.putExtras(bundle);
					startActivity(intent);
					// Finishing here makes isFinishing true, so a Runnable queued by a second tap
					// returns instead of launching MainActivity2 again.
					finish();
				}
			}, 2000);
		}
	}
}
