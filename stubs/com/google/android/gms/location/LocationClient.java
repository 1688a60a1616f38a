/*
 * Stand-in for Google Play services' old LocationClient, which no registry serves. connect()
 * reports back on the main thread; the last location comes from Android's LocationManager.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;

/**
 * Connecting here only asks whether Google Play services are available and hands onConnected a
 * null hint; disconnect also drops a connect still waiting in the queue, and no location service
 * is ever bound.
 */
public class LocationClient implements GooglePlayServicesClient, Runnable {

    private final Context context;
    private final ConnectionCallbacks callbacks;
    private final OnConnectionFailedListener failedListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connected;

    public LocationClient(Context context, ConnectionCallbacks callbacks,
            OnConnectionFailedListener failedListener) {
        this.context = context;
        this.callbacks = callbacks;
        this.failedListener = failedListener;
    }

    public void connect() {
        handler.post(this);
    }

    @Override
    public void run() {
        int code = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        connected = code == ConnectionResult.SUCCESS;
        if (connected) {
            callbacks.onConnected(null);
        } else {
            failedListener.onConnectionFailed(new ConnectionResult(code));
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        handler.removeCallbacks(this);
        connected = false;
    }

    public Location getLastLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider = manager.getBestProvider(new Criteria(), true);
        return provider == null ? null : manager.getLastKnownLocation(provider);
    }
}
