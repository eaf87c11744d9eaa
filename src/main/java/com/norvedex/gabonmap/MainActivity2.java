/*
 * Shows a street address handed in through the starting intent, captures the device's current GPS
 * fix and stores the address with its coordinates in the Firestore collection address_map. The
 * Location button checks the fine-location permission, asking for it when it is missing, and
 * fetches one high-accuracy fix when a network is available. A successful fix fills the coordinate
 * views, sets locationFound and enables the send button. The send button looks up a document whose
 * Adresse equals the number plus the uppercased street name, updates its coordinates if one exists
 * or adds a new document otherwise, then hands the outcome to MainActivity3.
 */
package com.norvedex.gabonmap;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.sql.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the click listener for both buttons and dispatches by view id. currentLocation is set
 * only by a successful fix and must be non-null before the send path reads it.
 */
public class MainActivity2 extends AppCompatActivity implements View.OnClickListener{

    // Firebase
    FirebaseFirestore db;

    // Permission to access to the current location
    private static final int REQUEST_CODE = 42;

    // Fused Location Provider Client
    FusedLocationProviderClient fusedLocationProviderClient;

    // Current Location
    private Location currentLocation;


    // Attributes
    private TextView txtV1;
    private TextView txtV2;
    private TextView txtV3;
    private TextView txt_lat;
    private TextView txt_long;
    private TextView txt_lien;
    private Button btn1;
    private Button btn2;
    /**
     * Address parts are copied from the intent extras in onCreate. mNomVoie is stored uppercased,
     * which shapes the Adresse value used both as the lookup key and in new documents.
     */
    private String mNumeroVoie;
    private String mNomVoie;
    private String mVilleVoie;
    private String mAdresse; // numero + nom de la voie

    // Button location boolean
    boolean locationFound;

    // Mypopup
    private MainActivity2 mainActivity2;

    // Keys in Bundle
    public static  String LATITUDE = "lat";
    /**
     * In this file, this key and LATITUDE above are used as saved-instance-state keys holding the
     * coordinate views' displayed text.
     */
    public static String LONGITUDE = "long";
    /**
     * The three address keys are read from the launching intent's extras. NOM_VOIE must map to a
     * non-null value because onCreate calls toUpperCase on it.
     */
    public static  String NUMERO_VOIE = "numero";
    public static String NOM_VOIE = "nom";
    public static String VILLE_VOIE = "ville";

    // Date
    private Date date;

    // Method to initialize the Layout
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binds the views and copies the address from the intent extras into fields and views. It
        // then creates the Firestore and location clients and, after a recreation, restores the
        // displayed coordinate text.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        // Get references to the views
        txtV1= findViewById(R.id.txt1);
        txtV2 = findViewById(R.id.txt2);
        txtV3 = findViewById(R.id.txt3);
        txt_lat = findViewById(R.id.txt_latitude);
        txt_long = findViewById(R.id.txt_longitude);
        txt_lien = findViewById(R.id.txt_lien);
        btn1 = findViewById(R.id.btn_Location);
        btn2 = findViewById(R.id.btn_Envoyer);

        // Initialisation de locationFound
        locationFound = false;

        //  Mypopup initialization
        mainActivity2= this;

        // Extra Bundle
        Bundle mBundle = getIntent().getExtras();
        // The starting intent must carry extras: getExtras returns null otherwise, and these reads
        // would throw.
        mNumeroVoie = mBundle.getString(NUMERO_VOIE); // get the numero de la voie
        // The name is uppercased once here, so number "12" and name "rue x" later give the Adresse
        // key "12 RUE X".
        mNomVoie = mBundle.getString(NOM_VOIE).toUpperCase(); // get the nom de la voie
        mVilleVoie = mBundle.getString(VILLE_VOIE); // get the ville

        // Set the views with the adress and city obtained from the intent
        txtV1.setText(mNumeroVoie);
        txtV2.setText(mNomVoie);
        txtV3.setText(mVilleVoie);

        // Firestore instance
        db = FirebaseFirestore.getInstance();

