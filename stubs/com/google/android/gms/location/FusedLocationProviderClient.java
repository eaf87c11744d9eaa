// Stand-in for Google Play services' FusedLocationProviderClient: answers the platform's current
// GPS fix from android.location.LocationManager instead of asking the Play services app.
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class FusedLocationProviderClient {

    private final LocationManager locationManager;

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The GPS fix, or null when there is none; the task is cancelled with the token. */
    @SuppressLint("MissingPermission")
    public Task<Location> getCurrentLocation(int priority, CancellationToken cancellationToken) {
        TaskCompletionSource<Location> source = new TaskCompletionSource<>(cancellationToken);
        if (!cancellationToken.isCancellationRequested()) {
            // The priority is ignored and no fresh fix is sought; the result is the last known GPS
            // location, whereas the real client computes a current location.
            source.trySetResult(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
        }
        return source.getTask();
    }
}
