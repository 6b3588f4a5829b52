/*
 * Answers connectivity questions for the SDK: which transport is active, whether the device is
 * online, whether cellular service is up, and how well data performs. Each public method fetches
 * ConnectivityManager or TelephonyManager from the given Context on every call and keeps no state
 * besides the static transport constants. On Android Q and later the checks read the
 * NetworkCapabilities of the active network. On older versions they read NetworkInfo, and only
 * when ACCESS_NETWORK_STATE is granted. checkDataAvailable and getDataPerformance first require
 * isConnected, then ping the configured server through PingManager and pass the outcome to a
 * callback from the ping result handler.
 */
package com.tallenex.customerconnectsdk.util;

import static android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET;
import static android.net.NetworkCapabilities.TRANSPORT_CELLULAR;
import static android.net.NetworkCapabilities.TRANSPORT_ETHERNET;
import static android.net.NetworkCapabilities.TRANSPORT_WIFI;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.tallenex.customerconnectsdk.configuration.ConfigurationManager;
import com.tallenex.customerconnectsdk.model.CarrierInfo;
import com.tallenex.customerconnectsdk.model.SpeedTestData;
import com.tallenex.customerconnectsdk.speedtest.PingManager;

public class ConnectivityUtils {

    /**
     * Sentinel returned by getActiveConnectionType when no type can be found;
     * getConnectionTypeName reports it as unknown.
     */
    public static int unknownType = -1;
    /**
     * These three constants are computed once when the class loads. They hold TRANSPORT_* values
     * on Q and later and legacy TYPE_* values before, and getConnectionTypeName compares against
     * them.
     */
    public static int mobileType = getMobileType();
    public static int wifiType = getWifiType();
    public static int ethernetType = getEthernetType();

    private static int getMobileType() {
        if (CheckSdkVersion.isAtLeastQ()) {
            return TRANSPORT_CELLULAR;
        } else {
            return ConnectivityManager.TYPE_MOBILE;
        }
    }

    private static int getWifiType() {
        if (CheckSdkVersion.isAtLeastQ()) {
            return TRANSPORT_WIFI;
        } else {
            return ConnectivityManager.TYPE_WIFI;
        }
    }

    private static int getEthernetType() {
        if (CheckSdkVersion.isAtLeastQ()) {
            return TRANSPORT_ETHERNET;
        } else {
            return ConnectivityManager.TYPE_ETHERNET;
        }
    }

