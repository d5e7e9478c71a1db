/*
 * Picks, among the enabled providers, the last known fix with the latest timestamp; no new fix is
 * requested, so the result may be old.
 */
package com.nordenor.android.sdk.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Gives the newest last known location of the enabled providers, or null when there is none or
 * the app may not read it.
 */
public class LocationWatcher {
    private final Context context;

    public LocationWatcher(Context context) {
        this.context = context;
    }

    public Location getLocation() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null)
            return null;
        Location best = null;
        try {
            // true limits the list to enabled providers; without location permission
            // SecurityException is thrown, and the method returns null.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                // Only a strictly later time wins, so on equal times the first provider listed is
                // kept.
                if (location != null && (best == null || location.getTime() > best.getTime()))
                    best = location;
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }
}
