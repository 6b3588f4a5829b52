package com.tallenex.customerconnectsdk.service;

import android.content.Context;

/**
 * Hands out the one LocationManager of the process.
 */
public class LocationFactory {

    private static final LocationFactory instance = new LocationFactory();

    private LocationManager locationManager;

    private LocationFactory() {
    }

    public static LocationFactory getInstance() {
        return instance;
    }

    public synchronized LocationManager getLocationManager(Context context) {
        if (locationManager == null) {
            locationManager = new LocationManager(context);
        }
        return locationManager;
    }
}
