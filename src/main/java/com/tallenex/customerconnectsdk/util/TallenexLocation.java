/*
 * Lets the host app supply its own locations and switch that feature on or off. The enabled flag
 * lives in LocationPrefs. The enable and disable calls update the flag and then notify the
 * location manager obtained from LocationFactory. setLocation stores and forwards a location only
 * while the flag is set.
 */
package com.tallenex.customerconnectsdk.util;

import android.content.Context;
import android.location.Location;

import com.tallenex.customerconnectsdk.service.LocationFactory;
import com.tallenex.customerconnectsdk.sharedpref.LocationPrefs;

public class TallenexLocation {

    private static final String LOGTAG = "TallenexLocation";

    public static void disableExternalLocation(Context context) {
        CCLog.i(context, LOGTAG, "External Location Disabled");
        LocationPrefs.getInstance(context).setExternalLocationEnabled(false);
        LocationFactory.getInstance().getLocationManager(context).onExternalLocationDisabled(context);
    }

    public static void enableExternalLocation(Context context) {
        CCLog.i(context, LOGTAG, "External Location Enabled");
        LocationPrefs.getInstance(context).setExternalLocationEnabled(true);
        LocationFactory.getInstance().getLocationManager(context).onExternalLocationEnabled();
    }

    /**
     * Prefixes the location's provider with "external_" and stores it as the external location.
     */
    public static void setLocation(Context context, Location location) {
        // A null location is ignored without any log entry.
        if (location != null) {
            if (LocationPrefs.getInstance(context).isExternalLocationEnabled()) {
                CCLog.v(context, LOGTAG, "External Location Set: " + location);
                // This changes the caller's Location object. A null provider becomes
                // "external_null", and passing the same object twice stacks the prefix.
                location.setProvider("external_" + location.getProvider());
                LocationPrefs.getInstance(context).setExternalLocation(location);
                LocationFactory.getInstance().getLocationManager(context).onLocationChanged(context, location);
            } else {
                CCLog.w(context, LOGTAG, "External Location Disabled");
            }
        }
    }

}
