/*
 * Public entry points that pass network checks on to ConnectivityUtils. The two callback methods
 * throw IllegalArgumentException on a null callback before any work starts.
 */
package com.tallenex.customerconnectsdk.util;

import android.content.Context;

public class NetworkPerformanceUtils {

    public static void getDataPerformance(final Context context, final NetworkPerformanceCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("NetworkPerformanceCallback cannot be null!");
        }
        // Passes 10 as the second argument and ignores the second value ConnectivityUtils reports
        // back, forwarding only the quality.
        ConnectivityUtils.getDataPerformance(context, 10, (quality, ignore) -> callback.onDataPerformanceResult(quality));
    }

    public static boolean isCellularNetworkAvailable(Context context) {
        return ConnectivityUtils.isCellularInService(context);
    }

    public static void isDataAvailable(final Context context, final DataAvailableCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("DataAvailableCallback cannot be null!");
        }
        ConnectivityUtils.checkDataAvailable(context, callback);
    }
}