    /**
     * Returns unknownType when the service, the active network or its capabilities are missing.
     * Before Q it also does so when ACCESS_NETWORK_STATE is not granted or there is no active
     * NetworkInfo.
     */
    public static int getActiveConnectionType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        int activeConnection = unknownType;
        if (connectivityManager != null) {
            if (CheckSdkVersion.isAtLeastQ()) {
                Network activeNetwork = connectivityManager.getActiveNetwork();
                if (activeNetwork != null) {
                    NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                    if (networkCapabilities != null) {
                        // The three transport checks are independent, so a later match overwrites
                        // an earlier one; a network reporting both Wi-Fi and cellular ends with
                        // the cellular value.
                        if (networkCapabilities.hasTransport(TRANSPORT_WIFI)) {
                            CCLog.v(context, "ConnectivityUtils", "ConnectivityUtils.activeConnectionType: WIFI");
                            activeConnection = ConnectivityManager.TYPE_WIFI;
                        }
                        if (networkCapabilities.hasTransport(TRANSPORT_CELLULAR)) {
                            CCLog.v(context, "ConnectivityUtils", "ConnectivityUtils.activeConnectionType: CELLULAR");
                            activeConnection = ConnectivityManager.TYPE_MOBILE;
                        }
                        if (networkCapabilities.hasTransport(TRANSPORT_ETHERNET)) {
                            CCLog.v(context, "ConnectivityUtils", "ConnectivityUtils.activeConnectionType: ETHERNET");
                            activeConnection = TRANSPORT_ETHERNET;
                        }
                        CCLog.v( context, "ConnectivityUtils", "NetworkCapabilities.getTransportInfo" + networkCapabilities.getTransportInfo());
                    }
                }
            } else {
                if (PermissionUtils.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo != null) {
                        // Before Q the legacy NetworkInfo type is returned as is.
                        activeConnection = networkInfo.getType();
                    }
                }
            }
        }

        return activeConnection;
    }

    /**
     * Returns true only when the telephony service exists, airplane mode is off, a SIM is present
     * and ready, and the carrier info built from the current service state equals
     * STATE_IN_SERVICE. The airplane and SIM checks run first, so the service-state lookup is
     * skipped when they already rule cellular out.
     */
    public static boolean isCellularInService(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager != null) {
            if (CarrierUtils.isAirplaneModeOn(context)) {
                return false;
            }

            if (DeviceUtils.isSimAbsent(telephonyManager) || DeviceUtils.isSimNotReady(telephonyManager)) {
                return false;
            }

            ServiceState serviceState = CarrierUtils.getServiceState(null, telephonyManager, context);
            CarrierInfo carrierInfo = CarrierInfo.fromServiceState(serviceState);

            if (CarrierInfo.STATE_IN_SERVICE == carrierInfo) {
                return true;
            }
        }


        return false;
    }

    /**
     * Any exception thrown while querying is logged, and the method then returns false.
     */
    public static boolean isConnected(Context context) {
        boolean isConnected = false;

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connectivityManager != null) {
                if (CheckSdkVersion.isAtLeastQ()) {
                    Network activeNetwork = connectivityManager.getActiveNetwork();
                    if (activeNetwork != null) {
                        NetworkCapabilities caps = connectivityManager.getNetworkCapabilities(activeNetwork);
                        caps.hasCapability(NET_CAPABILITY_INTERNET);
                        // True when the active network runs over Wi-Fi, cellular or Ethernet; any
                        // other transport counts as not connected.
                        isConnected = caps.hasTransport(TRANSPORT_WIFI) || caps.hasTransport(TRANSPORT_CELLULAR) || caps.hasTransport(TRANSPORT_ETHERNET);
                    }
                } else if (PermissionUtils.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo != null) {
                        // Before Q a network that is still connecting already counts as connected.
                        isConnected = networkInfo.isConnectedOrConnecting();
                    }
                }
            }

        } catch (Exception ex) {
            CCLog.e(context, "ConnectivityUtils", "Exception while tying to get connection status.", ex);
        }
        return isConnected;
    }

    /**
     * Compares against the version-dependent constants, so the same number can map to a different
     * name depending on the Android version. Any other value yields a text containing the number.
     */
    public static String getConnectionTypeName(Integer nType) {
        if (nType == wifiType) {
            return "WiFI";
        } else if (nType == mobileType) {
            return "Mobile";
        } else if (nType == ethernetType) {
            return "Ethernet";
        }
        return "Type:" + nType + " unknown";

    }

    /**
     * A single ping is sent for the data-availability check.
     */
    private static final Integer pingCount = 1;
    /**
     * When isConnected is false the callback gets false right away and no ping is sent; otherwise
     * the answer arrives later through onPingResult.
     */
    public static void checkDataAvailable(Context context, final DataAvailableCallback callback) {
        boolean isDataAvailable = false;
        if(isConnected(context)){
            PingManager pingManager = new PingManager(context);
            pingManager.startNativePing(ConfigurationManager.getInstance().getPingTestOnServer(), pingCount, 800L, (speedTestData) -> onPingResult(context, callback, speedTestData));
        } else {
            CCLog.d( context, "ConnectivityUtils", "isDataAvailable: " + false + ". No Connection.");
            callback.onDataAvailableResult(isDataAvailable);
        }
    }

    private static void onPingResult(Context context, DataAvailableCallback callback, SpeedTestData speedTestData) {
        boolean isDataAvailable = false;
        Double ping = speedTestData.getPing();
        // A null or zero ping counts as no data, and so does a ping of 800 or more; for example
        // 120.0 yields true and 800.0 yields false.
        if (ping != null && ping > 0.0 && ping < 800.0) {
            isDataAvailable = true;
        }
        CCLog.d( context, "ConnectivityUtils", "isDataAvailable: " + isDataAvailable + " Ping: " + ping );
        callback.onDataAvailableResult(isDataAvailable);
    }

    /**
     * Unlike checkDataAvailable, the caller chooses how many pings to send; without a connection
     * the callback gets score 0 and null ping data.
     */
    public static void getDataPerformance(Context context, int pingCount, PerformanceCallback callback) {
        int dataScorePercentage = 0;

        if (isConnected(context)) {
            PingManager pingManager = new PingManager(context);
            pingManager.startNativePing(ConfigurationManager.getInstance().getPingTestOnServer(), pingCount, 800L, (speedTestData -> onPerformanceResult(context, callback, speedTestData)));
        } else {
            CCLog.d( context, "ConnectivityUtils", "getDataPerformance: " + dataScorePercentage + ". No Connection.");
            callback.onResult(dataScorePercentage, null);
        }
    }

    private static void onPerformanceResult(Context context, PerformanceCallback callback, SpeedTestData speedTestData) {
        int dataScorePercentage = 0;
        Double medianPing = speedTestData.getMedianPing();
        Double packetLoss = speedTestData.getPacketLoss();
        // Both statistics must be present, otherwise the score stays 0 while the raw ping data is
        // still passed to the callback.
        if(medianPing != null && packetLoss != null){
            dataScorePercentage = calculatePerformanceScore(medianPing, packetLoss);
        }
        CCLog.d(context, "ConnectivityUtils", "getDataPerformance: " + dataScorePercentage + " Median Ping: " + medianPing + " Packet Loss: " + packetLoss);
        callback.onResult(dataScorePercentage, speedTestData);
    }

    /**
     * Returns a score from 0 to 5, not a percentage. Tiers are tested from best to worst and both
     * packet loss and median ping must fit a tier, so the worse metric decides. For example, loss
     * 5 with ping 200 fails tiers 5, 4 and 3 on ping and lands in tier 2, while loss 15 with ping
     * 60 gives 4. Loss above 50 or ping above 800 gives 0. Both arguments are unboxed, so they
     * must be non-null; onPerformanceResult checks this before calling.
     */
    public static int calculatePerformanceScore(Double medianPing, Double packetLoss){
        int dataScorePercentage = 0;

        if(packetLoss > 50.0 || medianPing > 800.0){
            return dataScorePercentage;
        }

        if(packetLoss <= 10.0 && medianPing <= 50.0){
            dataScorePercentage = 5;
        } else if(packetLoss <= 20.0 && medianPing <= 75.0){
            dataScorePercentage = 4;
        } else if(packetLoss <= 30.0 && medianPing <= 150.0){
            dataScorePercentage = 3;
        } else if(packetLoss <= 40.0 && medianPing <= 300.0){
            dataScorePercentage = 2;
        } else if(packetLoss <= 50.0 && medianPing <= 800.0){
            dataScorePercentage = 1;
        }

        return dataScorePercentage;
    }

    /**
     * Receives the 0 to 5 score from calculatePerformanceScore together with the ping data, which
     * is null when no ping was run.
     */
    public interface PerformanceCallback {
        void onResult(int percentage, SpeedTestData speedTestData);
    }
}
