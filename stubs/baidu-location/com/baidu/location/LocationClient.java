// Stand-in for the Baidu location SDK (com.baidu.location) written for this app.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Takes one fix from Android's LocationManager per start() and hands it to the listeners.
 * All LocationManager work runs on the main looper.
 */
public class LocationClient {
    private static final String TAG = "LocationClient";
    // diagnosticType for "no usable location source"
    private static final int DIAG_NO_SOURCE = 4;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;
    // the pending one-shot request, if any
    private OneShot waiting;

    public LocationClient(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option != null ? option : new LocationClientOption();
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null) listeners.addIfAbsent(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    /** Asks for a fresh fix; a request still pending is replaced. */
    public void start() {
        // Each start() yields at most one fix: a cached last-known location if any enabled
        // provider has one, otherwise the first live update. The Baidu SDK instead keeps sending
        // fixes at the option's scan span, when that span is 1000 ms or more, until stop(). Of the
        // options, only openGps and needAddress are read here.
        started = true;
        onMain(new Runnable() {
            @Override public void run() {
                request();
            }
        });
    }

    /** Drops any pending request. */
    public void stop() {
        started = false;
        onMain(new Runnable() {
            @Override public void run() {
                cancel();
            }
        });
    }

    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else main.post(r);
    }

    private LocationManager manager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private void request() {
        cancel();
        if (!started) return;
        LocationManager lm = manager();
        if (lm == null) {
            diagnose("no LocationManager");
            return;
        }
        try {
            List<String> providers = new ArrayList<>();
            if (option.openGps && lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                providers.add(LocationManager.GPS_PROVIDER);
            }
            if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                providers.add(LocationManager.NETWORK_PROVIDER);
            }
            if (providers.isEmpty()) {
                diagnose("no location provider is enabled");
                return;
            }
            for (String p : providers) {
                Location last = lm.getLastKnownLocation(p);
                if (last != null) {
                    deliver(last, p);
                    return;
                }
            }
            // no cached fix: listen on every enabled provider until the first one answers
            waiting = new OneShot();
            for (String p : providers) {
                lm.requestLocationUpdates(p, 0L, 0f, waiting, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            cancel();
            diagnose("no location permission: " + e.getMessage());
        }
    }

    private void cancel() {
        if (waiting == null) return;
        LocationManager lm = manager();
        if (lm != null) lm.removeUpdates(waiting);
        waiting = null;
    }

    /**
     * The coordinates come straight from Android's providers and are never converted, so they are
     * not in the Baidu coordinate systems, such as bd09ll or gcj02, that the SDK returns.
     */
    private void deliver(Location loc, String provider) {
        BDLocation bd = new BDLocation();
        bd.setLocType(LocationManager.GPS_PROVIDER.equals(provider)
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        bd.setLatitude(loc.getLatitude());
        bd.setLongitude(loc.getLongitude());
        if (option.needAddress) fillAddress(bd);
        for (BDAbstractLocationListener l : listeners) {
            l.onReceiveLocation(bd);
        }
    }

    /** Province, city, district and address line from Geocoder; adCode has no source and stays "". */
    private void fillAddress(BDLocation bd) {
        try {
            if (!Geocoder.isPresent()) return;
            List<Address> found = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(bd.getLatitude(), bd.getLongitude(), 1);
            if (found == null || found.isEmpty()) return;
            Address a = found.get(0);
            bd.setProvince(a.getAdminArea());
            bd.setCity(a.getLocality() != null ? a.getLocality() : a.getSubAdminArea());
            bd.setDistrict(a.getSubLocality());
            if (a.getMaxAddressLineIndex() >= 0) bd.setAddrStr(a.getAddressLine(0));
        } catch (Exception e) {
            Log.w(TAG, "geocoding failed", e);
        }
    }

    private void diagnose(String message) {
        for (BDAbstractLocationListener l : listeners) {
            l.onLocDiagnosticMessage(BDLocation.TypeCriteriaException, DIAG_NO_SOURCE, message);
        }
    }

    /** Delivers the first fix of a pending request, then unregisters itself. */
    private class OneShot implements LocationListener {
        @Override public void onLocationChanged(Location location) {
            if (waiting != this) return;
            cancel();
            deliver(location, location.getProvider());
        }

        // older platforms declare these abstract
        @Override public void onStatusChanged(String provider, int status, Bundle extras) { }
        @Override public void onProviderEnabled(String provider) { }
        @Override public void onProviderDisabled(String provider) { }
    }
}