        // Fused Location Provider
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);

        // Timestamp
        long millis = System.currentTimeMillis();
        // Captured once per activity creation, so a newly added document's Date is when this
        // screen was created, not when send was pressed.
        date = new Date(millis);

        // Listener
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);

        // Make the web links of the text clickable
        txt_lien=findViewById(R.id.txt_lien);
        // Linkify scans the view's current text for web URLs and turns them into tappable spans.
        Linkify.addLinks(txt_lien,Linkify.WEB_URLS);

        // Si SavedInstanceState n'est pas null, récuperer les coordonnées GPS
        if (savedInstanceState!= null){
            // Only the displayed text comes back. locationFound was just set to false and
            // currentLocation is null, so send stays disabled until a new fix is taken.
            String savedLatitude = savedInstanceState.getString(LATITUDE);
            txt_lat.setText(savedLatitude);
            String savedLongitude = savedInstanceState.getString(LONGITUDE);
            txt_long.setText(savedLongitude);

            // Gestion de l'état du bouton send
            btn2.setEnabled(locationFound);
        }

    }

    // Save values to the bundle
    @Override
    public void onSaveInstanceState(Bundle outState){
        // Stores the coordinate views' full text with its prefix, for example "Latitude : 0.39",
        // so onCreate can put it back unchanged.
        super.onSaveInstanceState(outState);
        outState.putString(LATITUDE, txt_lat.getText().toString());
        outState.putString(LONGITUDE, txt_long.getText().toString());
        outState.putBoolean("Button", locationFound);

        // Gestion de l'état du bouton send
        btn2.setEnabled(locationFound);
    }

    // Get the current location
    @SuppressLint("SetTextI18n")
    private void getCurrentLocation(){

        // Jeton d'annulation de la requête de localisation
        final CancellationTokenSource cts = new CancellationTokenSource();

        // Asks the fused provider for one fresh high-accuracy fix. The result arrives
        // asynchronously through the listeners below, so this method returns before any view
        // changes. Callers reach it only after the fine-location permission is confirmed as
        // granted.
        Task<Location> getCurrentTask = fusedLocationProviderClient.getCurrentLocation(LocationRequest.PRIORITY_HIGH_ACCURACY, cts.getToken());
        // Registered together with the activity, so the Tasks API removes this listener when the
        // activity stops and a late result does not touch its views.
        getCurrentTask.addOnSuccessListener(this,new OnSuccessListener<Location>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(Location location) {
                // The task can succeed with a null location when no fix could be obtained. In that
                // case the popup below asks the user to check that location is enabled.
                if (location!= null){
                    // This is the only place locationFound becomes true, and the send path reads
                    // currentLocation on the assumption that it was set here.
                    locationFound = true;
                    currentLocation = location;
                    txt_lat.setText("Latitude : "+ currentLocation.getLatitude());
                    txt_long.setText("Longitude : "+ currentLocation.getLongitude());

                    // Gestion de l'etat du bouton send
                    btn2.setEnabled(locationFound);
                }
                else {
                    // mainActivity2 is this activity, kept in a field so the anonymous listener
                    // can pass it as the dialog's owner.
                    MypopUpInfo mypopUpInfo= new MypopUpInfo (mainActivity2);
                    mypopUpInfo.setTitle("Vérifiez que votre localisation est activé !");
                    mypopUpInfo.getBtnOui().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mypopUpInfo.dismiss(); // to close the pop up
                        }
                    });
                    mypopUpInfo.build();
                }
            }
        });
        // Unlike the success listener, this one is not scoped to the activity. It reports the
        // exception's message in a short toast.
        getCurrentTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Toast.makeText(MainActivity2.this, "Ooups !"+e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Requests the permission only when it is not already held. The answer arrives later in
     * onRequestPermissionsResult and is matched there by REQUEST_CODE 42.
     */
    private void askLocationPermission(){

        // Permission to access to the current location
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE);
        }
    }

    // Method to handle the result permission
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        // For REQUEST_CODE, a grant goes straight to getCurrentLocation without the network check
        // that the Location button performs. A denial, or an empty grantResults array when the
        // request is interrupted, shows an explanatory popup instead.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE){
            if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                getCurrentLocation();
            }
            else {
                MypopUpInfo mypopUpInfo = new MypopUpInfo(mainActivity2);
                mypopUpInfo.setTitle("Vous devez accorder la permission de localisation pour pouvoir utiliser cette application");
                mypopUpInfo.getBtnOui().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mypopUpInfo.dismiss(); // to close the pop up
                    }
                });
                mypopUpInfo.build();
            }
        }
    }

    /**
     * The two button ids are distinct, so each click runs at most one of the branches below.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.btn_Location) {
            // Permission to access to the current location
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_GRANTED){
                // The Location button needs both the permission and a network. With the permission
                // but no network, only the Snackbar appears; without the permission, the system
                // request is made instead.
                if(checkConnection()) {
                    getCurrentLocation();
                }
                if(!checkConnection()) {
                    Snackbar.make(findViewById(R.id.mainactivity2), "Vérifiez votre connection internet !", Snackbar.LENGTH_LONG).show();
                }
            } else {
                askLocationPermission();
            }
        }
        // The send path needs a network and a set currentLocation. It queries address_map by the
        // Adresse field, then asynchronously either updates a matching document or adds a new one.
        if (id == R.id.btn_Envoyer) {
            // Envoi des données vers le bdd de Firebase
            if (checkConnection()) {
                // Récuperer l'adresse concaténé
                mAdresse = mNumeroVoie + " " + mNomVoie;
                // Récupérer le document concerné
                db.collection("address_map")
                        .whereEqualTo("Adresse", mAdresse)
                        .get()
                        .addOnCompleteListener(task -> {
                            // Vérification que la tache a réussi
                            if (task.isSuccessful()) {
                                // Récuperer le document
                                if (!task.getResult().isEmpty()) {
                                    // Mettre à jour les coordonnées de l'adresse existante
                                    DocumentSnapshot document = task.getResult().getDocuments().get(0);
                                    // When several documents share the Adresse, only the first one
                                    // returned is updated, and only its Latitude and Longitude;
                                    // Ville and Date keep their old values. A failed update is
                                    // only logged, and the user stays on this screen.
                                    document.getReference()
                                            .update("Latitude", currentLocation.getLatitude(),
                                                    "Longitude", currentLocation.getLongitude())
                                            .addOnSuccessListener(aVoid -> {
                                                // Intent
                                                Intent intent = new Intent(this, MainActivity3.class);
                                                // MainActivity3 shows whichever of SUCCESS or
                                                // FAILURE is present. finish removes this screen so
                                                // that back does not return to it.
                                                Bundle mBundle = new Bundle();
                                                mBundle.putString(MainActivity3.SUCCESS, "Coordonnées ont été mises à jour avec succès !");
                                                intent.putExtras(mBundle);
                                                startActivity(intent);
                                                finish();
                                            })
                                            .addOnFailureListener(e -> {
                                                // Gestion des erreurs de mise à jour
                                                Log.w("FadeMove", "Erreur lors de la mise à jour : ", e);
                                            });

                                } else {
                                    // Aucun document trouvé : créer l'adresse
                                    Map<String, Object> mAddress = new HashMap<>();
                                    // New documents carry five fields: the combined Adresse used
                                    // as the lookup key, Ville, the two coordinates and the
                                    // creation-time Date.
                                    mAddress.put("Adresse", mAdresse);
                                    mAddress.put("Ville", mVilleVoie);
                                    mAddress.put("Latitude", currentLocation.getLatitude());
                                    mAddress.put("Longitude", currentLocation.getLongitude());
                                    mAddress.put("Date", date);


                                    // add lets Firestore generate the document id, so one document
                                    // per Adresse depends on the query above rather than on the
                                    // id.
                                    db.collection("address_map")
                                            .add(mAddress)
                                            .addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
                                                @Override
                                                public void onSuccess(@NonNull DocumentReference documentReference) {
                                                    // Afficher le succès de l'envoi
                                                    Intent intent = new Intent(MainActivity2.this, MainActivity3.class);
                                                    Bundle mBundle = new Bundle();
                                                    mBundle.putString(MainActivity3.SUCCESS, "Vos coordonnées ont été envoyés avec succès !");
                                                    intent.putExtras(mBundle);
                                                    startActivity(intent);
                                                    finish();

                                                }
                                            })
                                            .addOnFailureListener(new OnFailureListener() {
                                                @Override
                                                public void onFailure(@NonNull Exception e) {
                                                    // A failed add still leaves this screen, carrying
                                                    // the FAILURE message instead of SUCCESS.
                                                    Intent intent = new Intent(MainActivity2.this, MainActivity3.class);
                                                    Bundle mBundle = new Bundle();
                                                    mBundle.putString(MainActivity3.FAILURE, "Impossible d'envoyer vos données, veuillez recommencer ultérieurement !");
                                                    intent.putExtras(mBundle);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            });
                                }
                            } else {
                                // A failed query is only logged; the user sees no screen change or
                                // message.
                                Log.d("FadeMove", "Erreur lors de la récupération des documents : ", task.getException());
                            }
                        });
            } else {
                // Shown when send is pressed without a usable network; nothing is queried or
                // written.
                Snackbar.make(findViewById(R.id.mainactivity2), "Vérifiez votre connexion internet !", Snackbar.LENGTH_LONG).show();
            }
        }

    }

    // method to check the internet connection
    public boolean checkConnection(){
        // Returns false when there is no active network, otherwise the active network's
        // isAvailable result. It does not test whether the internet can actually be reached.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if(networkInfo == null) {
            return false;
        }
        return networkInfo.isAvailable();
    }
}
