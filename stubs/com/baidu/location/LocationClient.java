/*
 * Stand-in for the Baidu location SDK, which no registry serves. Fixes come from Android's
 * LocationManager, every scan span from start() until stop(); the address from the Geocoder.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class LocationClient implements Runnable {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BDLocationListener listener;
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        this.listener = listener;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(this);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        if (option.openGps) {
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
        }
        String provider = manager.getBestProvider(criteria, true);
        Location fix = provider == null ? null : manager.getLastKnownLocation(provider);
        BDLocation location = null;
        if (fix != null) {
            // The coordinates pass on unchanged, whatever coordinate type the option names, while
            // Baidu's SDK converts them to the requested type, such as bd09ll.
            location = new BDLocation(fix.getLatitude(), fix.getLongitude(), address(fix));
        }
        if (started) {
            handler.postDelayed(this, option.scanSpan);
        }
        listener.onReceiveLocation(location);
    }

    private String address(Location fix) {
        if (!"all".equals(option.addrType)) {
            return null;
        }
        try {
            List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            return found == null || found.isEmpty() ? null : found.get(0).getAddressLine(0);
        } catch (Exception e) {
            return null;
        }
    }
}
