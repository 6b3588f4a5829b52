/*
 * Persists two android.location.Location values, an externally supplied location and a previous
 * location, plus a flag saying whether the external location is enabled. A location is serialised
 * by writing it into a Parcel, marshalling the parcel to bytes and Base64-encoding them into a
 * string preference; loading reverses these steps. The external-location getter and setter run
 * under a private lock and log how long they took. The previous-location accessors use the same
 * helpers without the lock.
 */
package com.tallenex.customerconnectsdk.sharedpref;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Parcel;
import android.util.Base64;

import com.tallenex.customerconnectsdk.util.CCLog;

public class LocationPrefs {

    private static final String KEY_LOCATION = "n_externalLocation";
    private static final String KEY_PREV_LOCATION = "n_prevLocationProvider";

    private static final String KEY_LOCATION_ENABLED = "n_externalLocationEnabled";

    private static final String PREF_LOCATION = "tallenexCCprefLocation";

    private static LocationPrefs instance;
    private final Context context;
    /**
     * Guards only setExternalLocation and getExternalLocation, so a read of the external location
     * never overlaps a write to it.
     */
    private final Object lock = new Object();

    private LocationPrefs (Context context) {
        this.context = context.getApplicationContext();
    }

    public static LocationPrefs getInstance(Context context) {
        if (instance == null || instance.context == null) {
            instance = new LocationPrefs(context);
        }
        return instance;
    }

    /**
     * Passing null stores nothing, so the earlier external location stays in place.
     */
    public void setExternalLocation(Location location) {
        synchronized (lock) {
            long startTime = System.nanoTime();
            saveLocation(location, KEY_LOCATION);
            CCLog.v(context, "PrefLocationModel", "Location saved in " + (System.nanoTime() - startTime) + "ns");
        }
    }

    public Location getExternalLocation() {
        synchronized (lock) {
            long startTime = System.nanoTime();
            Location result = loadLocation(KEY_LOCATION);
            CCLog.v(context, "PrefLocationModel", "Location read in " + (System.nanoTime() - startTime) + "ns");
            return result;
        }
    }

    public void setExternalLocationEnabled(boolean value) {
        getPreferences().edit().putBoolean(KEY_LOCATION_ENABLED, value).apply();
    }

    public boolean isExternalLocationEnabled() {
        // Reads false until something enables it.
        return getPreferences().getBoolean(KEY_LOCATION_ENABLED, false);
    }

    public SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREF_LOCATION, Context.MODE_PRIVATE);
    }

    /**
     * Reads without the lock, unlike getExternalLocation.
     */
    public Location getPrevLocation(){
        return loadLocation(KEY_PREV_LOCATION);
    }

    public void setPrevLocation(Location value){
        saveLocation(value, KEY_PREV_LOCATION);
    }

    /**
     * Returns null when the key is absent or when decoding or unmarshalling throws; each failure
     * is logged rather than propagated.
     */
    private Location loadLocation(String key) {
        String stringPrefLocation = getPreferences().getString(key, null);
        if (stringPrefLocation != null) {
            Location prefLocation = null;
            Parcel parcel = Parcel.obtain();
            try {
                byte[] bytes = Base64.decode(stringPrefLocation, Base64.DEFAULT);
                parcel.unmarshall(bytes, 0, bytes.length);
                // unmarshall leaves the read position at the end of the data, so it is rewound
                // here; without this, CREATOR would read from the end.
                parcel.setDataPosition(0);
                prefLocation = Location.CREATOR.createFromParcel(parcel);
            } catch (IllegalArgumentException e) {
                CCLog.e(context, "PrefLocationModel", "Illegal Argument. Location string: " + stringPrefLocation, e);
            } catch (Exception e) {
                CCLog.e(context, "PrefLocationModel", "Error getting location from shared preference", e);
            } finally {
                // In finally so the pooled Parcel is returned on success and on failure alike.
                parcel.recycle();
            }
            return prefLocation;
        }
        return null;
    }

    /**
     * A null location is ignored, so this method cannot clear a stored value.
     */
    private void saveLocation(Location location, String key) {
        if (location != null) {
            Parcel parcel = Parcel.obtain();
            try {
                location.writeToParcel(parcel, 0);
                parcel.setDataPosition(0);

                // Preferences store strings, not byte arrays, so the marshalled bytes are
                // Base64-encoded.
                String prefLocation = Base64.encodeToString(parcel.marshall(), Base64.DEFAULT);

                getPreferences().edit().putString(key, prefLocation).apply();
            } catch (Exception e) {
                CCLog.e(context, "PrefLocationModel", "Error in setting external location", e);
            } finally {
                parcel.recycle();
            }
        }
    }
}
