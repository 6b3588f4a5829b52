package com.tallenex.customerconnectsdk.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;

import com.tallenex.customerconnectsdk.configuration.ConfigurationManager;
import com.tallenex.customerconnectsdk.sharedpref.LocationPrefs;
import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.util.PermissionUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The SDK's location source. It keeps the last position (from the platform providers, or the one
 * the host app sets through TallenexLocation while external location is enabled) in LocationPrefs,
 * runs the periodic updates the configuration asks for, and serves one-off requests.
 */
public class LocationManager {

    private static final String LOGTAG = "CCLocationManager";

    /** How long a single update may take before the last known position is handed out instead. */
    private static final long SINGLE_UPDATE_TIMEOUT_SEC = 30;

    public interface Listener {
        void onLocation(Context context, Location location);
    }

    private final Context appContext;
    private final ScheduledExecutorService timeouts = Executors.newSingleThreadScheduledExecutor();
    private HandlerThread locationThread;
    private LocationListener periodicListener;

    LocationManager(Context context) {
        this.appContext = context.getApplicationContext();
    }

    private android.location.LocationManager platform() {
        return (android.location.LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
    }

    private synchronized Looper looper() {
        if (locationThread == null) {
            locationThread = new HandlerThread("CCLocationThread");
            locationThread.start();
        }
        return locationThread.getLooper();
    }

    /**
     * The best position known now: the external one while external location is enabled, otherwise
     * the newest of the providers' last fixes and the stored previous position. May be null.
     */
    @SuppressLint("MissingPermission")
    public Location getLastLocation(Context context) {
        LocationPrefs prefs = LocationPrefs.getInstance(context);
        if (prefs.isExternalLocationEnabled()) {
            return prefs.getExternalLocation();
        }
        Location best = prefs.getPrevLocation();
        android.location.LocationManager lm = platform();
        if (lm != null && (PermissionUtils.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")
                || PermissionUtils.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION"))) {
            for (String provider : lm.getProviders(true)) {
                Location last = lm.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
        }
        return best;
    }

    /**
     * Calls back at once, on the calling thread, with the best position known now (may be null).
     */
    public void requestLocation(Context context, Listener listener) {
        Location location = null;
        try {
            location = getLastLocation(context);
        } catch (Throwable t) {
            CCLog.e(context, LOGTAG, "requestLocation ERROR", t);
        }
        listener.onLocation(context, location);
    }

    /**
     * Asks the network (or any enabled) provider for one fresh fix. Returns false when that cannot
     * start (no permission, no provider); otherwise the listener is called once, with the fix or,
     * after a timeout, with the last known position.
     */
    public boolean requestSingleUpdate(Context context, Listener listener) {
        return singleUpdate(context, false, listener);
    }

    /**
     * Like requestSingleUpdate, preferring GPS.
     */
    public boolean startHighAccuracySingleUpdate(Context context, Listener listener) {
        return singleUpdate(context, true, listener);
    }

    @SuppressLint("MissingPermission")
    private boolean singleUpdate(Context context, boolean highAccuracy, Listener listener) {
        if (LocationPrefs.getInstance(context).isExternalLocationEnabled()) {
            listener.onLocation(context, getLastLocation(context));
            return true;
        }
        android.location.LocationManager lm = platform();
        if (lm == null || !PermissionUtils.hasLocationPermission(context)) {
            return false;
        }
        String provider = highAccuracy && lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
                ? android.location.LocationManager.GPS_PROVIDER
                : lm.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)
                ? android.location.LocationManager.NETWORK_PROVIDER
                : android.location.LocationManager.GPS_PROVIDER;
        AtomicBoolean delivered = new AtomicBoolean(false);
        LocationListener single = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                lm.removeUpdates(this);
                if (delivered.compareAndSet(false, true)) {
                    LocationManager.this.onLocationChanged(context, location);
                    listener.onLocation(context, location);
                }
            }

            @Override
            public void onStatusChanged(String p, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String p) {
            }

            @Override
            public void onProviderDisabled(String p) {
            }
        };
        try {
            lm.requestLocationUpdates(provider, 0L, 0f, single, looper());
        } catch (Throwable t) {
            CCLog.e(context, LOGTAG, "Single update not started", t);
            return false;
        }
        timeouts.schedule(() -> {
            lm.removeUpdates(single);
            if (delivered.compareAndSet(false, true)) {
                CCLog.w(context, LOGTAG, "Single update timed out, using last known location.");
                listener.onLocation(context, getLastLocation(context));
            }
        }, SINGLE_UPDATE_TIMEOUT_SEC, TimeUnit.SECONDS);
        return true;
    }

    /**
     * Starts periodic updates with the configured interval and displacement. The precision
     * PRIORITY_HIGH_ACCURACY uses GPS, any other the network provider.
     */
    @SuppressLint("MissingPermission")
    public synchronized void start(Context context) {
        stop();
        android.location.LocationManager lm = platform();
        String precision = ConfigurationManager.getInstance().getLocationPrecision();
        if (lm == null || precision == null || !PermissionUtils.hasLocationPermission(context)) {
            return;
        }
        String provider = "PRIORITY_HIGH_ACCURACY".equals(precision)
                ? android.location.LocationManager.GPS_PROVIDER
                : android.location.LocationManager.NETWORK_PROVIDER;
        periodicListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                LocationManager.this.onLocationChanged(appContext, location);
            }

            @Override
            public void onStatusChanged(String p, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String p) {
            }

            @Override
            public void onProviderDisabled(String p) {
            }
        };
        try {
            lm.requestLocationUpdates(provider,
                    ConfigurationManager.getInstance().getLocationRefreshInterval() * 1000L,
                    (float) ConfigurationManager.getInstance().getLocationSmallestDisplacement(),
                    periodicListener, looper());
            CCLog.i(context, LOGTAG, "Periodic location updates started: " + precision);
        } catch (Throwable t) {
            CCLog.e(context, LOGTAG, "Periodic location updates not started", t);
            periodicListener = null;
        }
    }

    public synchronized void stop() {
        android.location.LocationManager lm = platform();
        if (periodicListener != null && lm != null) {
            lm.removeUpdates(periodicListener);
        }
        periodicListener = null;
    }

    public synchronized void onDestroy() {
        stop();
        if (locationThread != null) {
            locationThread.quitSafely();
            locationThread = null;
        }
    }

    /**
     * Keeps the new position as the previous one, for the next test.
     */
    public void onLocationChanged(Context context, Location location) {
        if (location != null) {
            LocationPrefs.getInstance(context).setPrevLocation(location);
        }
    }

    public void onExternalLocationEnabled() {
        CCLog.i(appContext, LOGTAG, "External location enabled, platform updates stopped.");
        stop();
    }

    public void onExternalLocationDisabled(Context context) {
        CCLog.i(context, LOGTAG, "External location disabled, platform updates restarted.");
        start(context);
    }
}
