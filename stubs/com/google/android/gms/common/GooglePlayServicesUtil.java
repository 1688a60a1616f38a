/*
 * Stand-in for Google Play services, which no registry serves: the services count as available
 * while the phone has an enabled location provider.
 */
package com.google.android.gms.common;

import android.content.Context;
import android.location.LocationManager;

public class GooglePlayServicesUtil {

    public static int isGooglePlayServicesAvailable(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return ConnectionResult.SUCCESS;
        }
        return ConnectionResult.SERVICE_MISSING;
    }
}
