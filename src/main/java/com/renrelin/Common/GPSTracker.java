/*
 * Reads device positions from LocationManager, asking GPS before the network provider. getLocation
 * stores the fix it finds in a field, and getLatitude and getLongitude read that field. So call
 * getLocation first: before it runs, or when it finds nothing, both getters return 0.
 */
package com.renrelin.Common;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class GPSTracker {
    /**
     * GPS comes first, so the network provider is used only when GPS is off or has no fix.
     */
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private final LocationManager locationManager;
    private Location location;

    public GPSTracker(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean getIsGPSTrackingEnabled() {
        for (String provider : PROVIDERS) {
            if (locationManager.isProviderEnabled(provider)) {
                return true;
            }
        }
        return false;
    }

    // The last known location of the first enabled provider that has one, or null.
    public Location getLocation() {
        // Clearing the field first means a fix from an earlier call never survives a lookup that
        // finds nothing.
        location = null;
        for (String provider : PROVIDERS) {
            // The null check keeps a GPS fix from being replaced by the network provider's fix.
            if (location == null && locationManager.isProviderEnabled(provider)) {
                try {
                    location = locationManager.getLastKnownLocation(provider);
                } catch (SecurityException e) {
                    // the location permissions are not granted
                }
            }
        }
        return location;
    }

    public double getLatitude() {
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0 : location.getLongitude();
    }
}
