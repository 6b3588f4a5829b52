package com.tallenex.customerconnectsdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Process;
import android.telephony.TelephonyManager;
import androidx.core.content.ContextCompat;
import androidx.core.app.AppOpsManagerCompat;

public class PermissionUtils {

    public static boolean hasPermission(Context context, String permission) {
        // Devices reporting this manufacturer take a separate path; the name match ignores case.
        if("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return hasPermissionOnXiaomi(context, permission);
        } else {
            try {
                // A RuntimeException during the check counts as not granted rather than being
                // passed on.
                int permissionCheck = ContextCompat.checkSelfPermission(context, permission);
                return permissionCheck == PackageManager.PERMISSION_GRANTED;
            } catch(RuntimeException e) {
                // Return false to indicate permission not granted
            }
        }

        return false;
    }

    private static boolean hasPermissionOnXiaomi(Context context, String permission) {
        String opStr = AppOpsManagerCompat.permissionToOp(permission);

        // A null result here counts as granted, and the second check is skipped.
        if (opStr == null) {
            return true;
        }

        // Both conditions must hold: the first call must return 0 and the permission must be
        // granted.
        return AppOpsManagerCompat.noteOpNoThrow(context, opStr, Process.myUid(), context.getPackageName()) == 0
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Checks for the permission READ_PHONE_STATE or carrier privileges
     *
     * @param context the context
     * @return true if app has permission or carrier privileges, false otherwise
     */
    public static boolean hasPhoneStatePermission(Context context, TelephonyManager tm) {
        // Carrier privileges alone are enough; tm must not be null.
        return PermissionUtils.hasPermission(context, "android.permission.READ_PHONE_STATE")
                || tm.hasCarrierPrivileges();
    }

    public static boolean isLocationProviderEnabled(Context context) {

        LocationManager mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        boolean isGpsEnabled = false;
        boolean isNetworkEnabled = false;
        // Both providers are queried, and either one being on is enough.
        isGpsEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        isNetworkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        return isGpsEnabled || isNetworkEnabled;

    }

    /**
     * Checks for Location Permission
     *
     * @param context the context
     * @return true if app has fine location permission and a location provider is enabled, false otherwise
     */
    public static boolean hasLocationPermission(Context context) {
        // Only fine location counts, and the permission is checked before the providers are
        // queried.
        if (!PermissionUtils.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")) {
            return false;
        }

        return isLocationProviderEnabled(context);
    }
}
